/*
 * Binding for ShopReviewsFragment: the constructor finds reviews_recycler in the inflated view and
 * assigns it to reviewsRecycler, failing if it is absent or not a RecyclerView; unbind clears the
 * field.
 */
package com.calsarel.admin.Fragments.shop;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ShopReviewsFragment_ViewBinding implements Unbinder {
  private ShopReviewsFragment target;

  public ShopReviewsFragment_ViewBinding(ShopReviewsFragment target, View source) {
    this.target = target;

    target.reviewsRecycler = Utils.findRequiredViewAsType(source, R.id.reviews_recycler, "field 'reviewsRecycler'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ShopReviewsFragment target = this.target;
    // A second unbind throws, because the first one nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reviewsRecycler = null;
  }
}
