/*
 * Connects ServiceHistoryActivity's @BindView fields to the views in its layout by id and type.
 * unbind later sets every one of those fields back to null.
 */
package com.calsarel.admin.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ServiceHistoryActivity_ViewBinding implements Unbinder {
  private ServiceHistoryActivity target;

  /**
   * Uses the window's decor view as the root for the id lookups, so the layout has to be set
   * before this runs.
   */
  public ServiceHistoryActivity_ViewBinding(ServiceHistoryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ServiceHistoryActivity_ViewBinding(ServiceHistoryActivity target, View source) {
    this.target = target;

    // Each lookup finds the view by id and casts it to the field's type; the description string
    // names the field in the error raised when the view is missing or of another type.
    target.slotsRecycler = Utils.findRequiredViewAsType(source, R.id.slots_recycler, "field 'slotsRecycler'", RecyclerView.class);
    target.discountLayout = Utils.findRequiredViewAsType(source, R.id.discount_layout, "field 'discountLayout'", RelativeLayout.class);
    target.totalPriceTxv = Utils.findRequiredViewAsType(source, R.id.total_price_txv, "field 'totalPriceTxv'", TextView.class);
    target.totalDiscountTxv = Utils.findRequiredViewAsType(source, R.id.total_discount_txv, "field 'totalDiscountTxv'", TextView.class);
    target.totalAfterDiscountTxv = Utils.findRequiredViewAsType(source, R.id.total_after_discount_txv, "field 'totalAfterDiscountTxv'", TextView.class);
    target.increaseImv = Utils.findRequiredViewAsType(source, R.id.increase_imv, "field 'increaseImv'", ImageView.class);
    target.decreaseImv = Utils.findRequiredViewAsType(source, R.id.decrease_imv, "field 'decreaseImv'", ImageView.class);
    target.monthTxv = Utils.findRequiredViewAsType(source, R.id.month_txv, "field 'monthTxv'", TextView.class);
  }

  @Override
  public void unbind() {
    ServiceHistoryActivity target = this.target;
    // A binding can be cleared only once, and clearing it a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.slotsRecycler = null;
    target.discountLayout = null;
    target.totalPriceTxv = null;
    target.totalDiscountTxv = null;
    target.totalAfterDiscountTxv = null;
    target.increaseImv = null;
    target.decreaseImv = null;
    target.monthTxv = null;
  }
}
