/*
 * Binds RegisterActivity's view fields to views looked up by id in a source view, and routes
 * clicks on four views to the activity's single OnClick method. The constructor fills every field
 * before returning; Utils.findRequiredView and castView throw, using the quoted description, when
 * an id is missing or the view has the wrong type. The four clickable views are kept here so that
 * unbind can detach their listeners. unbind nulls the activity's fields and listeners and may run
 * once; a second call throws IllegalStateException.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class RegisterActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; unbind uses the null as its "already cleared" marker.
   */
  private RegisterActivity target;

  /**
   * Views that carry click listeners, kept so unbind can detach them; for btn_to_login this is the
   * only reference, since the activity has no field for it.
   */
  private View registerView;
  private View getCodeView;
  private View passwordHideView;
  private View toLoginView;

  @UiThread
  public RegisterActivity_ViewBinding(RegisterActivity target) {
    // Searches the whole window's decor view, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegisterActivity_ViewBinding(final RegisterActivity target, View source) {
    this.target = target;

    // Reused as a temporary for each clickable view, so one lookup serves both the field and the
    // listener.
    View view;
    target.inviteCode = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'inviteCode'", EditText.class);
    target.phoneEdt = Utils.findRequiredViewAsType(source, R.id.phone_edi, "field 'phoneEdt'", EditText.class);
    target.codeEdit = Utils.findRequiredViewAsType(source, R.id.code, "field 'codeEdit'", EditText.class);
    target.passwordEdt = Utils.findRequiredViewAsType(source, R.id.password_edi, "field 'passwordEdt'", EditText.class);
    // Looked up untyped first, then cast, so the same View instance becomes the field, the stored
    // listener view and the click source.
    view = Utils.findRequiredView(source, R.id.register, "field 'registerBtn' and method 'OnClick'");
    target.registerBtn = Utils.castView(view, R.id.register, "field 'registerBtn'", TextView.class);
    registerView = view;
    // ButterKnife's debouncing listener drops further clicks until the main thread re-enables them
    // on its next message, so a quick double tap runs OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four listeners call the same OnClick, so the activity must tell the sources apart by
        // p0's id.
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.get_code, "field 'btnGetCode' and method 'OnClick'");
    target.btnGetCode = Utils.castView(view, R.id.get_code, "field 'btnGetCode'", TextView.class);
    getCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.inviteCodeLay = Utils.findRequiredViewAsType(source, R.id.invite_cede_lay, "field 'inviteCodeLay'", LinearLayout.class);
    target.toLoginLay = Utils.findRequiredViewAsType(source, R.id.register_to_login_lay, "field 'toLoginLay'", RelativeLayout.class);
    target.img_password_hide = Utils.findRequiredViewAsType(source, R.id.img_password_hide, "field 'img_password_hide'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.password_hide, "field 'password_hide' and method 'OnClick'");
    target.password_hide = Utils.castView(view, R.id.password_hide, "field 'password_hide'", RelativeLayout.class);
    passwordHideView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.ic_logo = Utils.findRequiredViewAsType(source, R.id.ic_logo, "field 'ic_logo'", LinearLayout.class);
    // Bound as a plain View with no cast, so any view type with this id is accepted.
    target.top_line = Utils.findRequiredView(source, R.id.top_line, "field 'top_line'");
    // Only a click listener is attached here; no activity field receives this view.
    view = Utils.findRequiredView(source, R.id.btn_to_login, "method 'OnClick'");
    toLoginView = view;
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
    RegisterActivity target = this.target;
    // Guards against a second unbind, which would otherwise run against a cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so any later unbind call fails the guard above.
    this.target = null;

    target.inviteCode = null;
    target.phoneEdt = null;
    target.codeEdit = null;
    target.passwordEdt = null;
    target.registerBtn = null;
    target.btnGetCode = null;
    target.title = null;
    target.inviteCodeLay = null;
    target.toLoginLay = null;
    target.img_password_hide = null;
    target.password_hide = null;
    target.ic_logo = null;
    target.top_line = null;

    // The anonymous listeners capture target, so each one is removed before the view reference is
    // dropped.
    registerView.setOnClickListener(null);
    registerView = null;
    getCodeView.setOnClickListener(null);
    getCodeView = null;
    passwordHideView.setOnClickListener(null);
    passwordHideView = null;
    toLoginView.setOnClickListener(null);
    toLoginView = null;
  }
}
