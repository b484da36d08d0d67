/*
 * Binding for ShopProductsFragment: the constructor finds products_recycler in the inflated view
 * and assigns it to productsRecycler, failing if it is absent or not a RecyclerView; unbind clears
 * the field.
 */
package com.calsarel.admin.Fragments.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ShopProductsFragment_ViewBinding implements Unbinder {
  private ShopProductsFragment target;

  public ShopProductsFragment_ViewBinding(ShopProductsFragment target, View source) {
    this.target = target;

    target.productsRecycler = Utils.findRequiredViewAsType(source, R.id.products_recycler, "field 'productsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopProductsFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productsRecycler = null;
  }
}
