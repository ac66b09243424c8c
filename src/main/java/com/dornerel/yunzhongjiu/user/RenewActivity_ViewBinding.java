/*
 * Binds RenewActivity's three TextViews by id and routes debounced clicks on go_renew to goRenew.
 * unbind nulls the fields and removes the listener, and throws IllegalStateException if it is
 * called a second time.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class RenewActivity_ViewBinding implements Unbinder {
  private RenewActivity target;

  /**
   * Kept so unbind can detach the click listener from go_renew.
   */
  private View goRenewView;

  @UiThread
  public RenewActivity_ViewBinding(RenewActivity target) {
    // Looks up views in the window's decor view, so setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RenewActivity_ViewBinding(final RenewActivity target, View source) {
    this.target = target;

    View view;
    target.renew_id = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'renew_id'", TextView.class);
    target.price_renew = Utils.findRequiredViewAsType(source, R.id.price_renew, "field 'price_renew'", TextView.class);
    // One lookup supplies both the go_renew field and the click source.
    view = Utils.findRequiredView(source, R.id.go_renew, "field 'go_renew' and method 'goRenew'");
    target.go_renew = Utils.castView(view, R.id.go_renew, "field 'go_renew'", TextView.class);
    goRenewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // goRenew takes no arguments, so the clicked view is not passed on.
        target.goRenew();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RenewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled first, so a repeated unbind fails the null check above.
    this.target = null;

    target.renew_id = null;
    target.price_renew = null;
    target.go_renew = null;

    goRenewView.setOnClickListener(null);
    goRenewView = null;
  }
}
