/*
 * ButterKnife binding for ShopSettingsFragment: the constructor finds the five setting rows and
 * the save button in the inflated view and stores them in the fragment's fields, and unbind clears
 * them.
 */
package com.calsarel.admin.Fragments.shop;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ShopSettingsFragment_ViewBinding implements Unbinder {
  private ShopSettingsFragment target;

  public ShopSettingsFragment_ViewBinding(ShopSettingsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or has another view type, naming the
    // field given in the string.
    target.aboutPage = Utils.findRequiredViewAsType(source, R.id.about_page, "field 'aboutPage'", RelativeLayout.class);
    target.galleryPage = Utils.findRequiredViewAsType(source, R.id.gallery_page, "field 'galleryPage'", RelativeLayout.class);
    target.clientBook = Utils.findRequiredViewAsType(source, R.id.client_book, "field 'clientBook'", RelativeLayout.class);
    target.viewPrice = Utils.findRequiredViewAsType(source, R.id.client_view_price, "field 'viewPrice'", RelativeLayout.class);
    target.viewLikes = Utils.findRequiredViewAsType(source, R.id.client_view_likes, "field 'viewLikes'", RelativeLayout.class);
    target.saveBtn = Utils.findRequiredViewAsType(source, R.id.save_btn, "field 'saveBtn'", Button.class);
  }

  @Override
  public void unbind() {
    ShopSettingsFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the detached views.
    target.aboutPage = null;
    target.galleryPage = null;
    target.clientBook = null;
    target.viewPrice = null;
    target.viewLikes = null;
    target.saveBtn = null;
  }
}
