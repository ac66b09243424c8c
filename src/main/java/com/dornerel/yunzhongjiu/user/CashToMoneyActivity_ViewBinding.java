/*
 * Connects CashToMoneyActivity's annotated fields to their views and routes clicks to its
 * bankSelect and OnClick methods. The constructor looks up each view by id under the given root
 * and assigns the fields. It also puts a DebouncingOnClickListener on each clickable view and
 * keeps those views in fields, so unbind can later remove the listeners. unbind clears the
 * activity's view fields and the listeners, and can run only once.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class CashToMoneyActivity_ViewBinding implements Unbinder {
  private CashToMoneyActivity target;

  private View view2131296451;

  private View view2131296453;

  private View view2131296458;

  private View view2131296466;

  private View view2131296448;

  private View view2131296464;

  private View view2131296467;

  @UiThread
  public CashToMoneyActivity_ViewBinding(CashToMoneyActivity target) {
    // Uses the activity window's decor view as root, so the content view must already be set, as
    // onCreate does before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CashToMoneyActivity_ViewBinding(final CashToMoneyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, so a layout change fails at binding instead of leaving a null field.
    target.can_to_cash_money = Utils.findRequiredViewAsType(source, R.id.can_to_cash_money, "field 'can_to_cash_money'", TextView.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view_money, "field 'gridView'", GridView.class);
    target.card_name = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'card_name'", TextView.class);
    target.card_num = Utils.findRequiredViewAsType(source, R.id.card_num, "field 'card_num'", TextView.class);
    // add_card and bank_card_lay are both fields and click targets; either one calls bankSelect,
    // which takes no view argument.
    view = Utils.findRequiredView(source, R.id.add_card, "field 'add_card' and method 'bankSelect'");
    target.add_card = Utils.castView(view, R.id.add_card, "field 'add_card'", RelativeLayout.class);
    // The view is kept so unbind can remove its listener.
    view2131296451 = view;
    // DebouncingOnClickListener ignores a click that follows another too quickly, so a fast double
    // tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bankSelect();
      }
    });
    view = Utils.findRequiredView(source, R.id.bank_card_lay, "field 'bank_card_lay' and method 'bankSelect'");
    target.bank_card_lay = Utils.castView(view, R.id.bank_card_lay, "field 'bank_card_lay'", RelativeLayout.class);
    view2131296453 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.bankSelect();
      }
    });
    target.money = Utils.findRequiredViewAsType(source, R.id.money, "field 'money'", TextView.class);
    // These listeners pass the clicked view to OnClick, which switches on its id.
    view = Utils.findRequiredView(source, R.id.reset, "field 'reset' and method 'OnClick'");
    target.reset = Utils.castView(view, R.id.reset, "field 'reset'", TextView.class);
    view2131296458 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.cash_money = Utils.findRequiredViewAsType(source, R.id.cash_money, "field 'cash_money'", TextView.class);
    target.tv_can = Utils.findRequiredViewAsType(source, R.id.tv_can, "field 'tv_can'", TextView.class);
    target.user_jiu_value = Utils.findRequiredViewAsType(source, R.id.user_jiu_value, "field 'user_jiu_value'", TextView.class);
    target.need_jiu_value = Utils.findRequiredViewAsType(source, R.id.need_jiu_value, "field 'need_jiu_value'", TextView.class);
    view = Utils.findRequiredView(source, R.id.confirm_cash, "field 'confirm_cash' and method 'OnClick'");
    target.confirm_cash = Utils.castView(view, R.id.confirm_cash, "field 'confirm_cash'", TextView.class);
    view2131296466 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    // btn_cash_list, btn_get_value and cash_record are click targets only, with no field in the
    // activity.
    view = Utils.findRequiredView(source, R.id.btn_cash_list, "method 'OnClick'");
    view2131296448 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_get_value, "method 'OnClick'");
    view2131296464 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cash_record, "method 'OnClick'");
    view2131296467 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CashToMoneyActivity target = this.target;
    // A second unbind throws, since the first cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views, so it must not touch them
    // after this.
    target.can_to_cash_money = null;
    target.gridView = null;
    target.card_name = null;
    target.card_num = null;
    target.add_card = null;
    target.bank_card_lay = null;
    target.money = null;
    target.reset = null;
    target.cash_money = null;
    target.tv_can = null;
    target.user_jiu_value = null;
    target.need_jiu_value = null;
    target.confirm_cash = null;

    // Listeners are removed from the kept views so they no longer call into the activity.
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296453.setOnClickListener(null);
    view2131296453 = null;
    view2131296458.setOnClickListener(null);
    view2131296458 = null;
    view2131296466.setOnClickListener(null);
    view2131296466 = null;
    view2131296448.setOnClickListener(null);
    view2131296448 = null;
    view2131296464.setOnClickListener(null);
    view2131296464 = null;
    view2131296467.setOnClickListener(null);
    view2131296467 = null;
  }
}
