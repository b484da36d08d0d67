/*
 * Fills the five view fields of a ReviewViewHolder from a row view and clears them again. Each
 * lookup is required and checked against the field's class. unbind nulls the fields and drops the
 * holder, so calling it twice throws.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;
import com.calsarel.admin.Views.FullScreenImageView;

public class ReviewViewHolder_ViewBinding implements Unbinder {
  private ReviewViewHolder target;

  public ReviewViewHolder_ViewBinding(ReviewViewHolder target, View source) {
    this.target = target;

    // This lookup demands a FullScreenImageView, so an ordinary ImageView at image_imv fails here
    // with the field name.
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", FullScreenImageView.class);
    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.rateBar = Utils.findRequiredViewAsType(source, R.id.rate_bar, "field 'rateBar'", RatingBar.class);
    target.commentTxv = Utils.findRequiredViewAsType(source, R.id.comment_txv, "field 'commentTxv'", TextView.class);
    target.timeTxv = Utils.findRequiredViewAsType(source, R.id.time_txv, "field 'timeTxv'", TextView.class);
  }

  @Override
  public void unbind() {
    ReviewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageImv = null;
    target.nameTxv = null;
    target.rateBar = null;
    target.commentTxv = null;
    target.timeTxv = null;
  }
}
