/*
 * Wires the six views of a notification row into a NotificationViewHolder and clears them again.
 * The constructor looks each view up by id in the given source view and stores it in the holder's
 * public fields. unbind nulls those fields and forgets the holder, so it works once per binding
 * instance; a second call throws.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class NotificationViewHolder_ViewBinding implements Unbinder {
  private NotificationViewHolder target;

  public NotificationViewHolder_ViewBinding(NotificationViewHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name in its message when the id is missing or the view has
    // another type, so a layout mismatch shows up as soon as the row is bound.
    target.openLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", RelativeLayout.class);
    target.containerLayout = Utils.findRequiredViewAsType(source, R.id.container_layout, "field 'containerLayout'", RelativeLayout.class);
    target.titleTxv = Utils.findRequiredViewAsType(source, R.id.title_txv, "field 'titleTxv'", TextView.class);
    target.bodyTxv = Utils.findRequiredViewAsType(source, R.id.body_txv, "field 'bodyTxv'", TextView.class);
    target.createdAtTxv = Utils.findRequiredViewAsType(source, R.id.created_at_txv, "field 'createdAtTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", ImageView.class);
  }

  @Override
  public void unbind() {
    NotificationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openLayout = null;
    target.containerLayout = null;
    target.titleTxv = null;
    target.bodyTxv = null;
    target.createdAtTxv = null;
    target.imageImv = null;
  }
}
