/*
 * Wires UserMessageActivity's annotated fields and its tab click handler to views from the layout,
 * and undoes that wiring on unbind. The constructor looks up each id in the source view and
 * assigns the activity fields. It keeps the three clickable views so unbind can later detach their
 * listeners. All three tab views route to the same target.onClick, which tells them apart by view
 * id.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dornerel.yunzhongjiu.R;

public class UserMessageActivity_ViewBinding implements Unbinder {
  private UserMessageActivity target;

  private View logisticsMessageView;

  private View systemMessageView;

  private View interactMessageView;

  @UiThread
  public UserMessageActivity_ViewBinding(UserMessageActivity target) {
    // Without an explicit source, views are searched from the window's decor view, so the layout
    // must already be set when this runs, as onCreate does before ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageActivity_ViewBinding(final UserMessageActivity target, View source) {
    this.target = target;

    View view;
    // The Required lookups throw an exception naming the field when an id is missing or the view
    // has the wrong type, rather than leaving a null field.
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_message, "field 'listView'", SwipeMenuListView.class);
    view = Utils.findRequiredView(source, R.id.logistics_message, "field 'logisticsMessage' and method 'onClick'");
    target.logisticsMessage = Utils.castView(view, R.id.logistics_message, "field 'logisticsMessage'", LinearLayout.class);
    logisticsMessageView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a fast double tap on a tab does
    // not start two list requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.system_message, "field 'systemMessage' and method 'onClick'");
    target.systemMessage = Utils.castView(view, R.id.system_message, "field 'systemMessage'", LinearLayout.class);
    systemMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.interact_message, "field 'interactMessage' and method 'onClick'");
    target.interactMessage = Utils.castView(view, R.id.interact_message, "field 'interactMessage'", LinearLayout.class);
    interactMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.no_result_lay = Utils.findRequiredViewAsType(source, R.id.no_result_lay, "field 'no_result_lay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageActivity target = this.target;
    // A second unbind call fails here because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.logisticsMessage = null;
    target.systemMessage = null;
    target.interactMessage = null;
    target.no_result_lay = null;

    // Listeners are removed along with the fields so the views no longer hold the anonymous
    // listeners that reference the activity.
    logisticsMessageView.setOnClickListener(null);
    logisticsMessageView = null;
    systemMessageView.setOnClickListener(null);
    systemMessageView = null;
    interactMessageView.setOnClickListener(null);
    interactMessageView = null;
  }
}
