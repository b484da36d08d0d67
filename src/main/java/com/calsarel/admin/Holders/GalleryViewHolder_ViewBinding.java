/*
 * Sets and clears a GalleryViewHolder's one image field; construction comes first and unbind may
 * run once.
 */
package com.calsarel.admin.Holders;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;
import com.calsarel.admin.Views.FullScreenImageView;

public class GalleryViewHolder_ViewBinding implements Unbinder {
  private GalleryViewHolder target;

  @UiThread
  public GalleryViewHolder_ViewBinding(GalleryViewHolder target, View source) {
    this.target = target;

    // Throws IllegalStateException if source has no image_imv or that view is not a
    // FullScreenImageView.
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", FullScreenImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing target first makes any later unbind call throw.
    GalleryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageImv = null;
  }
}
