/*
 * Connects AddProductActivity's annotated view fields to the views of its layout and routes clicks
 * on the done button to validateInput. The one-argument constructor searches the activity's whole
 * window. unbind reverses every assignment so the activity no longer points at its views.
 */
package com.calsarel.admin.activities.product;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddProductActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value means the bindings were already released.
   */
  private AddProductActivity target;

  /**
   * Kept so unbind can remove the click listener installed on it.
   */
  private View doneView;

  @UiThread
  public AddProductActivity_ViewBinding(AddProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddProductActivity_ViewBinding(final AddProductActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws an exception naming the field if the id is missing or has another view
    // type, instead of leaving the field null.
    target.avgErrorTxv = Utils.findRequiredViewAsType(source, R.id.avg_error_txv, "field 'avgErrorTxv'", TextView.class);
    target.nameErrorTxv = Utils.findRequiredViewAsType(source, R.id.name_error_txv, "field 'nameErrorTxv'", TextView.class);
    target.priceErrorTxv = Utils.findRequiredViewAsType(source, R.id.price_error_txv, "field 'priceErrorTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", CircleImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
    target.descLayout = Utils.findRequiredViewAsType(source, R.id.desc_layout, "field 'descLayout'", LinearLayout.class);
    target.avgLayout = Utils.findRequiredViewAsType(source, R.id.avg_layout, "field 'avgLayout'", LinearLayout.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
    target.servicesRecycler = Utils.findRequiredViewAsType(source, R.id.services_recycler, "field 'servicesRecycler'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.done_imv, "method 'validateInput'");
    doneView = view;
    // The debouncing listener drops rapid repeat clicks, so a fast double tap does not run
    // validateInput twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateInput();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddProductActivity target = this.target;
    // A second unbind throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avgErrorTxv = null;
    target.nameErrorTxv = null;
    target.priceErrorTxv = null;
    target.imageImv = null;
    target.progressBar = null;
    target.nameLayout = null;
    target.descLayout = null;
    target.avgLayout = null;
    target.priceLayout = null;
    target.servicesRecycler = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
