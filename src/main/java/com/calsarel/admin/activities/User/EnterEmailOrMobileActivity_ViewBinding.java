/*
 * Binds EnterEmailOrMobileActivity's input row and error text by id and routes the enter button to
 * validateInput through a debouncing listener, so quick repeated taps do not repeat the lookup.
 * unbind clears both fields and the listener and throws if called a second time.
 */
package com.calsarel.admin.activities.User;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class EnterEmailOrMobileActivity_ViewBinding implements Unbinder {
  private EnterEmailOrMobileActivity target;

  /**
   * Holds the enter button so unbind can detach its listener.
   */
  private View view2131296511;

  public EnterEmailOrMobileActivity_ViewBinding(EnterEmailOrMobileActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public EnterEmailOrMobileActivity_ViewBinding(final EnterEmailOrMobileActivity target,
      View source) {
    this.target = target;

    View view;
    target.emailOrMobileLayout = Utils.findRequiredViewAsType(source, R.id.email_or_mobile_layout, "field 'emailOrMobileLayout'", LinearLayout.class);
    target.emailErrorTxv = Utils.findRequiredViewAsType(source, R.id.email_error_txv, "field 'emailErrorTxv'", TextView.class);
    // findRequiredView throws, naming validateInput in the message, if the layout has no enter
    // button.
    view = Utils.findRequiredView(source, R.id.enter_btn, "method 'validateInput'");
    view2131296511 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateInput();
      }
    });
  }

  @Override
  public void unbind() {
    EnterEmailOrMobileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailOrMobileLayout = null;
    target.emailErrorTxv = null;

    // Dropping the listener releases its reference to the activity.
    view2131296511.setOnClickListener(null);
    view2131296511 = null;
  }
}
