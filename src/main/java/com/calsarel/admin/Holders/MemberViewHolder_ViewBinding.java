/*
 * Assigns the four views of a MemberViewHolder from its row and clears them again on unbind;
 * construction precedes unbind, which may run only once.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class MemberViewHolder_ViewBinding implements Unbinder {
  private MemberViewHolder target;

  @UiThread
  public MemberViewHolder_ViewBinding(MemberViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException when the id is missing or of another view
    // type, with the quoted field name in the message.
    target.openLayout = Utils.findRequiredViewAsType(source, R.id.open_layout, "field 'openLayout'", LinearLayout.class);
    target.nameTxv = Utils.findRequiredViewAsType(source, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", ImageView.class);
    target.typeImv = Utils.findRequiredViewAsType(source, R.id.type_imv, "field 'typeImv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Nulling target before the fields makes a second unbind throw at the check.
    MemberViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openLayout = null;
    target.nameTxv = null;
    target.imageImv = null;
    target.typeImv = null;
  }
}
