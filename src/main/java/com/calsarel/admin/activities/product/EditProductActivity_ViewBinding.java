/*
 * Binds the edit-product screen's views into EditProductActivity's fields, wires the done icon to
 * validateInput, and undoes both in unbind. The two-argument constructor does the work; the
 * one-argument form searches the activity's whole decor view. Each lookup throws if the id is
 * missing or the view has another type, so the layout must contain every id listed here.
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

public class EditProductActivity_ViewBinding implements Unbinder {
  /**
   * Set only from construction until unbind; null afterwards marks the binding as cleared.
   */
  private EditProductActivity target;

  /**
   * Kept so unbind can detach the click listener from the done icon.
   */
  private View view7f0900e7;

  @UiThread
  public EditProductActivity_ViewBinding(EditProductActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditProductActivity_ViewBinding(final EditProductActivity target, View source) {
    this.target = target;

    View view;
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
    // The description string names validateInput, so a missing done_imv produces a readable error
    // instead of a bare failure.
    view = Utils.findRequiredView(source, R.id.done_imv, "method 'validateInput'");
    view7f0900e7 = view;
    // The debouncing listener suppresses taps that arrive in quick succession before forwarding to
    // validateInput.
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
    EditProductActivity target = this.target;
    // A second unbind throws instead of running on a binding that is already cleared.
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

    // Removing the listener drops the view's reference to the anonymous class that holds the
    // activity.
    view7f0900e7.setOnClickListener(null);
    view7f0900e7 = null;
  }
}
