/*
 * Binds EnterEmailActivity's email row and error text by id and routes the send button to
 * validateInput through a debouncing listener; unbind clears both fields and the listener and
 * throws if run twice.
 */
package com.calsarel.admin.activities.User;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class EnterEmailActivity_ViewBinding implements Unbinder {
  private EnterEmailActivity target;

  /**
   * Holds the send button so unbind can remove its click listener.
   */
  private View view2131296766;

  public EnterEmailActivity_ViewBinding(EnterEmailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnterEmailActivity_ViewBinding(final EnterEmailActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the id is missing or the view is not of the requested type.
    target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", LinearLayout.class);
    target.emailErrorTxv = Utils.findRequiredViewAsType(source, R.id.email_error_txv, "field 'emailErrorTxv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.send_btn, "method 'validateInput'");
    view2131296766 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateInput();
      }
    });
  }

  @Override
  public void unbind() {
    EnterEmailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailLayout = null;
    target.emailErrorTxv = null;

    // Clearing the listener releases the anonymous class's reference to the activity.
    view2131296766.setOnClickListener(null);
    view2131296766 = null;
  }
}
