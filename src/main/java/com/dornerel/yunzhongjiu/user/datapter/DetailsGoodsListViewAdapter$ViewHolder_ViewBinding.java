/*
 * Binds the six child views of a goods row to the fields of DetailsGoodsListViewAdapter.ViewHolder
 * and releases them again. The constructor looks each view up by id under the source view and
 * fails if one is missing, and unbind nulls the same fields.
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

public class DetailsGoodsListViewAdapter$ViewHolder_ViewBinding implements Unbinder {
  private DetailsGoodsListViewAdapter.ViewHolder target;

  @UiThread
  public DetailsGoodsListViewAdapter$ViewHolder_ViewBinding(
      DetailsGoodsListViewAdapter.ViewHolder target, View source) {
    this.target = target;

    target.name_goods = Utils.findRequiredViewAsType(source, R.id.name_goods, "field 'name_goods'", TextView.class);
    target.img_order = Utils.findRequiredViewAsType(source, R.id.img_order, "field 'img_order'", ImageView.class);
    target.describe_tv = Utils.findRequiredViewAsType(source, R.id.describe_tv, "field 'describe_tv'", TextView.class);
    // The divider is looked up without a type cast, since its field is a plain View.
    target.cat_line = Utils.findRequiredView(source, R.id.cat_line, "field 'cat_line'");
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    target.btn_return = Utils.findRequiredViewAsType(source, R.id.btn_return, "field 'btn_return'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DetailsGoodsListViewAdapter.ViewHolder target = this.target;
    // A null target means unbind already ran, so a second call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name_goods = null;
    target.img_order = null;
    target.describe_tv = null;
    target.cat_line = null;
    target.send = null;
    target.btn_return = null;
  }
}
