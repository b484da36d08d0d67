/*
 * The one-argument constructor binds against the activity's decor view. The two-argument one looks
 * up four views by id, failing if any is missing, and wires the save button to validateInput.
 * unbind nulls those fields, detaches the click listener and drops the target.
 */
package com.calsarel.admin.activities.User;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

/**
 * Binds ResetPasswordActivity's annotated fields and its save-button click. unbind releases them
 * again.
 */
public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  /**
   * Kept so that unbind can remove the click listener from the same save button.
   */
  private View view2131296740;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Lookups run against the whole window, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.errorNewPassTxv = Utils.findRequiredViewAsType(source, R.id.newPass_error_txv, "field 'errorNewPassTxv'", TextView.class);
    target.errorNotMatchPassTxv = Utils.findRequiredViewAsType(source, R.id.pass_not_match_error_txv, "field 'errorNotMatchPassTxv'", TextView.class);
    target.newPassLayout = Utils.findRequiredViewAsType(source, R.id.new_pass_layout, "field 'newPassLayout'", LinearLayout.class);
    target.confirmPassLayout = Utils.findRequiredViewAsType(source, R.id.confirm_pass_layout, "field 'confirmPassLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.save_btn, "method 'validateInput'");
    view2131296740 = view;
    // DebouncingOnClickListener ignores clicks that arrive too close together, so a double tap
    // does not run validateInput twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.validateInput();
      }
    });
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorNewPassTxv = null;
    target.errorNotMatchPassTxv = null;
    target.newPassLayout = null;
    target.confirmPassLayout = null;

    view2131296740.setOnClickListener(null);
    view2131296740 = null;
  }
}
