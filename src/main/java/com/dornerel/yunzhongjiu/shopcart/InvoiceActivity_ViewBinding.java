/*
 * Binds the invoice screen's views into an InvoiceActivity and wires its clicks. The constructor
 * looks up each view by resource id under a source view, stores it in the activity's fields and
 * attaches debounced click listeners: five option rows call OnClick and the confirm view calls
 * confirm. References to those six clickable views are also kept here so unbind can detach their
 * listeners. The activity's layout must be in place before construction, and unbind works only
 * once; a second call throws.
 */
package com.dornerel.yunzhongjiu.shopcart;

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

public class InvoiceActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; set to null by unbind, which also marks the bindings as cleared.
   */
  private InvoiceActivity target;

  /**
   * These six fields hold only the clickable views, kept solely so unbind can remove their
   * listeners; views without handlers are not stored here.
   */
  private View view2131296577;

  private View view2131296579;

  private View view2131296581;

  private View view2131296584;

  private View view2131296586;

  private View view2131296420;

  @UiThread
  public InvoiceActivity_ViewBinding(InvoiceActivity target) {
    // Searches from the window's decor view, so the activity's content view must already be set or
    // the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public InvoiceActivity_ViewBinding(final InvoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if no view with this id exists under source, using the description
    // text in its message, so a missing id fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.paper_invoice, "field 'paper_invoice' and method 'OnClick'");
    // castView checks the found view against RelativeLayout and throws on a type mismatch instead
    // of storing a wrong type.
    target.paper_invoice = Utils.castView(view, R.id.paper_invoice, "field 'paper_invoice'", RelativeLayout.class);
    view2131296577 = view;
    // The debouncing listener drops repeat taps until the current click has been handled, so a
    // quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five option rows share OnClick and pass the clicked view, so the activity must tell
        // them apart by the view's id.
        target.OnClick(p0);
      }
    });
    target.paper_img = Utils.findRequiredViewAsType(source, R.id.pager_img, "field 'paper_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.internet_invoice, "field 'internet_invoice' and method 'OnClick'");
    target.internet_invoice = Utils.castView(view, R.id.internet_invoice, "field 'internet_invoice'", RelativeLayout.class);
    view2131296579 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.internet_img = Utils.findRequiredViewAsType(source, R.id.internet_img, "field 'internet_img'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.no_invoice, "field 'no_invoice' and method 'OnClick'");
    target.no_invoice = Utils.castView(view, R.id.no_invoice, "field 'no_invoice'", RelativeLayout.class);
    view2131296581 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.no_img = Utils.findRequiredViewAsType(source, R.id.no_img, "field 'no_img'", ImageView.class);
    // This layout has no click handler, so it is assigned to the activity but not kept in a field
    // here.
    target.type_invoice_lay = Utils.findRequiredViewAsType(source, R.id.type_invoice_lay, "field 'type_invoice_lay'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.personal_invoice, "field 'personal_invoice' and method 'OnClick'");
    target.personal_invoice = Utils.castView(view, R.id.personal_invoice, "field 'personal_invoice'", RelativeLayout.class);
    view2131296584 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.company_invoice, "field 'company_invoice' and method 'OnClick'");
    target.company_invoice = Utils.castView(view, R.id.company_invoice, "field 'company_invoice'", RelativeLayout.class);
    view2131296586 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    target.personal_img = Utils.findRequiredViewAsType(source, R.id.personal_img, "field 'personal_img'", ImageView.class);
    target.company_img = Utils.findRequiredViewAsType(source, R.id.company_img, "field 'company_img'", ImageView.class);
    target.message_invoice = Utils.findRequiredViewAsType(source, R.id.message_invoice, "field 'message_invoice'", LinearLayout.class);
    target.title_invoice = Utils.findRequiredViewAsType(source, R.id.title_invoice, "field 'title_invoice'", LinearLayout.class);
    target.company_name_edit = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'company_name_edit'", EditText.class);
    target.ident_number_edit = Utils.findRequiredViewAsType(source, R.id.ident_number, "field 'ident_number_edit'", EditText.class);
    target.edit_phone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'edit_phone'", EditText.class);
    target.edit_email = Utils.findRequiredViewAsType(source, R.id.edit_email, "field 'edit_email'", EditText.class);
    // The confirm view is both a TextView field and a click target whose handler is confirm, not
    // OnClick.
    view = Utils.findRequiredView(source, R.id.confirm, "field 'confirm' and method 'confirm'");
    target.confirm = Utils.castView(view, R.id.confirm, "field 'confirm'", TextView.class);
    view2131296420 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // confirm takes no argument, so the clicked view is not passed on.
        target.confirm();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    InvoiceActivity target = this.target;
    // A null target means unbind already ran; throwing here stops a second call from clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first marks the bindings as cleared before the view fields are nulled.
    this.target = null;

    // Nulling every bound field drops the activity's references to these views, so they can be
    // collected even if the activity object outlives its layout.
    target.paper_invoice = null;
    target.paper_img = null;
    target.internet_invoice = null;
    target.internet_img = null;
    target.no_invoice = null;
    target.no_img = null;
    target.type_invoice_lay = null;
    target.personal_invoice = null;
    target.company_invoice = null;
    target.personal_img = null;
    target.company_img = null;
    target.message_invoice = null;
    target.title_invoice = null;
    target.company_name_edit = null;
    target.ident_number_edit = null;
    target.edit_phone = null;
    target.edit_email = null;
    target.confirm = null;

    // Removing each listener breaks the chain from view to listener to target, after which the
    // stored reference is dropped.
    view2131296577.setOnClickListener(null);
    view2131296577 = null;
    view2131296579.setOnClickListener(null);
    view2131296579 = null;
    view2131296581.setOnClickListener(null);
    view2131296581 = null;
    view2131296584.setOnClickListener(null);
    view2131296584 = null;
    view2131296586.setOnClickListener(null);
    view2131296586 = null;
    view2131296420.setOnClickListener(null);
    view2131296420 = null;
  }
}
