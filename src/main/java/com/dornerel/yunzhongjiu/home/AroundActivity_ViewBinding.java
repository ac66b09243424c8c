/*
 * Binds AroundActivity's view fields and routes clicks on its two tab buttons, in the form
 * ButterKnife binding classes take. The constructor finds each required view under the source
 * view, casts it and stores it in the activity. It also connects btn_left and btn_right to
 * target.onClick through debouncing listeners. unbind undoes all of this once, clearing the fields
 * and detaching the two listeners.
 */
package com.dornerel.yunzhongjiu.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.view.LoadingView;

import q.rorbin.qrefreshlayout.QRefreshLayout;

public class AroundActivity_ViewBinding implements Unbinder {
  private AroundActivity target;

  private View leftBtnView;
  private View rightBtnView;

  @UiThread
  public AroundActivity_ViewBinding(AroundActivity target) {
    // With only the activity given, the window's decor view is the root searched for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AroundActivity_ViewBinding(final AroundActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails when an id is missing or the view has another type. The quoted
    // text names the field in that error.
    target.leftImg = Utils.findRequiredViewAsType(source, R.id.image_left, "field 'leftImg'", ImageView.class);
    target.rightImg = Utils.findRequiredViewAsType(source, R.id.image_right, "field 'rightImg'", ImageView.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_around, "field 'listView'", ListView.class);
    // Both tab buttons are fields and click sources, so the found view is also kept in leftBtnView
    // and rightBtnView for unbind to detach.
    view = Utils.findRequiredView(source, R.id.btn_left, "field 'leftBtn' and method 'onClick'");
    target.leftBtn = Utils.castView(view, R.id.btn_left, "field 'leftBtn'", TextView.class);
    leftBtnView = view;
    // DebouncingOnClickListener filters rapid repeated taps before passing the view on to the
    // activity's onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_right, "field 'rightBtn' and method 'onClick'");
    target.rightBtn = Utils.castView(view, R.id.btn_right, "field 'rightBtn'", TextView.class);
    rightBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", QRefreshLayout.class);
    target.tv_location = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'tv_location'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading, "field 'loadingView'", LoadingView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AroundActivity target = this.target;
    // target doubles as the bound marker. Clearing it here makes a second unbind throw instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.leftImg = null;
    target.rightImg = null;
    target.listView = null;
    target.leftBtn = null;
    target.rightBtn = null;
    target.refreshLayout = null;
    target.tv_location = null;
    target.loadingView = null;

    // Removing the listeners stops the buttons from calling back into an activity whose fields are
    // now null.
    leftBtnView.setOnClickListener(null);
    leftBtnView = null;
    rightBtnView.setOnClickListener(null);
    rightBtnView = null;
  }
}
