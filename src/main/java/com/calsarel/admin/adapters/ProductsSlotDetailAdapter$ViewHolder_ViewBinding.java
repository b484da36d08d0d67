/*
 * Connects the four views of a ProductsSlotDetailAdapter row to its holder's fields and clears
 * them again on unbind; ButterKnife.bind in the holder's constructor uses it.
 */
package com.calsarel.admin.adapters;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ProductsSlotDetailAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ProductsSlotDetailAdapter.ViewHolder target;

  @UiThread
  public ProductsSlotDetailAdapter$ViewHolder_ViewBinding(ProductsSlotDetailAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the id is missing from the row layout, and the message names
    // the field.
    target.line_view = Utils.findRequiredView(source, R.id.line_view, "field 'line_view'");
    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.timeTxv = Utils.findRequiredViewAsType(source, R.id.time_txv, "field 'timeTxv'", TextView.class);
    target.priceTxv = Utils.findRequiredViewAsType(source, R.id.price_txv, "field 'priceTxv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductsSlotDetailAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind fail with the exception above instead of
    // repeating the work.
    this.target = null;

    target.line_view = null;
    target.nameTxv = null;
    target.timeTxv = null;
    target.priceTxv = null;
  }
}
