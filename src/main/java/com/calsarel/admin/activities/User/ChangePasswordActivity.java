/*
 * Lets the user change their password from three input rows. onCreate inflates the layout,
 * initView fills each row with a lock icon and hint, and listeners sends the forgot-password link
 * to EnterEmailOrMobileActivity. The save button, wired by the matching view binding, calls
 * validateInput. validateInput checks all three fields and calls UserAPI.changePassword only when
 * every check passes.
 */
package com.calsarel.admin.activities.User;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsarel.admin.API.UserAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.requests.ChangePasswordRequest;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.forgot_password_txv)
    TextView forgotPasswordTxv;
    @BindView(R.id.oldPass_error_txv)
    TextView errorOldPassTxv;
    @BindView(R.id.newPass_error_txv)
    TextView errorNewPassTxv;

    @BindView(R.id.pass_not_match_error_txv)
    TextView errorNotMatchPassTxv;

    @BindView(R.id.old_pass_layout)
    LinearLayout oldPassLayout;
    @BindView(R.id.new_pass_layout)
    LinearLayout newPassLayout;
    @BindView(R.id.confirm_pass_layout)
    LinearLayout confirmPassLayout;

    /**
     * Each edit text lives inside one of the bound row layouts and is looked up by the shared
     * input_edt id, so it stays null until initView runs.
     */
    private EditText oldPassEdt, newPassEdt, confirmPassEdt;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        // initView needs the inflated layout, so it must run after setContentView; the row layouts
        // and their inner edit texts do not exist before that.
        initView();
        listeners();
    }

    //<editor-fold desc="Base Operations">
    public void initView() {
        CustomHeader.setToolbar(this, getResources().getString(R.string.change_pass));
        //<editor-fold desc="Old Password">
        oldPassEdt = oldPassLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this, oldPassLayout, R.drawable.ic_lock, oldPassEdt, getString(R.string.old_password), "");
        //</editor-fold>
        //<editor-fold desc="New Password">
        newPassEdt = newPassLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this, newPassLayout, R.drawable.ic_lock, newPassEdt, getString(R.string.new_password), "");
        //</editor-fold>
        //<editor-fold desc="Confirm Password">
        confirmPassEdt = confirmPassLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this, confirmPassLayout, R.drawable.ic_lock, confirmPassEdt, getString(R.string.confirm_password), "");
//</editor-fold>
    }

    public void listeners() {
        forgotPasswordTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Type 3 reaches EnterEmailOrMobileActivity, which stores it and copies it
                // unchanged into the bundle sent with the forgot-password request.
                bundle.putInt("type", 3);
                IntentClass.goToActivity(ChangePasswordActivity.this, EnterEmailOrMobileActivity.class, bundle);
            }
        });
    }
    //</editor-fold>

    //<editor-fold desc="Validation">
    @OnClick(R.id.save_btn)
    public void validateInput() {
        String oldPassStr = oldPassEdt.getText().toString().trim();
        String newPassStr = newPassEdt.getText().toString().trim();
        String confirmPassStr = confirmPassEdt.getText().toString().trim();
        // The request carries only the old and new passwords; the confirmation is used for the
        // match check and is never sent.
        ChangePasswordRequest changePasswordRequest = new ChangePasswordRequest();
        changePasswordRequest.setOldPassword(oldPassStr);
        changePasswordRequest.setPassword(newPassStr);
        boolean isValidData = Validations.animatePasswordView(this, oldPassStr, errorOldPassTxv, oldPassLayout);
        // Each check runs before its result is combined with &&, so every failing row shows its
        // error and animation in the same tap instead of stopping at the first failure. For
        // example, an empty old password and a mismatched confirmation are both flagged at once.
        isValidData = Validations.animatePasswordView(this, newPassStr, errorNewPassTxv, newPassLayout)
                && isValidData;
        isValidData = Validations.animatePasswordNotMatchView(this, newPassStr, confirmPassStr, errorNotMatchPassTxv, confirmPassLayout)
                && isValidData;
        if (isValidData) {
            // Nothing is sent unless all three checks passed; on any failure the screen stays as
            // it is, with the errors shown.
            UserAPI.changePassword(this, changePasswordRequest);
        }
    }
    //</editor-fold>
}
