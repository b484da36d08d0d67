/*
 * ButterKnife binding that sets ShopServicesFragment.servicesRecycler from services_recycler in
 * the inflated view and clears it again in unbind.
 */
package com.calsarel.admin.Fragments.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ShopServicesFragment_ViewBinding implements Unbinder {
  private ShopServicesFragment target;

  public ShopServicesFragment_ViewBinding(ShopServicesFragment target, View source) {
    this.target = target;

    target.servicesRecycler = Utils.findRequiredViewAsType(source, R.id.services_recycler, "field 'servicesRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopServicesFragment target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.servicesRecycler = null;
  }
}
