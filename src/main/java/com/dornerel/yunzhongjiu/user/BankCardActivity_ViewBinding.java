/*
 * Finds BankCardActivity's add-card row, empty and result layouts, and swipe list under a root
 * view, and stores them in the activity's fields. Add-card clicks are forwarded to the activity's
 * OnClick through ButterKnife's debouncing listener, which drops rapid repeat clicks. unbind runs
 * once, clearing those fields and the listener; a later call throws IllegalStateException.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.dornerel.yunzhongjiu.R;

public class BankCardActivity_ViewBinding implements Unbinder {
  private BankCardActivity target;

  private View view2131296444;

  @UiThread
  public BankCardActivity_ViewBinding(BankCardActivity target) {
    // The decor view is the root, so setContentView must have run first, as onCreate does before
    // ButterKnife.bind.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BankCardActivity_ViewBinding(final BankCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, naming both the field and the method in the
    // message.
    view = Utils.findRequiredView(source, R.id.add_bankcard, "field 'addBankCard' and method 'OnClick'");
    target.addBankCard = Utils.castView(view, R.id.add_bankcard, "field 'addBankCard'", RelativeLayout.class);
    // Held so unbind can remove the listener from the same view.
    view2131296444 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.no_result_lay = Utils.findRequiredViewAsType(source, R.id.no_result_lay, "field 'no_result_lay'", LinearLayout.class);
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view_card, "field 'listView'", SwipeMenuListView.class);
    target.result_lay = Utils.findRequiredViewAsType(source, R.id.result_lay, "field 'result_lay'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BankCardActivity target = this.target;
    // A null target means this binding was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.addBankCard = null;
    target.no_result_lay = null;
    target.listView = null;
    target.result_lay = null;

    view2131296444.setOnClickListener(null);
    view2131296444 = null;
  }
}
