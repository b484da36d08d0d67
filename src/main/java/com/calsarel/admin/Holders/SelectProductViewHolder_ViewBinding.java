/*
 * Fills the view fields of a SelectProductViewHolder from a row view and clears them again. The
 * first four lookups are required, and the last two may leave null. unbind nulls every field and
 * drops the holder, so it can run only once.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class SelectProductViewHolder_ViewBinding implements Unbinder {
  private SelectProductViewHolder target;

  public SelectProductViewHolder_ViewBinding(SelectProductViewHolder target, View source) {
    this.target = target;

    // openLayout is checked against LinearLayout here, unlike the RelativeLayout used by other
    // rows under the same id.
    target.openLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", LinearLayout.class);
    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", ImageView.class);
    target.priceTxv = Utils.findRequiredViewAsType(source, R.id.price_txv, "field 'priceTxv'", TextView.class);
    // done_imv and selected_view are optional. If the row lacks them, the fields stay null and
    // nothing throws, so callers using doneImage or selectedView must check for null.
    target.doneImage = Utils.findOptionalViewAsType(source, R.id.done_imv, "field 'doneImage'", ImageView.class);
    target.selectedView = source.findViewById(R.id.selected_view);
  }

  @Override
  public void unbind() {
    SelectProductViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openLayout = null;
    target.nameTxv = null;
    target.imageImv = null;
    target.priceTxv = null;
    target.doneImage = null;
    target.selectedView = null;
  }
}
