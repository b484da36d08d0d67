/*
 * Fills and later releases the fifteen view fields of a HistoryViewHolder. The constructor finds
 * each required child of the row by id and type, and unbind nulls the same fields so the holder no
 * longer points at the views. unbind must follow construction and may be called only once; the
 * cleared target field enforces that. The assign and clear lists have to stay matched, since a
 * field left out of unbind would keep its view referenced.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class HistoryViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder receiving the views; it becomes null at unbind and so marks the bindings as
   * released.
   */
  private HistoryViewHolder target;

  /**
   * Must be called on the UI thread.
   */
  @UiThread
  public HistoryViewHolder_ViewBinding(HistoryViewHolder target, View source) {
    this.target = target;

    // Each call throws IllegalStateException when the id is missing from source or the view does
    // not match the class given; the quoted string names the field in that message.
    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.priceTxv = Utils.findRequiredViewAsType(source, R.id.price_txv, "field 'priceTxv'", TextView.class);
    target.priceAfterTxv = Utils.findRequiredViewAsType(source, R.id.price_after_txv, "field 'priceAfterTxv'", TextView.class);
    target.discountTxv = Utils.findRequiredViewAsType(source, R.id.discount_txv, "field 'discountTxv'", TextView.class);
    target.discountPriceLayout = Utils.findRequiredViewAsType(source, R.id.discount_price_layout, "field 'discountPriceLayout'", LinearLayout.class);
    target.durationTxv = Utils.findRequiredViewAsType(source, R.id.duration_txv, "field 'durationTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", ImageView.class);
    target.detailsLayout = Utils.findRequiredViewAsType(source, R.id.details_layout, "field 'detailsLayout'", LinearLayout.class);
    // rate_bar must be a RatingBar, so a layout that uses another view type for this id fails
    // here.
    target.rateBar = Utils.findRequiredViewAsType(source, R.id.rate_bar, "field 'rateBar'", RatingBar.class);
    target.reviewLayout = Utils.findRequiredViewAsType(source, R.id.review_layout, "field 'reviewLayout'", LinearLayout.class);
    target.commentTxv = Utils.findRequiredViewAsType(source, R.id.comment_txv, "field 'commentTxv'", TextView.class);
    target.statusTxv = Utils.findRequiredViewAsType(source, R.id.status_txv, "field 'statusTxv'", TextView.class);
    target.timeTxv = Utils.findRequiredViewAsType(source, R.id.time_txv, "field 'timeTxv'", TextView.class);
    target.openLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", RelativeLayout.class);
    target.detailsBtn = Utils.findRequiredViewAsType(source, R.id.details_btn, "field 'detailsBtn'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing this.target before the fields means the null check catches any second call.
    HistoryViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All fifteen fields are reset, mirroring the constructor's list.
    target.nameTxv = null;
    target.priceTxv = null;
    target.priceAfterTxv = null;
    target.discountTxv = null;
    target.discountPriceLayout = null;
    target.durationTxv = null;
    target.imageImv = null;
    target.detailsLayout = null;
    target.rateBar = null;
    target.reviewLayout = null;
    target.commentTxv = null;
    target.statusTxv = null;
    target.timeTxv = null;
    target.openLayout = null;
    target.detailsBtn = null;
  }
}
