/*
 * Binds MallSortActivity's two view fields to views found by id and clears them again in unbind.
 */
package com.dornerel.yunzhongjiu.mall;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;
import com.dornerel.yunzhongjiu.view.NoScrollGridView;

public class MallSortActivity_ViewBinding implements Unbinder {
  private MallSortActivity target;

  @UiThread
  public MallSortActivity_ViewBinding(MallSortActivity target) {
    // Uses the activity window's decor view as the root for the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MallSortActivity_ViewBinding(MallSortActivity target, View source) {
    this.target = target;

    // The quoted field name goes into the error raised when a required view is missing or has
    // another type.
    target.left_list_view = Utils.findRequiredViewAsType(source, R.id.left_list_view, "field 'left_list_view'", ListView.class);
    target.right_grid_view = Utils.findRequiredViewAsType(source, R.id.right_grid_view, "field 'right_grid_view'", NoScrollGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MallSortActivity target = this.target;
    // The target is cleared before the fields, so a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.left_list_view = null;
    target.right_grid_view = null;
  }
}
