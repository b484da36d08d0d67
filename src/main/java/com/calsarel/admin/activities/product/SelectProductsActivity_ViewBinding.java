/*
 * Finds the four views of SelectProductsActivity by id and stores them in its bound fields,
 * searching the window's decor view when no source view is given. unbind clears the target
 * reference first and then nulls those fields, so a second call throws IllegalStateException.
 */
package com.calsarel.admin.activities.product;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class SelectProductsActivity_ViewBinding implements Unbinder {
  private SelectProductsActivity target;

  public SelectProductsActivity_ViewBinding(SelectProductsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SelectProductsActivity_ViewBinding(SelectProductsActivity target, View source) {
    this.target = target;

    // Each lookup fails with the quoted field name when the id is missing or the view has a
    // different type.
    target.productsRecycler = Utils.findRequiredViewAsType(source, R.id.products_recycler, "field 'productsRecycler'", RecyclerView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.timeTxv = Utils.findRequiredViewAsType(source, R.id.time_txv, "field 'timeTxv'", TextView.class);
    target.costTxv = Utils.findRequiredViewAsType(source, R.id.cost_txv, "field 'costTxv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectProductsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productsRecycler = null;
    target.submitBtn = null;
    target.timeTxv = null;
    target.costTxv = null;
  }
}
