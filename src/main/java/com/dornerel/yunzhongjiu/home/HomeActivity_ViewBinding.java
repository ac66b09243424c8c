/*
 * Fills HomeActivity's view fields from a root view and wires its click handlers through
 * ButterKnife's Utils. The constructor does all the work in one pass: for each id it finds the
 * view under the root, checks its type, stores it on the activity, and attaches a listener where
 * one is needed. Eleven clickable views are also kept in this object so that their listeners can
 * be detached later. The activity and this binding stay linked until unbind(), which clears the
 * activity's fields and the listeners. Both constructors are marked @UiThread, so binding belongs
 * on the main thread.
 */
package com.dornerel.yunzhongjiu.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.view.HomeScrollView;

import pl.droidsonroids.gif.GifImageView;

/**
 * Binds HomeActivity's views from the given root and sends clicks on the nine images and the
 * around and activities entries to activityClick. unbind() reverses this and may run only once.
 */
public class HomeActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity being bound and also acts as the bound flag. It is non-null from
     * construction until unbind(), and unbind() clears it first so that a second call fails.
     */
    private HomeActivity target;

    /**
     * These keep the eleven clickable views so unbind() can detach their listeners. They are set
     * only between construction and unbind().
     */
    private View view2131296561;
    private View view2131296562;
    private View view2131296563;
    private View view2131296564;
    private View view2131296565;
    private View view2131296566;
    private View view2131296567;
    private View view2131296568;
    private View view2131296569;
    private View view2131296570;
    private View view2131296571;

    /**
     * Uses the window's decor view as the root, so ids are searched across the whole window. The
     * activity must already have called setContentView, or the required lookups below will fail.
     */
    @UiThread
    public HomeActivity_ViewBinding(HomeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public HomeActivity_ViewBinding(final HomeActivity target, View source) {
        this.target = target;

        View view;
        // The description string is used only to name the field and method in the error message
        // when the id is missing.
        view = Utils.findRequiredView(source, R.id.img1, "field 'img_1' and method 'activityClick'");
        // Checks that the found view really is an ImageView before it is stored, so a layout
        // change to another widget type fails here rather than later.
        target.img_1 = Utils.castView(view, R.id.img1, "field 'img_1'", ImageView.class);
        // Kept so that unbind() can reach this view after the activity's own field has been
        // cleared.
        view2131296561 = view;
        // The debouncing listener filters out rapid repeated clicks before they reach the handler.
        // Because the anonymous class captures target, each listener keeps the activity reachable
        // until unbind() removes it.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // All eleven views share one handler, which has only p0 to tell them apart.
                target.activityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img2, "field 'img_2' and method 'activityClick'");
        target.img_2 = Utils.castView(view, R.id.img2, "field 'img_2'", ImageView.class);
        view2131296562 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img3, "field 'img_3' and method 'activityClick'");
        target.img_3 = Utils.castView(view, R.id.img3, "field 'img_3'", ImageView.class);
        view2131296563 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img4, "field 'img_4' and method 'activityClick'");
        target.img_4 = Utils.castView(view, R.id.img4, "field 'img_4'", ImageView.class);
        view2131296564 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img5, "field 'img_5' and method 'activityClick'");
        target.img_5 = Utils.castView(view, R.id.img5, "field 'img_5'", ImageView.class);
        view2131296565 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img6, "field 'img_6' and method 'activityClick'");
        target.img_6 = Utils.castView(view, R.id.img6, "field 'img_6'", ImageView.class);
        view2131296566 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img7, "field 'img_7' and method 'activityClick'");
        target.img_7 = Utils.castView(view, R.id.img7, "field 'img_7'", ImageView.class);
        view2131296567 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img8, "field 'img_8' and method 'activityClick'");
        target.img_8 = Utils.castView(view, R.id.img8, "field 'img_8'", ImageView.class);
        view2131296568 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.img9, "field 'img_9' and method 'activityClick'");
        target.img_9 = Utils.castView(view, R.id.img9, "field 'img_9'", ImageView.class);
        view2131296569 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activityClick(p0);
            }
        });
        // The around and activities views have no field on the activity; they are looked up only
        // so a click handler can be attached, which is why there is no cast step.
        view = Utils.findRequiredView(source, R.id.around, "method 'activityClick'");
        view2131296570 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activityClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.activities, "method 'activityClick'");
        view2131296571 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.activityClick(p0);
            }
        });
        // Lookup and type check happen in a single call here. None of the views from this point on
        // gets a click handler.
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
        // The cast is to the app's HomeScrollView, so the layout must use that class for this id
        // and not a plain ScrollView.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", HomeScrollView.class);
        target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
        target.img_lay = Utils.findRequiredViewAsType(source, R.id.img_lay, "field 'img_lay'", LinearLayout.class);
        target.top_lay = Utils.findRequiredViewAsType(source, R.id.top_lay, "field 'top_lay'", LinearLayout.class);
        target.img_logo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'img_logo'", ImageView.class);
        target.logo_lay = Utils.findRequiredViewAsType(source, R.id.logo_lay, "field 'logo_lay'", RelativeLayout.class);
        target.top_in_lay = Utils.findRequiredViewAsType(source, R.id.top_in_lay, "field 'top_in_lay'", RelativeLayout.class);
        target.top_text = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'top_text'", TextView.class);
        target.logo_tx = Utils.findRequiredViewAsType(source, R.id.logo_tx, "field 'logo_tx'", RelativeLayout.class);
        // Must be a GifImageView from the GIF library, not a plain ImageView.
        target.up_img = Utils.findRequiredViewAsType(source, R.id.up_img, "field 'up_img'", GifImageView.class);
        target.main_view = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'main_view'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads target into a local variable so that the field can be cleared before the views are
        // released.
        HomeActivity target = this.target;
        // A second call, or a call after a failed constructor left target null, ends here with an
        // exception.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this block the activity's view fields read null, so any activity code that runs
        // after unbind() must not touch them.
        target.img_1 = null;
        target.img_2 = null;
        target.img_3 = null;
        target.img_4 = null;
        target.img_5 = null;
        target.img_6 = null;
        target.img_7 = null;
        target.img_8 = null;
        target.img_9 = null;
        target.viewPager = null;
        target.scrollView = null;
        target.layout = null;
        target.img_lay = null;
        target.top_lay = null;
        target.img_logo = null;
        target.logo_lay = null;
        target.top_in_lay = null;
        target.top_text = null;
        target.logo_tx = null;
        target.up_img = null;
        target.main_view = null;

        // Removing each listener breaks the view → listener → activity chain; the stored view
        // reference is then dropped as well.
        view2131296561.setOnClickListener(null);
        view2131296561 = null;
        view2131296562.setOnClickListener(null);
        view2131296562 = null;
        view2131296563.setOnClickListener(null);
        view2131296563 = null;
        view2131296564.setOnClickListener(null);
        view2131296564 = null;
        view2131296565.setOnClickListener(null);
        view2131296565 = null;
        view2131296566.setOnClickListener(null);
        view2131296566 = null;
        view2131296567.setOnClickListener(null);
        view2131296567 = null;
        view2131296568.setOnClickListener(null);
        view2131296568 = null;
        view2131296569.setOnClickListener(null);
        view2131296569 = null;
        view2131296570.setOnClickListener(null);
        view2131296570 = null;
        view2131296571.setOnClickListener(null);
        view2131296571 = null;
    }
}
