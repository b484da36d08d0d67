/*
 * Fills the nine view fields of a ServiceViewHolder from a row view and clears them again. Only
 * nameTxv and imageImv are required. The other seven fields are left null when their ids are
 * missing, so one holder class can serve layouts without a description, price, selection, edit or
 * delete view.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ServiceViewHolder_ViewBinding implements Unbinder {
  private ServiceViewHolder target;

  public ServiceViewHolder_ViewBinding(ServiceViewHolder target, View source) {
    this.target = target;

    // Plain findViewById does no type check and never throws; this and the other View-typed fields
    // simply get null when the id is absent.
    target.openLayout = source.findViewById(R.id.open_layout);
    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    // Optional lookups return null for a missing id but still throw if the view found is not a
    // TextView.
    target.descTxv = Utils.findOptionalViewAsType(source, R.id.desc_txv, "field 'descTxv'", TextView.class);
    target.priceTxv = Utils.findOptionalViewAsType(source, R.id.price_txv, "field 'priceTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", ImageView.class);
    target.doneImage = Utils.findOptionalViewAsType(source, R.id.done_imv, "field 'doneImage'", ImageView.class);
    target.selectedView = source.findViewById(R.id.selected_view);
    target.editLayout = source.findViewById(R.id.edit_layout);
    target.deletLayout = source.findViewById(R.id.delete_layout);
  }

  @Override
  public void unbind() {
    ServiceViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openLayout = null;
    target.nameTxv = null;
    target.descTxv = null;
    target.priceTxv = null;
    target.imageImv = null;
    target.doneImage = null;
    target.selectedView = null;
    target.editLayout = null;
    target.deletLayout = null;
  }
}
