/*
 * Connects MessageConfirmActivity's annotated view fields and its OnClick handler to views found
 * in a layout, and disconnects them later. The one-argument constructor searches the activity's
 * decor view. A required view that is missing, or of the wrong type, makes the Butter Knife lookup
 * throw with the quoted description naming the field. Both send_code and btn_next pass debounced
 * clicks into the same OnClick method, which tells them apart by view id.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class MessageConfirmActivity_ViewBinding implements Unbinder {
  private MessageConfirmActivity target;

  private View sendCodeView;
  private View btnNextView;

  @UiThread
  public MessageConfirmActivity_ViewBinding(MessageConfirmActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageConfirmActivity_ViewBinding(MessageConfirmActivity target, View source) {
    this.target = target;

    target.phone_tv = Utils.findRequiredViewAsType(source, R.id.phone_tv, "field 'phone_tv'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.send_code, "field 'send_code' and method 'OnClick'");
    target.send_code = Utils.castView(view, R.id.send_code, "field 'send_code'", TextView.class);
    // The raw view is kept here so that unbind can still remove its listener after the target's
    // fields are cleared.
    sendCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.code_edit = Utils.findRequiredViewAsType(source, R.id.code_edit, "field 'code_edit'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'btn_next' and method 'OnClick'");
    target.btn_next = Utils.castView(view, R.id.btn_next, "field 'btn_next'", TextView.class);
    btnNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageConfirmActivity target = this.target;
    // The target is cleared first, so unbind works exactly once: a second call finds null and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.phone_tv = null;
    target.send_code = null;
    target.code_edit = null;
    target.btn_next = null;

    sendCodeView.setOnClickListener(null);
    sendCodeView = null;
    btnNextView.setOnClickListener(null);
    btnNextView = null;
  }
}
