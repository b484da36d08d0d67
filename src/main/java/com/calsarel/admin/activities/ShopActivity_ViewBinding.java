/*
 * Connects ShopActivity's view fields to its layout and wires three click targets to methods on
 * the activity: add_btn to goToAdd, edit_btn to goToEdit and layer_imv to openBanner. The clicked
 * views are kept in their own fields so that unbind can remove the listeners as well as null out
 * the activity's fields.
 */
package com.calsarel.admin.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.calsarel.admin.R;
import com.calsarel.admin.Views.CustomTabLayout;
import com.calsarel.admin.Views.FullScreenImageView;

public class ShopActivity_ViewBinding implements Unbinder {
  private ShopActivity target;

  /**
   * Kept only so unbind can detach the click listeners; the activity has no field for layer_imv.
   */
  private View addBtnView;
  private View editBtnView;
  private View layerImvView;

  /**
   * Uses the window's decor view as the root for the id lookups.
   */
  public ShopActivity_ViewBinding(ShopActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ShopActivity_ViewBinding(final ShopActivity target, View source) {
    this.target = target;

    View view;
    target.rateTxv = Utils.findRequiredViewAsType(source, R.id.rate_txv, "field 'rateTxv'", TextView.class);
    target.likesTxv = Utils.findRequiredViewAsType(source, R.id.likes_txv, "field 'likesTxv'", TextView.class);
    target.rateLayout = Utils.findRequiredViewAsType(source, R.id.rate_layout, "field 'rateLayout'", RelativeLayout.class);
    // add_btn is both assigned to a field and given a click handler, so the view is looked up once
    // and then cast. Its description names the field and the method for error messages.
    view = Utils.findRequiredView(source, R.id.add_btn, "field 'addBtn' and method 'goToAdd'");
    target.addBtn = Utils.castView(view, R.id.add_btn, "field 'addBtn'", FloatingActionButton.class);
    addBtnView = view;
    // DebouncingOnClickListener ignores extra clicks that arrive right after one it has accepted,
    // so a double tap calls goToAdd only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToAdd(p0);
      }
    });
    // Wired the same way as add_btn: stored as a field, and its debounced click calls goToEdit.
    view = Utils.findRequiredView(source, R.id.edit_btn, "field 'editBtn' and method 'goToEdit'");
    target.editBtn = Utils.castView(view, R.id.edit_btn, "field 'editBtn'", FloatingActionButton.class);
    editBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToEdit(p0);
      }
    });
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", RelativeLayout.class);
    // image_imv and banner_imv are the app's own FullScreenImageView type, and the cast fails if
    // the layout holds some other view type at these ids.
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", FullScreenImageView.class);
    target.bannerImv = Utils.findRequiredViewAsType(source, R.id.banner_imv, "field 'bannerImv'", FullScreenImageView.class);
    target.backImv = Utils.findRequiredViewAsType(source, R.id.back_imv, "field 'backImv'", ImageView.class);
    target.callImv = Utils.findRequiredViewAsType(source, R.id.call_imv, "field 'callImv'", ImageView.class);
    target.mapImv = Utils.findRequiredViewAsType(source, R.id.map_imv, "field 'mapImv'", ImageView.class);
    target.collapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsingToolbar, "field 'collapsingToolbar'", CollapsingToolbarLayout.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.app_bar, "field 'appBar'", AppBarLayout.class);
    target.titleTxv = Utils.findRequiredViewAsType(source, R.id.title_txv, "field 'titleTxv'", TextView.class);
    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'viewPager'", ViewPager.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabLayout'", CustomTabLayout.class);
    // layer_imv only needs a click handler, so it is looked up without a cast and assigned to no
    // activity field.
    view = Utils.findRequiredView(source, R.id.layer_imv, "method 'openBanner'");
    layerImvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.openBanner();
      }
    });
  }

  @Override
  public void unbind() {
    ShopActivity target = this.target;
    // A binding can be cleared only once, and clearing it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rateTxv = null;
    target.likesTxv = null;
    target.rateLayout = null;
    target.addBtn = null;
    target.editBtn = null;
    target.imageLayout = null;
    target.imageImv = null;
    target.bannerImv = null;
    target.backImv = null;
    target.callImv = null;
    target.mapImv = null;
    target.collapsingToolbar = null;
    target.appBar = null;
    target.titleTxv = null;
    target.nameTxv = null;
    target.viewPager = null;
    target.tabLayout = null;

    // The listeners hold a reference to the activity, so they are removed from each clicked view
    // before the view references are dropped.
    addBtnView.setOnClickListener(null);
    addBtnView = null;
    editBtnView.setOnClickListener(null);
    editBtnView = null;
    layerImvView.setOnClickListener(null);
    layerImvView = null;
  }
}
