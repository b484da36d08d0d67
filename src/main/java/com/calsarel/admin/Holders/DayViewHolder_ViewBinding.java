/*
 * Assigns a DayViewHolder's three views from a row and later releases them; unbind may run only
 * once, after construction.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class DayViewHolder_ViewBinding implements Unbinder {
  private DayViewHolder target;

  /**
   * Throws IllegalStateException if a listed id is missing from source or names a view of the
   * wrong type.
   */
  @UiThread
  public DayViewHolder_ViewBinding(DayViewHolder target, View source) {
    this.target = target;

    target.openLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", LinearLayout.class);
    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.dateTxv = Utils.findRequiredViewAsType(source, R.id.date_txv, "field 'dateTxv'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is cleared before its fields, so a repeated call fails at the null check instead
    // of passing silently.
    DayViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openLayout = null;
    target.nameTxv = null;
    target.dateTxv = null;
  }
}
