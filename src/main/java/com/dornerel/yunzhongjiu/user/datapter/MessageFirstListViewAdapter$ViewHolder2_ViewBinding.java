/*
 * Binds the four views of a second-style message row to MessageFirstListViewAdapter.ViewHolder2
 * and releases them; each required id is looked up under the source view and cast to its field's
 * type.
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

public class MessageFirstListViewAdapter$ViewHolder2_ViewBinding implements Unbinder {
  private MessageFirstListViewAdapter.ViewHolder2 target;

  @UiThread
  public MessageFirstListViewAdapter$ViewHolder2_ViewBinding(
      MessageFirstListViewAdapter.ViewHolder2 target, View source) {
    this.target = target;

    // A missing id makes the lookup throw at bind time, naming the field in the message.
    target.img_msg = Utils.findRequiredViewAsType(source, R.id.img_msg, "field 'img_msg'", ImageView.class);
    target.title_msg = Utils.findRequiredViewAsType(source, R.id.title_msg, "field 'title_msg'", TextView.class);
    target.desc_msg = Utils.findRequiredViewAsType(source, R.id.desc_msg, "field 'desc_msg'", TextView.class);
    target.time_msg = Utils.findRequiredViewAsType(source, R.id.time_msg, "field 'time_msg'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageFirstListViewAdapter.ViewHolder2 target = this.target;
    // unbind works once: the target is cleared first, so a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_msg = null;
    target.title_msg = null;
    target.desc_msg = null;
    target.time_msg = null;
  }
}
