/*
 * Connects each view field of an OrderDetailsActivity to the view with the matching id under a
 * root view, and later clears those fields again. The constructor looks up every id with
 * findRequiredViewAsType, which fails at once when a view is absent or has another type, so a
 * layout missing any of these ids cannot be bound. unbind must come after binding and may run only
 * once: it drops the stored activity first, then nulls every field it set.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

/**
 * Holds the activity between binding and unbinding. The field list in the constructor and the one
 * in unbind must stay in step with each other and with the fields the activity declares.
 */
public class OrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind. Its null value is what marks the bindings as
     * cleared.
     */
    private OrderDetailsActivity target;

    /**
     * Uses the window's decor view as the root, so every id is searched in the whole window. It
     * should therefore run after the activity has set its content view, or the first lookup
     * throws.
     */
    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Works with any root view whose tree holds all the ids below. Each lookup passes a
     * description naming the field, and that text goes into the error raised when the view cannot
     * be bound.
     */
    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target, View source) {
        this.target = target;

        target.order_status_name = Utils.findRequiredViewAsType(source, R.id.order_status_name, "field 'order_status_name'", TextView.class);
        target.order_sn = Utils.findRequiredViewAsType(source, R.id.order_sn, "field 'order_sn'", TextView.class);
        target.add_time = Utils.findRequiredViewAsType(source, R.id.add_time, "field 'add_time'", TextView.class);
        target.name_address = Utils.findRequiredViewAsType(source, R.id.name_address, "field 'name_address'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        // The field name and the id differ here (listView against list_view). The description
        // string always carries the field name, while the id follows the layout.
        target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
        target.goods_price = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goods_price'", TextView.class);
        target.deliver_price = Utils.findRequiredViewAsType(source, R.id.deliver_price, "field 'deliver_price'", TextView.class);
        target.order_amount = Utils.findRequiredViewAsType(source, R.id.order_amount, "field 'order_amount'", TextView.class);
        target.btn_left = Utils.findRequiredViewAsType(source, R.id.btn_left, "field 'btn_left'", TextView.class);
        target.btn_right = Utils.findRequiredViewAsType(source, R.id.btn_right, "field 'btn_right'", TextView.class);
        target.order_sn_1 = Utils.findRequiredViewAsType(source, R.id.order_sn_1, "field 'order_sn_1'", TextView.class);
        target.invoice_lay = Utils.findRequiredViewAsType(source, R.id.invoice_lay, "field 'invoice_lay'", RelativeLayout.class);
        target.invite_type = Utils.findRequiredViewAsType(source, R.id.invite_type, "field 'invite_type'", TextView.class);
        target.invoice_title = Utils.findRequiredViewAsType(source, R.id.invoice_title, "field 'invoice_title'", TextView.class);
        target.invoice_num = Utils.findRequiredViewAsType(source, R.id.invoice_num, "field 'invoice_num'", TextView.class);
        target.bottom_lay = Utils.findRequiredViewAsType(source, R.id.bottom_lay, "field 'bottom_lay'", RelativeLayout.class);
        target.integral_lay = Utils.findRequiredViewAsType(source, R.id.integral_lay, "field 'integral_lay'", RelativeLayout.class);
        target.integral = Utils.findRequiredViewAsType(source, R.id.integral, "field 'integral'", TextView.class);
        target.order_coupon = Utils.findRequiredViewAsType(source, R.id.order_coupon, "field 'order_coupon'", TextView.class);
        target.over_time = Utils.findRequiredViewAsType(source, R.id.over_time, "field 'over_time'", TextView.class);
        target.regin = Utils.findRequiredViewAsType(source, R.id.regin, "field 'regin'", TextView.class);
        target.address_lay = Utils.findRequiredViewAsType(source, R.id.address_lay, "field 'address_lay'", LinearLayout.class);
        target.weight_tv = Utils.findRequiredViewAsType(source, R.id.weight_tv, "field 'weight_tv'", TextView.class);
        target.weight = Utils.findRequiredViewAsType(source, R.id.weight, "field 'weight'", TextView.class);
        target.weight_lay = Utils.findRequiredViewAsType(source, R.id.weight_lay, "field 'weight_lay'", RelativeLayout.class);
        target.btn_share = Utils.findRequiredViewAsType(source, R.id.btn_share, "field 'btn_share'", RelativeLayout.class);
        // The same split applies here: the fields baozhuangLay and baozhuangTv are bound to the
        // ids baozhuang_lay and baozhuang.
        target.baozhuangLay = Utils.findRequiredViewAsType(source, R.id.baozhuang_lay, "field 'baozhuangLay'", RelativeLayout.class);
        target.baozhuangTv = Utils.findRequiredViewAsType(source, R.id.baozhuang, "field 'baozhuangTv'", TextView.class);
        target.goods_price_lay = Utils.findRequiredViewAsType(source, R.id.goods_price_lay, "field 'goods_price_lay'", RelativeLayout.class);
    }

    /**
     * Subclasses that override this must call it. The target is read into a local and checked
     * first, so a second call throws instead of doing nothing. The stored reference is cleared
     * before the fields are.
     */
    @Override
    @CallSuper
    public void unbind() {
        OrderDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field means the activity no longer holds any of these views once it is
        // unbound.
        target.order_status_name = null;
        target.order_sn = null;
        target.add_time = null;
        target.name_address = null;
        target.tv_address = null;
        target.tv_phone = null;
        target.listView = null;
        target.goods_price = null;
        target.deliver_price = null;
        target.order_amount = null;
        target.btn_left = null;
        target.btn_right = null;
        target.order_sn_1 = null;
        target.invoice_lay = null;
        target.invite_type = null;
        target.invoice_title = null;
        target.invoice_num = null;
        target.bottom_lay = null;
        target.integral_lay = null;
        target.integral = null;
        target.order_coupon = null;
        target.over_time = null;
        target.regin = null;
        target.address_lay = null;
        target.weight_tv = null;
        target.weight = null;
        target.weight_lay = null;
        target.btn_share = null;
        target.baozhuangLay = null;
        target.baozhuangTv = null;
        target.goods_price_lay = null;
    }
}
