/*
 * Fills the six view fields of a ProductViewHolder from a row view and clears them on request.
 * Each field is looked up by id and cast to its declared type. unbind nulls the same fields and
 * drops the holder reference, so a second unbind throws.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ProductViewHolder_ViewBinding implements Unbinder {
  private ProductViewHolder target;

  public ProductViewHolder_ViewBinding(ProductViewHolder target, View source) {
    this.target = target;

    // Each of these lookups is required, so a missing id or a view of the wrong class fails here,
    // naming the field.
    target.openLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", RelativeLayout.class);
    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.descTxv = Utils.findRequiredViewAsType(source, R.id.desc_txv, "field 'descTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", ImageView.class);
    target.timeTxv = Utils.findRequiredViewAsType(source, R.id.time_txv, "field 'timeTxv'", TextView.class);
    target.priceTxv = Utils.findRequiredViewAsType(source, R.id.price_txv, "field 'priceTxv'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openLayout = null;
    target.nameTxv = null;
    target.descTxv = null;
    target.imageImv = null;
    target.timeTxv = null;
    target.priceTxv = null;
  }
}
