/*
 * Performs the ButterKnife binding for UserViewHolder. The constructor looks up each view by id in
 * the row view and assigns it to the holder's matching public field. Each lookup is required, so a
 * layout that lacks one of these ids fails when the holder is bound. unbind nulls those fields and
 * drops the target.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class UserViewHolder_ViewBinding implements Unbinder {
  private UserViewHolder target;

  public UserViewHolder_ViewBinding(UserViewHolder target, View view) {
    this.target = target;

    target.openLayout = Utils.findRequiredViewAsType(view, R.id.open_layout, "field 'openLayout'", LinearLayout.class);
    target.nameTxv = Utils.findRequiredViewAsType(view, R.id.name_txv, "field 'nameTxv'", TextView.class);
    target.emailTxv = Utils.findRequiredViewAsType(view, R.id.email_txv, "field 'emailTxv'", TextView.class);
    target.imageImv = Utils.findRequiredViewAsType(view, R.id.image_imv, "field 'imageImv'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserViewHolder target = this.target;
    // A null target means unbind already ran. The target is cleared before the fields, so a
    // repeated call ends here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.openLayout = null;
    target.nameTxv = null;
    target.emailTxv = null;
    target.imageImv = null;
  }
}
