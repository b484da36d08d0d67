/*
 * Fills the seven annotated view fields of a ShopViewHolder from a row view and clears them again.
 * Every lookup here is required and type-checked. unbind nulls the fields and drops the holder, so
 * it may be called only once.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ShopViewHolder_ViewBinding implements Unbinder {
  private ShopViewHolder target;

  public ShopViewHolder_ViewBinding(ShopViewHolder target, View source) {
    this.target = target;

    // distanceTxv and roleImv are not set here; the holder's constructor finds them separately.
    target.openLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", RelativeLayout.class);
    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.descTxv = Utils.findRequiredViewAsType(source, R.id.desc_txv, "field 'descTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", ImageView.class);
    target.rateTxv = Utils.findRequiredViewAsType(source, R.id.rate_txv, "field 'rateTxv'", TextView.class);
    target.likesTxv = Utils.findRequiredViewAsType(source, R.id.likes_txv, "field 'likesTxv'", TextView.class);
    target.badgeImv = Utils.findRequiredViewAsType(source, R.id.badge_imv, "field 'badgeImv'", ImageView.class);
  }

  @Override
  public void unbind() {
    ShopViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openLayout = null;
    target.nameTxv = null;
    target.descTxv = null;
    target.imageImv = null;
    target.rateTxv = null;
    target.likesTxv = null;
    target.badgeImv = null;
  }
}
