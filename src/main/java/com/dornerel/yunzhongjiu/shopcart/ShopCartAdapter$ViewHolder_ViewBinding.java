/*
 * Binds the cart row holder's twelve view fields to views found in one inflated row, and clears
 * them again on unbind. The constructor runs once with the row's root view. Each lookup goes by
 * resource id and casts to the field's declared type, so a missing or mistyped view fails when the
 * row is bound rather than later. unbind can run only once, because it drops its own reference to
 * the holder first.
 */
package com.dornerel.yunzhongjiu.shopcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.view.AmountView;

public class ShopCartAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; null afterwards marks the bindings as cleared.
   */
  private ShopCartAdapter.ViewHolder target;

  @UiThread
  public ShopCartAdapter$ViewHolder_ViewBinding(ShopCartAdapter.ViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source; the quoted field name goes
    // into that error message.
    target.amountView = Utils.findRequiredViewAsType(source, R.id.amount_view, "field 'amountView'", AmountView.class);
    target.name_goods = Utils.findRequiredViewAsType(source, R.id.name_goods, "field 'name_goods'", TextView.class);
    target.sign = Utils.findRequiredViewAsType(source, R.id.sign, "field 'sign'", TextView.class);
    target.guige_goods = Utils.findRequiredViewAsType(source, R.id.guige_goods, "field 'guige_goods'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.img_goods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'img_goods'", ImageView.class);
    target.select = Utils.findRequiredViewAsType(source, R.id.select, "field 'select'", RelativeLayout.class);
    target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", ImageView.class);
    target.layout1 = Utils.findRequiredViewAsType(source, R.id.layout1, "field 'layout1'", RelativeLayout.class);
    target.layout2 = Utils.findRequiredViewAsType(source, R.id.layout2, "field 'layout2'", RelativeLayout.class);
    target.sign_order = Utils.findRequiredViewAsType(source, R.id.sign_order, "field 'sign_order'", TextView.class);
    target.sign_lay = Utils.findRequiredViewAsType(source, R.id.sign_lay, "field 'sign_lay'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopCartAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind hits the check above instead of running again.
    this.target = null;

    target.amountView = null;
    target.name_goods = null;
    target.sign = null;
    target.guige_goods = null;
    target.price = null;
    target.img_goods = null;
    target.select = null;
    target.img_select = null;
    target.layout1 = null;
    target.layout2 = null;
    target.sign_order = null;
    target.sign_lay = null;
  }
}
