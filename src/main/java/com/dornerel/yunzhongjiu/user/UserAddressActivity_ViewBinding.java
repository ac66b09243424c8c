/*
 * Binds UserAddressActivity's views and its add-address click handler, then releases them again.
 * The one-argument constructor searches the window's decor view. Each required view is found by id
 * and fails with the quoted description if it is missing or has the wrong type. unbind may run
 * only once: it clears target first, so a second call throws.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class UserAddressActivity_ViewBinding implements Unbinder {
  private UserAddressActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View view2131296732;

  @UiThread
  public UserAddressActivity_ViewBinding(UserAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAddressActivity_ViewBinding(final UserAddressActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.add_address, "field 'addAddress' and method 'addAddress'");
    target.addAddress = Utils.castView(view, R.id.add_address, "field 'addAddress'", RelativeLayout.class);
    view2131296732 = view;
    // The debouncing listener suppresses repeat clicks that arrive in quick succession before
    // forwarding to addAddress.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAddress();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_address, "field 'listView'", ListView.class);
    target.noAddressLay = Utils.findRequiredViewAsType(source, R.id.no_address_lay, "field 'noAddressLay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAddressActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before nulling the fields is what makes a repeated unbind throw.
    this.target = null;

    target.addAddress = null;
    target.listView = null;
    target.noAddressLay = null;

    view2131296732.setOnClickListener(null);
    view2131296732 = null;
  }
}
