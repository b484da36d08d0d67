/*
 * Looks up the dialog's four annotated views inside its window and assigns them to its fields;
 * unbind later sets those fields back to null.
 */
package com.calsarel.admin.Fragments;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class SelectProductsFragment_ViewBinding implements Unbinder {
  private SelectProductsFragment target;

  public SelectProductsFragment_ViewBinding(SelectProductsFragment target) {
    // A Dialog's content sits in its window, so the window's decor view is the root for every
    // lookup.
    this(target, target.getWindow().getDecorView());
  }

  public SelectProductsFragment_ViewBinding(SelectProductsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with the quoted field description if the view is missing or has
    // another type.
    target.productsRecycler = Utils.findRequiredViewAsType(source, R.id.products_recycler, "field 'productsRecycler'", RecyclerView.class);
    target.submitBtn = Utils.findRequiredViewAsType(source, R.id.submit_btn, "field 'submitBtn'", Button.class);
    target.timeTxv = Utils.findRequiredViewAsType(source, R.id.time_txv, "field 'timeTxv'", TextView.class);
    target.costTxv = Utils.findRequiredViewAsType(source, R.id.cost_txv, "field 'costTxv'", TextView.class);
  }

  @Override
  public void unbind() {
    SelectProductsFragment target = this.target;
    // target is set to null on the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.productsRecycler = null;
    target.submitBtn = null;
    target.timeTxv = null;
    target.costTxv = null;
  }
}
