/*
 * Binds ShopDetailsActivity's map, pager, text and layout views from a root view and routes clicks
 * on show_map to the activity's OnClick(). Only one view has a listener, so only that view is kept
 * in this object for unbind(), which clears the activity's fields and detaches that listener.
 */
package com.dornerel.yunzhongjiu.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps2d.MapView;
import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.view.MapContainer;

public class ShopDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; unbind() nulls it first so that a repeated call throws.
     */
    private ShopDetailsActivity target;

    /**
     * The only clickable view, kept so that unbind() can remove its listener.
     */
    private View view2131296700;

    @UiThread
    public ShopDetailsActivity_ViewBinding(ShopDetailsActivity target) {
        // Searches the window's decor view, so setContentView must already have run.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ShopDetailsActivity_ViewBinding(final ShopDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view has a different type, so
        // every one of these ids must exist in the layout.
        target.mMapView = Utils.findRequiredViewAsType(source, R.id.map_view, "field 'mMapView'", MapView.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        target.num_pic = Utils.findRequiredViewAsType(source, R.id.num_pic, "field 'num_pic'", TextView.class);
        target.name_shop = Utils.findRequiredViewAsType(source, R.id.name_shop, "field 'name_shop'", TextView.class);
        target.time_shop = Utils.findRequiredViewAsType(source, R.id.time_shop, "field 'time_shop'", TextView.class);
        target.phone_shop = Utils.findRequiredViewAsType(source, R.id.phone_shop, "field 'phone_shop'", TextView.class);
        target.address_shop = Utils.findRequiredViewAsType(source, R.id.address_shop, "field 'address_shop'", TextView.class);
        target.desc_shop = Utils.findRequiredViewAsType(source, R.id.desc_shop, "field 'desc_shop'", TextView.class);
        // The description names both the field and the handler, because this view is stored on the
        // activity and also clickable.
        view = Utils.findRequiredView(source, R.id.show_map, "field 'show_map' and method 'OnClick'");
        target.show_map = Utils.castView(view, R.id.show_map, "field 'show_map'", LinearLayout.class);
        view2131296700 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // OnClick takes no argument, so the handler cannot tell which view was clicked;
                // only show_map uses it.
                target.OnClick();
            }
        });
        target.pic_view = Utils.findRequiredViewAsType(source, R.id.pic_view, "field 'pic_view'", RelativeLayout.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        // Expects the app's MapContainer class at this id.
        target.mapContainer = Utils.findRequiredViewAsType(source, R.id.map_container, "field 'mapContainer'", MapContainer.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Takes target into a local variable and clears the field, which guards against a second
        // unbind.
        ShopDetailsActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMapView = null;
        target.viewPager = null;
        target.num_pic = null;
        target.name_shop = null;
        target.time_shop = null;
        target.phone_shop = null;
        target.address_shop = null;
        target.desc_shop = null;
        target.show_map = null;
        target.pic_view = null;
        target.scrollView = null;
        target.mapContainer = null;

        // Detaching the listener drops the listener's captured reference to the activity.
        view2131296700.setOnClickListener(null);
        view2131296700 = null;
    }
}
