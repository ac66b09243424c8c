/*
 * Attaches UserOrderActivity's annotated fields to the views found under a root view, and routes
 * clicks on the eight tab views to onTopChoiceClick. Each lookup is a required one, so the layout
 * must already be set and must contain every id. unbind reverses this: it nulls the target's view
 * fields and removes the tab listeners, and it can run only once.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

import q.rorbin.qrefreshlayout.QRefreshLayout;

public class UserOrderActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null to mark the bindings as cleared.
   */
  private UserOrderActivity target;

  /**
   * The eight tab views are kept here so that unbind can remove their listeners after the target's
   * own fields have been nulled.
   */
  private View order1View;
  private View order2View;
  private View order3View;
  private View order4View;
  private View order5View;
  private View order6View;
  private View order7View;
  private View order8View;

  @UiThread
  public UserOrderActivity_ViewBinding(UserOrderActivity target) {
    // Uses the window's decor view as the search root, so any id in the activity's content layout
    // is found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserOrderActivity_ViewBinding(final UserOrderActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_order, "field 'listView'", ListView.class);
    // Each tab view is looked up once and serves as both the order1 field and the click source.
    // The description string only appears in the error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.order1, "field 'order1' and method 'onTopChoiceClick'");
    target.order1 = Utils.castView(view, R.id.order1, "field 'order1'", TextView.class);
    order1View = view;
    // DebouncingOnClickListener suppresses a rapid repeat click, so a quick double tap does not
    // start two reloads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopChoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order2, "field 'order2' and method 'onTopChoiceClick'");
    target.order2 = Utils.castView(view, R.id.order2, "field 'order2'", TextView.class);
    order2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopChoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order3, "field 'order3' and method 'onTopChoiceClick'");
    target.order3 = Utils.castView(view, R.id.order3, "field 'order3'", TextView.class);
    order3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopChoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order4, "field 'order4' and method 'onTopChoiceClick'");
    target.order4 = Utils.castView(view, R.id.order4, "field 'order4'", TextView.class);
    order4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopChoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order5, "field 'order5' and method 'onTopChoiceClick'");
    target.order5 = Utils.castView(view, R.id.order5, "field 'order5'", TextView.class);
    order5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopChoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order6, "field 'order6' and method 'onTopChoiceClick'");
    target.order6 = Utils.castView(view, R.id.order6, "field 'order6'", TextView.class);
    order6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopChoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order7, "field 'order7' and method 'onTopChoiceClick'");
    target.order7 = Utils.castView(view, R.id.order7, "field 'order7'", TextView.class);
    order7View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopChoiceClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.order8, "field 'order8' and method 'onTopChoiceClick'");
    target.order8 = Utils.castView(view, R.id.order8, "field 'order8'", TextView.class);
    order8View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTopChoiceClick(p0);
      }
    });
    // The underline views are bound as plain View, so no cast check is made.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
    target.line3 = Utils.findRequiredView(source, R.id.line3, "field 'line3'");
    target.line4 = Utils.findRequiredView(source, R.id.line4, "field 'line4'");
    target.line5 = Utils.findRequiredView(source, R.id.line5, "field 'line5'");
    target.line6 = Utils.findRequiredView(source, R.id.line6, "field 'line6'");
    target.line7 = Utils.findRequiredView(source, R.id.line7, "field 'line7'");
    target.line8 = Utils.findRequiredView(source, R.id.line8, "field 'line8'");
    // A typed lookup fails if the view found is not a LinearLayout.
    target.no_result_lay = Utils.findRequiredViewAsType(source, R.id.no_result_lay, "field 'no_result_lay'", LinearLayout.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", QRefreshLayout.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.zhongjiu_lay = Utils.findRequiredViewAsType(source, R.id.zhongjiu_lay, "field 'zhongjiu_lay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied to a local before the field is cleared, so the remaining statements can
    // still reach its views.
    UserOrderActivity target = this.target;
    // A second unbind finds target already null and throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing these references keeps the activity from holding views after unbinding.
    target.listView = null;
    target.order1 = null;
    target.order2 = null;
    target.order3 = null;
    target.order4 = null;
    target.order5 = null;
    target.order6 = null;
    target.order7 = null;
    target.order8 = null;
    target.line1 = null;
    target.line2 = null;
    target.line3 = null;
    target.line4 = null;
    target.line5 = null;
    target.line6 = null;
    target.line7 = null;
    target.line8 = null;
    target.no_result_lay = null;
    target.refreshLayout = null;
    target.title = null;
    target.zhongjiu_lay = null;

    // Each listener is removed through the saved view, because the target's order fields were
    // nulled just above.
    order1View.setOnClickListener(null);
    order1View = null;
    order2View.setOnClickListener(null);
    order2View = null;
    order3View.setOnClickListener(null);
    order3View = null;
    order4View.setOnClickListener(null);
    order4View = null;
    order5View.setOnClickListener(null);
    order5View = null;
    order6View.setOnClickListener(null);
    order6View = null;
    order7View.setOnClickListener(null);
    order7View = null;
    order8View.setOnClickListener(null);
    order8View = null;
  }
}
