/*
 * Binds EnterMobileActivity's mobile row and error text by id and routes the send button to
 * validateInput through a debouncing listener. unbind clears both fields and the listener, and
 * throws if it runs twice.
 */
package com.calsarel.admin.activities.User;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class EnterMobileActivity_ViewBinding implements Unbinder {
  private EnterMobileActivity target;

  /**
   * Holds the send button so unbind can remove its listener.
   */
  private View view2131296766;

  public EnterMobileActivity_ViewBinding(EnterMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnterMobileActivity_ViewBinding(final EnterMobileActivity target, View source) {
    this.target = target;

    View view;
    target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.mobile_layout, "field 'mobileLayout'", LinearLayout.class);
    target.mobileErrorTxv = Utils.findRequiredViewAsType(source, R.id.mobile_error_txv, "field 'mobileErrorTxv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'validateInput'");
    view2131296766 = view;
    // Debouncing ignores rapid repeat taps, so one quick double tap triggers a single lookup.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateInput();
      }
    });
  }

  @Override
  public void unbind() {
    EnterMobileActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of touching cleared
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mobileLayout = null;
    target.mobileErrorTxv = null;

    view2131296766.setOnClickListener(null);
    view2131296766 = null;
  }
}
