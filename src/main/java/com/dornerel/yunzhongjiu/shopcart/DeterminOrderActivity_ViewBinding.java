/*
 * Binds DeterminOrderActivity's layout views into the activity's fields by resource id and wires
 * five clickable views to its single OnClick handler. The constructor walks the window's view tree
 * once. Each required lookup throws if its id is missing or the view has the wrong type, so the
 * activity's content view must already be set. unbind reverses the work, nulling every field and
 * detaching the five listeners, and may run only once per binding.
 */
package com.dornerel.yunzhongjiu.shopcart;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class DeterminOrderActivity_ViewBinding implements Unbinder {
    /**
     * Kept until unbind; setting it to null there is what marks the bindings as cleared.
     */
    private DeterminOrderActivity target;

    /**
     * The five clickable views are held here so unbind can still detach their listeners after the
     * matching target fields have been nulled.
     */
    private View invoiceLayView;
    private View defaultAddressLayView;
    private View addressLayView;
    private View confirmOrderView;
    private View couponLayView;

    @UiThread
    public DeterminOrderActivity_ViewBinding(DeterminOrderActivity target) {
        // Uses the window's decor view as the search root, so ids are looked up across the whole
        // activity window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeterminOrderActivity_ViewBinding(final DeterminOrderActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent; the description string is only used to
        // build that error message.
        view = Utils.findRequiredView(source, R.id.invoice_lay, "field 'invoiceLay' and method 'OnClick'");
        // castView checks the found view against RelativeLayout and throws on a mismatch instead
        // of leaving a wrongly typed field.
        target.invoiceLay = Utils.castView(view, R.id.invoice_lay, "field 'invoiceLay'", RelativeLayout.class);
        invoiceLayView = view;
        // A debouncing listener ignores a click that arrives before the reset for the previous
        // click has run on the main thread, which stops double taps from firing the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All five clickable views route to this same OnClick, so the activity tells them
                // apart by the id of p0.
                target.OnClick(p0);
            }
        });
        // Views that only display data are bound by type in one step and get no listener.
        target.tv_weight = Utils.findRequiredViewAsType(source, R.id.tv_weight, "field 'tv_weight'", TextView.class);
        target.tv_mouth = Utils.findRequiredViewAsType(source, R.id.tv_mouth, "field 'tv_mouth'", TextView.class);
        target.name_address = Utils.findRequiredViewAsType(source, R.id.name_address, "field 'name_address'", TextView.class);
        target.tv_phone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tv_phone'", TextView.class);
        target.tv_address = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tv_address'", TextView.class);
        view = Utils.findRequiredView(source, R.id.default_address_lay, "field 'default_address_lay' and method 'OnClick'");
        target.default_address_lay = Utils.castView(view, R.id.default_address_lay, "field 'default_address_lay'", RelativeLayout.class);
        defaultAddressLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.address_lay, "field 'address_lay' and method 'OnClick'");
        target.address_lay = Utils.castView(view, R.id.address_lay, "field 'address_lay'", LinearLayout.class);
        addressLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The field name and the id differ here: name_goods_tv is filled from R.id.name_goods, and
        // price_goods_tv below from R.id.price_goods.
        target.name_goods_tv = Utils.findRequiredViewAsType(source, R.id.name_goods, "field 'name_goods_tv'", TextView.class);
        target.price_goods_tv = Utils.findRequiredViewAsType(source, R.id.price_goods, "field 'price_goods_tv'", TextView.class);
        target.tv_invoice = Utils.findRequiredViewAsType(source, R.id.tv_invoice, "field 'tv_invoice'", TextView.class);
        target.confirm_price = Utils.findRequiredViewAsType(source, R.id.confirm_price, "field 'confirm_price'", TextView.class);
        // goods_sn_tv is bound from the id goods_id, not from an id named after the field.
        target.goods_sn_tv = Utils.findRequiredViewAsType(source, R.id.goods_id, "field 'goods_sn_tv'", TextView.class);
        view = Utils.findRequiredView(source, R.id.confirm_order, "field 'confirm_order' and method 'OnClick'");
        target.confirm_order = Utils.castView(view, R.id.confirm_order, "field 'confirm_order'", TextView.class);
        confirmOrderView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The note field is typed as EditText, so a layout that declares a plain TextView at this
        // id makes construction throw.
        target.edit_note_order = Utils.findRequiredViewAsType(source, R.id.edit_note_order, "field 'edit_note_order'", EditText.class);
        target.img_goods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'img_goods'", ImageView.class);
        target.goods_zhongjiu = Utils.findRequiredViewAsType(source, R.id.goods_zhongjiu, "field 'goods_zhongjiu'", LinearLayout.class);
        target.list_view = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'list_view'", ListView.class);
        target.mall_order_num = Utils.findRequiredViewAsType(source, R.id.mall_order_num, "field 'mall_order_num'", TextView.class);
        target.mall_order_price = Utils.findRequiredViewAsType(source, R.id.mall_order_price, "field 'mall_order_price'", TextView.class);
        target.price_lay = Utils.findRequiredViewAsType(source, R.id.price_lay, "field 'price_lay'", RelativeLayout.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.coupon_tv = Utils.findRequiredViewAsType(source, R.id.coupon_tv, "field 'coupon_tv'", TextView.class);
        target.score_lay = Utils.findRequiredViewAsType(source, R.id.score_lay, "field 'score_lay'", LinearLayout.class);
        target.my_score = Utils.findRequiredViewAsType(source, R.id.my_score, "field 'my_score'", TextView.class);
        target.score_tv = Utils.findRequiredViewAsType(source, R.id.score_tv, "field 'score_tv'", TextView.class);
        target.select_score = Utils.findRequiredViewAsType(source, R.id.select_score, "field 'select_score'", ImageView.class);
        target.value_price = Utils.findRequiredViewAsType(source, R.id.value_price, "field 'value_price'", TextView.class);
        target.value_lay = Utils.findRequiredViewAsType(source, R.id.value_lay, "field 'value_lay'", RelativeLayout.class);
        // Fifth and last clickable view; its listener is registered the same way, so its clicks
        // also reach the shared OnClick.
        view = Utils.findRequiredView(source, R.id.coupon_lay, "field 'coupon_lay' and method 'OnClick'");
        target.coupon_lay = Utils.castView(view, R.id.coupon_lay, "field 'coupon_lay'", RelativeLayout.class);
        couponLayView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // textView is bound from the id text1. Because any failed lookup above throws first,
        // reaching this line means every field was bound.
        target.textView = Utils.findRequiredViewAsType(source, R.id.text1, "field 'textView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Copied to a local so the field can be cleared before the target's views are released.
        DeterminOrderActivity target = this.target;
        // A second unbind finds target already null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fields are nulled so the activity keeps no references to its views after unbind; any
        // later access through them will hit null.
        target.invoiceLay = null;
        target.tv_weight = null;
        target.tv_mouth = null;
        target.name_address = null;
        target.tv_phone = null;
        target.tv_address = null;
        target.default_address_lay = null;
        target.address_lay = null;
        target.name_goods_tv = null;
        target.price_goods_tv = null;
        target.tv_invoice = null;
        target.confirm_price = null;
        target.goods_sn_tv = null;
        target.confirm_order = null;
        target.edit_note_order = null;
        target.img_goods = null;
        target.goods_zhongjiu = null;
        target.list_view = null;
        target.mall_order_num = null;
        target.mall_order_price = null;
        target.price_lay = null;
        target.layout = null;
        target.coupon_tv = null;
        target.score_lay = null;
        target.my_score = null;
        target.score_tv = null;
        target.select_score = null;
        target.value_price = null;
        target.value_lay = null;
        target.coupon_lay = null;
        target.textView = null;

        // Each listener captures the target, so removing it from the stored view breaks the path
        // from the view back to the activity.
        invoiceLayView.setOnClickListener(null);
        invoiceLayView = null;
        defaultAddressLayView.setOnClickListener(null);
        defaultAddressLayView = null;
        addressLayView.setOnClickListener(null);
        addressLayView = null;
        confirmOrderView.setOnClickListener(null);
        confirmOrderView = null;
        couponLayView.setOnClickListener(null);
        couponLayView = null;
    }
}
