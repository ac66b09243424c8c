/*
 * Connects PayContentActivity's fields to the views of its layout and routes clicks to its pay
 * method, following the Butter Knife binding pattern. The constructor looks up each view by id
 * under the given root and assigns it to the matching activity field. For the three payment
 * options and the confirm button, it also installs a click listener that passes the clicked view
 * to pay. unbind reverses this once: it drops the activity reference, nulls every bound field and
 * detaches the four listeners.
 */
package com.dornerel.yunzhongjiu.shopcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class PayContentActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as released and makes a second unbind throw.
   */
  private PayContentActivity target;

  /**
   * These four views are kept only so unbind can remove their click listeners; the confirm button
   * has no activity field, so confirmView is its only reference here.
   */
  private View payWxView;
  private View payAlipayView;
  private View payBalanceView;
  private View confirmView;

  @UiThread
  public PayContentActivity_ViewBinding(PayContentActivity target) {
    // Uses the window's decor view as the search root, so every id must already be in the
    // activity's content hierarchy, that is, after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PayContentActivity_ViewBinding(final PayContentActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws an exception naming the quoted field when the id is absent or
    // the view has another type, so a layout change fails here rather than as a later null.
    target.order_id_tv = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'order_id_tv'", TextView.class);
    target.order_price = Utils.findRequiredViewAsType(source, R.id.order_price, "field 'order_price'", TextView.class);
    target.create_time = Utils.findRequiredViewAsType(source, R.id.create_time, "field 'create_time'", TextView.class);
    target.type_invoice_lay = Utils.findRequiredViewAsType(source, R.id.type_invoice_lay_pay, "field 'type_invoice_lay'", LinearLayout.class);
    target.type_invoice = Utils.findRequiredViewAsType(source, R.id.type_invoice_pay, "field 'type_invoice'", TextView.class);
    target.title_invoice = Utils.findRequiredViewAsType(source, R.id.title_invoice_pay, "field 'title_invoice'", TextView.class);
    // The view is looked up once and serves both the field and the click listener; the description
    // names both uses for the failure message.
    view = Utils.findRequiredView(source, R.id.pay_wx, "field 'pay_wx' and method 'pay'");
    target.pay_wx = Utils.castView(view, R.id.pay_wx, "field 'pay_wx'", TextView.class);
    payWxView = view;
    // All four clickable views call the same pay method with the clicked view, so pay must tell
    // the options apart by that view; the debouncing listener ignores a click that arrives while
    // the previous one is still being dispatched.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_alipay, "field 'pay_alipay' and method 'pay'");
    target.pay_alipay = Utils.castView(view, R.id.pay_alipay, "field 'pay_alipay'", TextView.class);
    payAlipayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pay_balance, "field 'pay_balance' and method 'pay'");
    target.pay_balance = Utils.castView(view, R.id.pay_balance, "field 'pay_balance'", TextView.class);
    payBalanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay(p0);
      }
    });
    target.balanceLay = Utils.findRequiredViewAsType(source, R.id.balance_lay, "field 'balanceLay'", LinearLayout.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.edit, "field 'editText'", EditText.class);
    // The confirm button is bound only for its click, so no target field receives it.
    view = Utils.findRequiredView(source, R.id.confirm, "method 'pay'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.pay(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PayContentActivity target = this.target;
    // A second unbind fails loudly instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order_id_tv = null;
    target.order_price = null;
    target.create_time = null;
    target.type_invoice_lay = null;
    target.type_invoice = null;
    target.title_invoice = null;
    target.pay_wx = null;
    target.pay_alipay = null;
    target.pay_balance = null;
    target.balanceLay = null;
    target.editText = null;

    // Detaching the listeners stops the views from holding the anonymous classes that reference
    // the activity.
    payWxView.setOnClickListener(null);
    payWxView = null;
    payAlipayView.setOnClickListener(null);
    payAlipayView = null;
    payBalanceView.setOnClickListener(null);
    payBalanceView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
  }
}
