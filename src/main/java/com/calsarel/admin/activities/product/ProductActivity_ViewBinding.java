/*
 * Binds ProductActivity's six view fields from the layout and clears them in unbind; it attaches
 * no listeners, since ProductActivity wires its own. Each lookup throws if the id is missing or
 * the view has a different type. The one-argument constructor searches the activity's decor view.
 */
package com.calsarel.admin.activities.product;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ProductActivity_ViewBinding implements Unbinder {
  private ProductActivity target;

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProductActivity_ViewBinding(ProductActivity target, View source) {
    this.target = target;

    target.descTxv = Utils.findRequiredViewAsType(source, R.id.desc_txv, "field 'descTxv'", TextView.class);
    target.avgTxv = Utils.findRequiredViewAsType(source, R.id.avg_txv, "field 'avgTxv'", TextView.class);
    target.priceTxv = Utils.findRequiredViewAsType(source, R.id.price_txv, "field 'priceTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", ImageView.class);
    target.servicesRecycler = Utils.findRequiredViewAsType(source, R.id.services_recycler, "field 'servicesRecycler'", RecyclerView.class);
    target.moreImv = Utils.findRequiredViewAsType(source, R.id.more_imv, "field 'moreImv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProductActivity target = this.target;
    // Calling unbind twice throws, since target is null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding these views after unbind.
    target.descTxv = null;
    target.avgTxv = null;
    target.priceTxv = null;
    target.imageImv = null;
    target.servicesRecycler = null;
    target.moreImv = null;
  }
}
