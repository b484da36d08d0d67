/*
 * Connects an ExceptionViewHolder to the views of its row: the constructor assigns eight fields by
 * id lookup and unbind sets them all back to null. Construction must precede unbind, and unbind
 * works only once.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;
import com.calsarel.admin.Views.SwipeReveal.SwipeRevealLayout;

public class ExceptionViewHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; serves as the marker that the bindings are gone.
   */
  private ExceptionViewHolder target;

  /**
   * Must run on the UI thread; each required lookup throws if the id is absent or the view is not
   * the requested class, naming the field in the error.
   */
  @UiThread
  public ExceptionViewHolder_ViewBinding(ExceptionViewHolder target, View source) {
    this.target = target;

    target.fromTxv = Utils.findRequiredViewAsType(source, R.id.from_txv, "field 'fromTxv'", TextView.class);
    target.toTxv = Utils.findRequiredViewAsType(source, R.id.to_txv, "field 'toTxv'", TextView.class);
    target.dateTxv = Utils.findRequiredViewAsType(source, R.id.date_txv, "field 'dateTxv'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", RelativeLayout.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRevealLayout.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", RelativeLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind finds target null and throws rather than clearing fields that are already
    // cleared.
    ExceptionViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Releasing each reference keeps a retained holder from keeping the row's views alive.
    target.fromTxv = null;
    target.toTxv = null;
    target.dateTxv = null;
    target.infoLayout = null;
    target.actionLayout = null;
    target.swipeLayout = null;
    target.deleteLayout = null;
    target.editLayout = null;
  }
}
