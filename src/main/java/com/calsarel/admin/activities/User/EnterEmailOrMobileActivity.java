/*
 * Starts password recovery from an email address or a mobile number. initData reads an optional
 * type from the data bundle, initView sets up one input row, and the enter button runs
 * validateInput. Text that passes the combined format check goes to checkIsExist, which asks
 * whether any account uses it. If one does, AuthAPI.forgotPassword gets a fresh bundle holding the
 * type, a user carrying the email or mobile, and a verify type. Otherwise a not-found toast is
 * shown.
 */
package com.calsarel.admin.activities.User;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calsarel.admin.API.AuthAPI;
import com.calsarel.admin.API.UserAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.responses.UsersResponse;

public class EnterEmailOrMobileActivity extends BaseActivity {

    @BindView(R.id.email_error_txv)
    TextView emailErrorTxv;

    @BindView(R.id.email_or_mobile_layout)
    LinearLayout emailOrMobileLayout;

    Bundle bundle;
    SharedPref sharedPref;
    /**
     * Stays 0 when the intent has no data bundle; ChangePasswordActivity sends 3. The value is
     * copied unchanged into the forgot-password bundle.
     */
    int type = 0;
    private EditText emailOrMobileEdt;
    /**
     * Holds the last text entered; inside checkIsExist the parameter of the same name shadows this
     * field.
     */
    String emailOrMobileStr;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_email_or_mobile);
        initData();
        initView();
    }

    //<editor-fold desc="Base Operations">
    public void initData() {
        bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            type = bundle.getInt("type");
        }
        sharedPref = new SharedPref(this);
    }

    public void initView() {
        emailOrMobileEdt = emailOrMobileLayout.findViewById(R.id.input_edt);
        // The email variation is set even though a mobile number is also accepted, so the keyboard
        // opens in text mode rather than as a number pad.
        emailOrMobileEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Utility.setRawView(this, emailOrMobileLayout, R.drawable.ic_user, emailOrMobileEdt, getString(R.string.email_or_mobile), "");
    }

    //</editor-fold>
    //<editor-fold desc="Validation">
    @OnClick(R.id.enter_btn)
    public void validateInput() {
        emailOrMobileStr = emailOrMobileEdt.getText().toString();
        boolean isValidData = Validations.animateEmailOrMobileView(this, emailOrMobileStr, emailErrorTxv, emailOrMobileLayout);
        if (isValidData) {
            checkIsExist(this, emailOrMobileStr);
        }
    }
    //</editor-fold>

    //<editor-fold desc="checkIsExist">
    public void checkIsExist(final Activity currentActivity, final String emailOrMobileStr) {
        // An empty string goes where the edit screens pass the current user's id.
        addCallToCancel(UserAPI.checkIsExist(currentActivity, emailOrMobileStr, "", new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String json) {
                UsersResponse response = new Gson().fromJson(json, UsersResponse.class);
                if (response.getUsersArrayList() != null && response.getUsersArrayList().size() > 0) {
                    // This local bundle shadows the field, so from the incoming data only type is
                    // carried forward.
                    Bundle bundle = new Bundle();
                    User user = new User();
                    bundle.putInt("type", type);
                    // Email is tested first: text valid as an email gets verifyType 2, otherwise a
                    // valid mobile gets 1. If neither matches, the bundle holds only type.
                    if (Validations.isValidEmail(emailOrMobileStr)) {
                        user.setEmail(emailOrMobileStr);
                        bundle.putParcelable("user", user);
                        bundle.putInt("verifyType", 2);
                    } else if (Validations.isValidMobile(emailOrMobileStr)) {
                        user.setMobile(emailOrMobileStr);
                        bundle.putParcelable("user", user);
                        bundle.putInt("verifyType", 1);
                    }
                    AuthAPI.forgotPassword(currentActivity, emailOrMobileStr, bundle);
                } else {
                    Dialogs.showToast(getString(R.string.mobile_or_email_not_exist), currentActivity);
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }
    //</editor-fold>
}
