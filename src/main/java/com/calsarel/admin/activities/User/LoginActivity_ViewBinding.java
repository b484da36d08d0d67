/*
 * Connects LoginActivity's annotated fields and its sign-in click handler to views found under a
 * source view, and disconnects them again. The one-argument constructor uses the activity window's
 * decor view as that source. Each lookup is required, so a missing id or wrong view type throws
 * instead of leaving a field null. unbind clears every field and the click listener and may be
 * called only once.
 */
package com.calsarel.admin.activities.User;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class LoginActivity_ViewBinding implements Unbinder {
    /**
     * Held so unbind can reach the activity; set to null there to mark the bindings as cleared.
     */
    private LoginActivity target;

    /**
     * Kept so unbind can remove the listener set on the sign-in button.
     */
    private View view2131296782;

    public LoginActivity_ViewBinding(LoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        target.emailOrMobileLayout = Utils.findRequiredViewAsType(source, R.id.email_or_mobile_layout, "field 'emailOrMobileLayout'", LinearLayout.class);
        target.passLayout = Utils.findRequiredViewAsType(source, R.id.password_layout, "field 'passLayout'", LinearLayout.class);
        target.signupTxv = Utils.findRequiredViewAsType(source, R.id.signup_txv, "field 'signupTxv'", TextView.class);
        target.passErrorTxv = Utils.findRequiredViewAsType(source, R.id.password_error_txv, "field 'passErrorTxv'", TextView.class);
        target.emailErrorTxv = Utils.findRequiredViewAsType(source, R.id.email_error_txv, "field 'emailErrorTxv'", TextView.class);
        target.forgotPasswordTxv = Utils.findRequiredViewAsType(source, R.id.forgot_password_txv, "field 'forgotPasswordTxv'", TextView.class);
        target.facebookBtn = Utils.findRequiredViewAsType(source, R.id.facebook_btn, "field 'facebookBtn'", Button.class);
        view = Utils.findRequiredView(source, R.id.signin_btn, "method 'validateInput'");
        view2131296782 = view;
        // The debouncing listener filters rapid repeat clicks, so a quick double tap does not send
        // two login requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.validateInput();
            }
        });
    }

    @Override
    public void unbind() {
        LoginActivity target = this.target;
        // A second call throws rather than silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailOrMobileLayout = null;
        target.passLayout = null;
        target.signupTxv = null;
        target.passErrorTxv = null;
        target.emailErrorTxv = null;
        target.forgotPasswordTxv = null;
        target.facebookBtn = null;

        view2131296782.setOnClickListener(null);
        view2131296782 = null;
    }
}
