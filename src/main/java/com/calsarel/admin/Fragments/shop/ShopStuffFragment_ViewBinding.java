/*
 * ButterKnife binding that finds membersRecycler in the inflated view when constructed, and sets
 * it back to null on unbind. The target is cleared first, so a second unbind throws.
 */
package com.calsarel.admin.Fragments.shop;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ShopStuffFragment_ViewBinding implements Unbinder {
  private ShopStuffFragment target;

  @UiThread
  public ShopStuffFragment_ViewBinding(ShopStuffFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing or the view isn't a RecyclerView.
    target.membersRecycler = Utils.findRequiredViewAsType(source, R.id.members_recycler, "field 'membersRecycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShopStuffFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.membersRecycler = null;
  }
}
