/*
 * Binds the views of an evaluation row to EvaluateListAdapter.ViewHolder and releases them. The
 * constructor looks up each required id under the source view and casts it to the field's type,
 * failing on a missing view, and unbind nulls every bound field once and throws if run again. The
 * holder's textWatcher field is not one of the bound views and is left alone.
 */
package com.dornerel.yunzhongjiu.user.datapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

public class EvaluateListAdapter$ViewHolder_ViewBinding implements Unbinder {
  private EvaluateListAdapter.ViewHolder target;

  @UiThread
  public EvaluateListAdapter$ViewHolder_ViewBinding(EvaluateListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // The field name differs from the id it is bound to: image comes from R.id.img, and gridView
    // below from R.id.grid_view.
    target.image = Utils.findRequiredViewAsType(source, R.id.img, "field 'image'", ImageView.class);
    target.edit_evaluate = Utils.findRequiredViewAsType(source, R.id.edit_evaluate, "field 'edit_evaluate'", EditText.class);
    target.btn_add = Utils.findRequiredViewAsType(source, R.id.btn_add, "field 'btn_add'", LinearLayout.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.grid_view, "field 'gridView'", GridView.class);
    target.photo1 = Utils.findRequiredViewAsType(source, R.id.photo1, "field 'photo1'", ImageView.class);
    target.photo2 = Utils.findRequiredViewAsType(source, R.id.photo2, "field 'photo2'", ImageView.class);
    target.photo3 = Utils.findRequiredViewAsType(source, R.id.photo3, "field 'photo3'", ImageView.class);
    target.photo4 = Utils.findRequiredViewAsType(source, R.id.photo4, "field 'photo4'", ImageView.class);
    // The three rating bars feed the adapter's first, second and third star values.
    target.decs_rating_bar = Utils.findRequiredViewAsType(source, R.id.decs_rating_bar, "field 'decs_rating_bar'", RatingBar.class);
    target.rating_bar_two = Utils.findRequiredViewAsType(source, R.id.rating_bar_two, "field 'rating_bar_two'", RatingBar.class);
    target.rating_bar_three = Utils.findRequiredViewAsType(source, R.id.rating_bar_three, "field 'rating_bar_three'", RatingBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EvaluateListAdapter.ViewHolder target = this.target;
    // The null check makes a second unbind throw rather than do nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.edit_evaluate = null;
    target.btn_add = null;
    target.gridView = null;
    target.photo1 = null;
    target.photo2 = null;
    target.photo3 = null;
    target.photo4 = null;
    target.decs_rating_bar = null;
    target.rating_bar_two = null;
    target.rating_bar_three = null;
  }
}
