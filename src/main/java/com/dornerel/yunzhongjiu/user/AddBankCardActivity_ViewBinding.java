/*
 * Binds AddBankCardActivity's views to its fields and wires three of them to click listeners. The
 * constructor finds each required view under the source root, casts it to the field's type and
 * stores it on the activity. For the three clickable views it also keeps the view in a field of
 * its own and attaches a debouncing listener that forwards to target.onClick. unbind must follow a
 * successful bind and works once: it nulls the activity's fields, detaches the listeners and
 * throws if called again.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

/**
 * Binds the views of AddBankCardActivity and sends taps on the next button, the service phone and
 * the payment agreement to the same onClick, which tells them apart by view.
 */
public class AddBankCardActivity_ViewBinding implements Unbinder {
  private AddBankCardActivity target;

  /**
   * The three view fields exist only so that unbind can remove the listeners it attached; they are
   * set while binding and cleared in unbind.
   */
  private View view2131296429;

  private View view2131296430;

  private View view2131296428;

  @UiThread
  public AddBankCardActivity_ViewBinding(AddBankCardActivity target) {
    // Uses the window's decor view as the search root, so the activity's content must already be
    // set (after setContentView) or every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddBankCardActivity_ViewBinding(final AddBankCardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the tree; the text naming the field and method
    // is used only in that error message.
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'nextBtn' and method 'onClick'");
    target.nextBtn = Utils.castView(view, R.id.btn_next, "field 'nextBtn'", TextView.class);
    view2131296429 = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a fast double tap
    // on the next button reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tipsPayAgreementBtn = Utils.findRequiredViewAsType(source, R.id.ic_tips_pay_agreement, "field 'tipsPayAgreementBtn'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btn_tips_pay_agreement, "field 'tipsPayAgreementImg' and method 'onClick'");
    target.tipsPayAgreementImg = Utils.castView(view, R.id.btn_tips_pay_agreement, "field 'tipsPayAgreementImg'", RelativeLayout.class);
    view2131296428 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.name_card_edit = Utils.findRequiredViewAsType(source, R.id.name_card, "field 'name_card_edit'", EditText.class);
    target.num_card_edit = Utils.findRequiredViewAsType(source, R.id.num_card, "field 'num_card_edit'", EditText.class);
    target.phone_card_edit = Utils.findRequiredViewAsType(source, R.id.phone_card, "field 'phone_card_edit'", EditText.class);
    target.name_bank = Utils.findRequiredViewAsType(source, R.id.name_bank, "field 'name_bank'", TextView.class);
    target.img_bank = Utils.findRequiredViewAsType(source, R.id.img_bank, "field 'img_bank'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.server_phone, "field 'server_phone' and method 'onClick'");
    target.server_phone = Utils.castView(view, R.id.server_phone, "field 'server_phone'", TextView.class);
    view2131296430 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBankCardActivity target = this.target;
    // Clearing target first makes unbind single use; a second call hits this check and throws
    // instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nextBtn = null;
    target.tipsPayAgreementBtn = null;
    target.tipsPayAgreementImg = null;
    target.name_card_edit = null;
    target.num_card_edit = null;
    target.phone_card_edit = null;
    target.name_bank = null;
    target.img_bank = null;
    target.server_phone = null;

    // Removing the listeners stops the retained views from calling back into an activity whose
    // fields are now null.
    view2131296429.setOnClickListener(null);
    view2131296429 = null;
    view2131296430.setOnClickListener(null);
    view2131296430 = null;
    view2131296428.setOnClickListener(null);
    view2131296428 = null;
  }
}
