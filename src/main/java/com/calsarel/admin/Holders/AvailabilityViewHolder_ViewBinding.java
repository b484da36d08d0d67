/*
 * Binds and releases the views of an AvailabilityViewHolder: the constructor looks up each child
 * of the row by id and stores it in the holder's public fields, and unbind clears them again. The
 * two are meant to run in that order, once each, since unbind refuses a second call.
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

public class AvailabilityViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private AvailabilityViewHolder target;

  /**
   * Must run on the UI thread; each lookup throws IllegalStateException when the id is missing or
   * the view has another type, and the quoted text names the field in that message.
   */
  @UiThread
  public AvailabilityViewHolder_ViewBinding(AvailabilityViewHolder target, View source) {
    this.target = target;

    target.fromTxv = Utils.findRequiredViewAsType(source, R.id.from_txv, "field 'fromTxv'", TextView.class);
    target.toTxv = Utils.findRequiredViewAsType(source, R.id.to_txv, "field 'toTxv'", TextView.class);
    target.dayTxv = Utils.findRequiredViewAsType(source, R.id.day_txv, "field 'dayTxv'", TextView.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", RelativeLayout.class);
    target.actionLayout = Utils.findRequiredViewAsType(source, R.id.action_layout, "field 'actionLayout'", LinearLayout.class);
    target.openLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", RelativeLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRevealLayout.class);
    target.deleteLayout = Utils.findRequiredViewAsType(source, R.id.delete_layout, "field 'deleteLayout'", RelativeLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reading target into a local and clearing the field before nulling views means a second
    // unbind always hits the null check and throws.
    AvailabilityViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the row's views be collected even if the holder object
    // itself lives on.
    target.fromTxv = null;
    target.toTxv = null;
    target.dayTxv = null;
    target.infoLayout = null;
    target.actionLayout = null;
    target.openLayout = null;
    target.swipeLayout = null;
    target.deleteLayout = null;
    target.editLayout = null;
  }
}
