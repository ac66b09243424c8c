/*
 * Binds UserScoreActivity's annotated view fields and routes clicks on six views to its onClick.
 * The constructor looks up each view by id under the given root, casts it to the field's type and
 * assigns it directly on the activity, so those fields cannot be private. Views that have a click
 * binding are also kept in this object so unbind can remove their listeners. unbind may run only
 * once; it nulls both the activity's fields and this object's references.
 */
package com.dornerel.yunzhongjiu.user;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dornerel.yunzhongjiu.R;

import q.rorbin.qrefreshlayout.QRefreshLayout;

public class UserScoreActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value marks the bindings as already
   * released.
   */
  private UserScoreActivity target;

  /**
   * Kept only so unbind can detach the listeners; score_shop and score_to_cash have no field on
   * the activity.
   */
  private View scoreExplainView;
  private View editView;
  private View allSelectedView;
  private View deleteCollectView;
  private View scoreShopView;
  private View scoreToCashView;

  @UiThread
  public UserScoreActivity_ViewBinding(UserScoreActivity target) {
    // Uses the window's decor view as the root, so every bound id must be present in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserScoreActivity_ViewBinding(final UserScoreActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with this description if the id is missing, so a layout without the
    // view fails here rather than later.
    view = Utils.findRequiredView(source, R.id.score_explain, "field 'scoreExplain' and method 'onClick'");
    target.scoreExplain = Utils.castView(view, R.id.score_explain, "field 'scoreExplain'", TextView.class);
    scoreExplainView = view;
    // DebouncingOnClickListener ignores a click that comes in while another is still being
    // handled, so a quick double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.topLay = Utils.findRequiredViewAsType(source, R.id.top_lay, "field 'topLay'", RelativeLayout.class);
    target.actionBarScore = Utils.findRequiredViewAsType(source, R.id.action_bar_score, "field 'actionBarScore'", RelativeLayout.class);
    target.backImage = Utils.findRequiredViewAsType(source, R.id.image_back, "field 'backImage'", ImageView.class);
    target.scoreTitle = Utils.findRequiredViewAsType(source, R.id.score_title, "field 'scoreTitle'", TextView.class);
    // No cast is needed because the field is a plain View.
    target.topCatItem = Utils.findRequiredView(source, R.id.top_cat_item, "field 'topCatItem'");
    target.listView = Utils.findRequiredViewAsType(source, R.id.list_view, "field 'listView'", ListView.class);
    view = Utils.findRequiredView(source, R.id.edit, "field 'edit' and method 'onClick'");
    target.edit = Utils.castView(view, R.id.edit, "field 'edit'", TextView.class);
    editView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.delete_lay = Utils.findRequiredViewAsType(source, R.id.delete_lay, "field 'delete_lay'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.all_selected, "field 'all_selected' and method 'onClick'");
    target.all_selected = Utils.castView(view, R.id.all_selected, "field 'all_selected'", RelativeLayout.class);
    allSelectedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.delete_collect, "field 'delete_collect' and method 'onClick'");
    target.delete_collect = Utils.castView(view, R.id.delete_collect, "field 'delete_collect'", TextView.class);
    deleteCollectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.no_result_lay = Utils.findRequiredViewAsType(source, R.id.no_result_lay, "field 'no_result_lay'", LinearLayout.class);
    target.refresh_layout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refresh_layout'", QRefreshLayout.class);
    target.edit_lay = Utils.findRequiredViewAsType(source, R.id.edit_lay, "field 'edit_lay'", RelativeLayout.class);
    // Only a listener is attached; no activity field is set for this id.
    view = Utils.findRequiredView(source, R.id.score_shop, "method 'onClick'");
    scoreShopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.score_to_cash, "method 'onClick'");
    scoreToCashView = view;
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
    UserScoreActivity target = this.target;
    // A second call fails instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scoreExplain = null;
    target.topLay = null;
    target.actionBarScore = null;
    target.backImage = null;
    target.scoreTitle = null;
    target.topCatItem = null;
    target.listView = null;
    target.edit = null;
    target.delete_lay = null;
    target.all_selected = null;
    target.img_select = null;
    target.delete_collect = null;
    target.tv_score = null;
    target.no_result_lay = null;
    target.refresh_layout = null;
    target.edit_lay = null;

    // Removing the listeners drops the anonymous classes that hold the activity as target.
    scoreExplainView.setOnClickListener(null);
    scoreExplainView = null;
    editView.setOnClickListener(null);
    editView = null;
    allSelectedView.setOnClickListener(null);
    allSelectedView = null;
    deleteCollectView.setOnClickListener(null);
    deleteCollectView = null;
    scoreShopView.setOnClickListener(null);
    scoreShopView = null;
    scoreToCashView.setOnClickListener(null);
    scoreToCashView = null;
  }
}
