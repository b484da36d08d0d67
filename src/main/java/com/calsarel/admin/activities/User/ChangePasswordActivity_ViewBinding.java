/*
 * Connects ChangePasswordActivity to its inflated views. The constructor looks up each required
 * view by id, casts it, and stores it in the matching activity field. It also hooks the save
 * button to validateInput through a debouncing click listener. unbind reverses this by clearing
 * every field and the listener, and it may run only once. The one-argument constructor searches
 * the activity's whole decor view.
 */
package com.calsarel.admin.activities.User;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class ChangePasswordActivity_ViewBinding implements Unbinder {
  private ChangePasswordActivity target;

  /**
   * Keeps the save button so unbind can detach its listener after the activity's fields are
   * cleared.
   */
  private View view2131296740;

  public ChangePasswordActivity_ViewBinding(ChangePasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangePasswordActivity_ViewBinding(final ChangePasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, naming the quoted field, so a layout edit that drops a view fails at bind time.
    target.errorOldPassTxv = Utils.findRequiredViewAsType(source, R.id.oldPass_error_txv, "field 'errorOldPassTxv'", TextView.class);
    target.errorNewPassTxv = Utils.findRequiredViewAsType(source, R.id.newPass_error_txv, "field 'errorNewPassTxv'", TextView.class);
    target.errorNotMatchPassTxv = Utils.findRequiredViewAsType(source, R.id.pass_not_match_error_txv, "field 'errorNotMatchPassTxv'", TextView.class);
    target.oldPassLayout = Utils.findRequiredViewAsType(source, R.id.old_pass_layout, "field 'oldPassLayout'", LinearLayout.class);
    target.newPassLayout = Utils.findRequiredViewAsType(source, R.id.new_pass_layout, "field 'newPassLayout'", LinearLayout.class);
    target.confirmPassLayout = Utils.findRequiredViewAsType(source, R.id.confirm_pass_layout, "field 'confirmPassLayout'", LinearLayout.class);
    target.forgotPasswordTxv = Utils.findRequiredViewAsType(source, R.id.forgot_password_txv, "field 'forgotPasswordTxv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'validateInput'");
    view2131296740 = view;
    // The debouncing listener ignores repeated clicks in quick succession, so a fast double tap
    // does not start validation and the change request twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateInput();
      }
    });
  }

  @Override
  public void unbind() {
    ChangePasswordActivity target = this.target;
    // A second unbind finds target already null and throws, so unbinding twice is reported rather
    // than silently ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorOldPassTxv = null;
    target.errorNewPassTxv = null;
    target.errorNotMatchPassTxv = null;
    target.oldPassLayout = null;
    target.newPassLayout = null;
    target.confirmPassLayout = null;
    target.forgotPasswordTxv = null;

    // Removing the listener drops the anonymous class's hold on target, so the button no longer
    // keeps the activity reachable.
    view2131296740.setOnClickListener(null);
    view2131296740 = null;
  }
}
