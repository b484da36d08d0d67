/*
 * Fills the five view fields of a QueueViewHolder from a row view and clears them again. Every
 * lookup is required and type-checked, so the row layout must contain all five ids with matching
 * classes. unbind nulls each field and forgets the holder, so it can run only once.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;
import com.calsarel.admin.Views.SwipeReveal.SwipeRevealLayout;

public class QueueViewHolder_ViewBinding implements Unbinder {
  private QueueViewHolder target;

  public QueueViewHolder_ViewBinding(QueueViewHolder target, View source) {
    this.target = target;

    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", ImageView.class);
    target.leaveLayout = Utils.findRequiredViewAsType(source, R.id.leave_layout, "field 'leaveLayout'", RelativeLayout.class);
    target.infoLayout = Utils.findRequiredViewAsType(source, R.id.info_layout, "field 'infoLayout'", RelativeLayout.class);
    // The class check here is against SwipeRevealLayout, so a plain layout at swipe_layout throws.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipe_layout, "field 'swipeLayout'", SwipeRevealLayout.class);
  }

  @Override
  public void unbind() {
    QueueViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nameTxv = null;
    target.imageImv = null;
    target.leaveLayout = null;
    target.infoLayout = null;
    target.swipeLayout = null;
  }
}
