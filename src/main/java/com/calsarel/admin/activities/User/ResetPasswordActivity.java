/*
 * Lets the user set a new password once a reset code has been obtained, then sends it with that
 * code to AuthAPI.resetPasswordApi. The starting activity passes the user and code in a "data"
 * bundle; initData reads them before initView sets up the two password fields. Saving builds a
 * request from the user's email and mobile and the new password, and submits it only if the
 * password passes format validation and matches the confirmation.
 */
package com.calsarel.admin.activities.User;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsarel.admin.API.AuthAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.requests.ResetPasswordRequest;

public class ResetPasswordActivity extends BaseActivity {

    @BindView(R.id.newPass_error_txv)
    TextView errorNewPassTxv;
    @BindView(R.id.pass_not_match_error_txv)
    TextView errorNotMatchPassTxv;
    @BindView(R.id.new_pass_layout)
    LinearLayout newPassLayout;
    @BindView(R.id.confirm_pass_layout)
    LinearLayout confirmPassLayout;
    private EditText confirmPassEdt, newPassEdt;
    /**
     * Defaults to an empty User and empty code so validateInput has values to read when no data
     * bundle was passed.
     */
    User user = new User();
    String code = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);
        initData();
        initView();
    }

    public void initData() {
        Bundle b = getIntent().getBundleExtra("data");
        if (b != null) {
            user = b.getParcelable("user");
            code = b.getString("code");
        }

    }

    public void initView() {
        CustomHeader.setToolbar(this, getResources().getString(R.string.reset_password));
        newPassEdt = newPassLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this, newPassLayout, R.drawable.ic_lock, newPassEdt,
                getString(R.string.new_password), "");
        confirmPassEdt = confirmPassLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this, confirmPassLayout, R.drawable.ic_lock, confirmPassEdt,
                getString(R.string.confirm_password), "");


    }




    @OnClick(R.id.save_btn)
    public void validateInput() {
        // Both fields are trimmed, so surrounding spaces neither count toward the password nor
        // cause a mismatch; for example " abc1 " and "abc1" match.
        String pass = newPassEdt.getText().toString().trim();
        String confirmPass = confirmPassEdt.getText().toString().trim();
        ResetPasswordRequest resetPasswordRequest = new ResetPasswordRequest();
        // Email and mobile are each copied only when set, so a user with both sends both.
        if (user.getMobile() != null)
            resetPasswordRequest.setMobile(user.getMobile());
        if (user.getEmail() != null)
            resetPasswordRequest.setEmail(user.getEmail());
        resetPasswordRequest.setPassword(pass);
        // The format check is stored first so it always runs and shows its error even when the
        // passwords do not match.
        boolean passFormatCheck = Validations.animatePasswordView(this, pass, errorNewPassTxv, newPassLayout);

        boolean validate = Validations.animatePasswordNotMatchView(this, pass, confirmPass, errorNotMatchPassTxv, confirmPassLayout)
                && passFormatCheck;
        if (validate) {
            AuthAPI.resetPasswordApi(this,code,resetPasswordRequest);
        }
    }


}
