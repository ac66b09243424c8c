/*
 * Wires the twelve view fields of OrderListViewAdapter.ViewHolder to the views with matching ids
 * in an order row, and nulls them all on unbind. Each lookup throws if the id is absent or the
 * view has another class, so the row layout must hold every one of these ids with the listed
 * widget type. unbind works once: after it clears target, a second call throws
 * IllegalStateException.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class OrderListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private OrderListViewAdapter.ViewHolder target;

  @UiThread
  public OrderListViewAdapter$ViewHolder_ViewBinding(OrderListViewAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Field names and ids differ here: orderId reads R.id.order_id and orderStatus reads
    // R.id.order_status. Renaming either side means changing this lookup to match.
    target.orderId = Utils.findRequiredViewAsType(source, R.id.order_id, "field 'orderId'", TextView.class);
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.name_goods = Utils.findRequiredViewAsType(source, R.id.name_goods, "field 'name_goods'", TextView.class);
    target.price_order = Utils.findRequiredViewAsType(source, R.id.price_order, "field 'price_order'", TextView.class);
    target.img_order = Utils.findRequiredViewAsType(source, R.id.img_order, "field 'img_order'", ImageView.class);
    target.describe_tv = Utils.findRequiredViewAsType(source, R.id.describe_tv, "field 'describe_tv'", TextView.class);
    target.list_view_goods = Utils.findRequiredViewAsType(source, R.id.list_view_goods, "field 'list_view_goods'", ListView.class);
    target.goods_num = Utils.findRequiredViewAsType(source, R.id.goods_num, "field 'goods_num'", TextView.class);
    target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", TextView.class);
    target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", TextView.class);
    target.btn_1 = Utils.findRequiredViewAsType(source, R.id.btn_1, "field 'btn_1'", TextView.class);
    target.text = Utils.findRequiredViewAsType(source, R.id.text, "field 'text'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the method clear this.target before it nulls the fields, so the binding
    // counts as released even while the fields are still being reset.
    OrderListViewAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderId = null;
    target.orderStatus = null;
    target.name_goods = null;
    target.price_order = null;
    target.img_order = null;
    target.describe_tv = null;
    target.list_view_goods = null;
    target.goods_num = null;
    target.btn_left = null;
    target.btn_right = null;
    target.btn_1 = null;
    target.text = null;
  }
}
