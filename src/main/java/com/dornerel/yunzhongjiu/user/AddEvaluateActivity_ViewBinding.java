/*
 * Binds AddEvaluateActivity's list and submit button from the given root and sends submit taps,
 * through a debouncing listener, to target.post(). The button view is kept so unbind can remove
 * that listener. unbind works once: it nulls both fields and throws if called again.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class AddEvaluateActivity_ViewBinding implements Unbinder {
  private AddEvaluateActivity target;

  /**
   * Kept only so unbind can detach the submit button's listener.
   */
  private View view2131296431;

  @UiThread
  public AddEvaluateActivity_ViewBinding(AddEvaluateActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddEvaluateActivity_ViewBinding(final AddEvaluateActivity target, View source) {
    this.target = target;

    View view;
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.post, "field 'post' and method 'post'");
    target.post = Utils.castView(view, R.id.post, "field 'post'", TextView.class);
    view2131296431 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.post();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddEvaluateActivity target = this.target;
    // A second unbind fails here instead of dereferencing the view already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listView = null;
    target.post = null;

    view2131296431.setOnClickListener(null);
    view2131296431 = null;
  }
}
