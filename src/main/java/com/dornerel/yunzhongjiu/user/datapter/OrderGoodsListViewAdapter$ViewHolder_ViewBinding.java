/*
 * Binds the four view fields of OrderGoodsListViewAdapter.ViewHolder by looking each one up by id
 * in a row view, and clears them again on unbind. The constructor must run first. unbind works
 * only once: a second call finds target already null and throws.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class OrderGoodsListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderGoodsListViewAdapter.ViewHolder target;

  @UiThread
  public OrderGoodsListViewAdapter$ViewHolder_ViewBinding(OrderGoodsListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the row layout or the view has another class.
    // cat_line is taken as a plain View, so it needs no type check.
    target.name_goods = Utils.findRequiredViewAsType(source, R.id.name_goods, "field 'name_goods'", TextView.class);
    target.img_order = Utils.findRequiredViewAsType(source, R.id.img_order, "field 'img_order'", ImageView.class);
    target.describe_tv = Utils.findRequiredViewAsType(source, R.id.describe_tv, "field 'describe_tv'", TextView.class);
    target.cat_line = Utils.findRequiredView(source, R.id.cat_line, "field 'cat_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderGoodsListViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_goods = null;
    target.img_order = null;
    target.describe_tv = null;
    target.cat_line = null;
  }
}
