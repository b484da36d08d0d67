/*
 * initData pulls the user, type and verifyType from the "data" bundle. verifyType picks whether
 * the mobile or the email is used for resending and checking. validateInput trims the code and
 * stops with the error view if Validations.isValidCode rejects it. Otherwise it resets the error
 * styling and either checks a reset code (type 3) or verifies the account, with the code as the
 * user's verify token.
 */
package com.calsarel.admin.activities.User;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsarel.admin.API.AuthAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.User;

/**
 * Takes the code sent to the user's email (verifyType 2) or mobile (verifyType 1). Type 2 verifies
 * the account; type 3 checks a password-reset code and moves on to ResetPasswordActivity.
 */
public class VerificationActivity extends BaseActivity {

    TextView codeErrorTxv;
    LinearLayout codeLayout;
    private EditText codeEdt;

    Bundle bundle;
    User user;
    int type, verifyType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);
        initData();
        initView();
    }

    public void initData() {
        bundle = getIntent().getBundleExtra("data");
        // Bundle.getInt gives 0 for an absent key, which is neither 1 nor 3, so such a screen uses
        // the email and the account-verify path.
        user = bundle.getParcelable("user");
        type = bundle.getInt("type");
        verifyType = bundle.getInt("verifyType");
        // Login's error path sends no "toDo", which verifyAccountApi needs.
        if (bundle.getString("toDo") == null)
            bundle.putString("toDo", verifyType == 1 ? "VERIFY_MOBILE" : "VERIFY_EMAIL");
    }

    public void initView() {
        CustomHeader.setToolbar(this, getString(R.string.verify));
        codeErrorTxv = findViewById(R.id.code_error_txv);
        codeLayout = findViewById(R.id.code_layout);
        codeEdt = codeLayout.findViewById(R.id.input_edt);
        codeEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        Utility.setRawView(this, codeLayout, R.drawable.ic_lock, codeEdt, getString(R.string.verification_code), "");
        findViewById(R.id.confirm_btn).setOnClickListener(v -> validateInput());
        findViewById(R.id.send_again_txv).setOnClickListener(v -> AuthAPI.resendVerifyApi(this, emailOrMobile()));
    }

    private String emailOrMobile() {
        // verifyType 1 gives the mobile; any other value, 2 included, gives the email.
        return verifyType == 1 ? user.getMobile() : user.getEmail();
    }

    public void validateInput() {
        String code = codeEdt.getText().toString().trim();
        if (!Validations.isValidCode(code)) {
            Validations.animateView(this, codeErrorTxv, codeLayout);
            return;
        }
        // Clears a previous error by hiding its text and setting the row's line_view back to gray.
        codeErrorTxv.setVisibility(View.GONE);
        codeLayout.findViewById(R.id.line_view).setBackgroundColor(getResources().getColor(R.color.gray));
        if (type == 3) {
            // A code the server rejects shows the same error, through this callback, as a code
            // that fails the local check.
            AuthAPI.enterCodeApi(this, code, emailOrMobile(), bundle,
                    error -> Validations.animateView(this, codeErrorTxv, codeLayout));
        } else {
            user.setVerifyToken(code);
            AuthAPI.verifyAccountApi(this, user, bundle);
        }
    }
}
