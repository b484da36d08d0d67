/*
 * Lets the user replace the email of the account passed in through the data bundle. initData reads
 * that user and sets the toolbar, initView prepares an email-typed input row, and the send button
 * runs validateInput. A well-formed address is looked up through UserAPI.checkIsExist together
 * with the user's id. If no account is returned, the email is written into the user and the
 * account is saved with the bundle tagged CHANGE_EMAIL. The same bundle then goes to
 * VerificationActivity with VERIFY_EMAIL, and this screen closes.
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
import com.calsarel.admin.API.UserAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.responses.UsersResponse;

public class EnterEmailActivity extends BaseActivity {

    @BindView(R.id.email_error_txv)
    TextView emailErrorTxv;

    @BindView(R.id.email_layout)
    LinearLayout emailLayout;

    /**
     * Received from the launching intent and reused: it is tagged, extended, and forwarded to the
     * verification screen, so any keys the caller put in travel along.
     */
    Bundle bundle;
    private EditText emailEdt;
    /**
     * The user parcel from the data bundle; checkIsExist reads its id and changes its email in
     * place before saving.
     */
    User user;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_email);
        initData();
        initView();
        listeners();
    }

    //<editor-fold desc="Base Operations">
    public void initData() {
        bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            user = bundle.getParcelable("user");
        }
        Utility.setCurrentActivity(this);
        CustomHeader.setToolbar(this, getString(R.string.edit_email));
    }

    public void initView() {
        emailEdt = emailLayout.findViewById(R.id.input_edt);
        // Combining the text class with the email-address variation asks the keyboard for an email
        // layout.
        emailEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Utility.setRawView(this, emailLayout, R.drawable.ic_email, emailEdt, getString(R.string.email), "");
    }

    public void listeners() {

    }
    //</editor-fold>

    //<editor-fold desc="Validation">
    @OnClick(R.id.send_btn)
    public void validateInput() {
        String emailStr = emailEdt.getText().toString();
        // Only a passing format check leads to the network lookup; a failing one leaves the error
        // that animateEmailView shows on the row.
        boolean isValidData = Validations.animateEmailView(this, emailStr, emailErrorTxv, emailLayout);
        if (isValidData) {
            checkIsExist(this, emailStr);
        }
    }
    //</editor-fold>

    public void checkIsExist(final Activity currentActivity, final String emailStr) {
        addCallToCancel(UserAPI.checkIsExist(currentActivity, emailStr, user.getId(), new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    UsersResponse response = new Gson().fromJson(json, UsersResponse.class);
                    // Any returned user means the address is taken; a null or empty list means it
                    // is free to use.
                    if (response.getUsersArrayList() != null && response.getUsersArrayList().size() > 0) {
                        emailErrorTxv.setText(getString(R.string.email_exists));
                        // An empty string is passed so the check fails and plays the error
                        // animation on the email row.
                        Validations.animateEmailView(currentActivity, "", emailErrorTxv, emailLayout);
                    } else {
                        bundle.putString("activityName", "CHANGE_EMAIL");
                        // The new email is set on the user before saving, so the edit request
                        // carries the changed address.
                        user.setEmail(emailStr);
                        UserAPI.editAccountApi(currentActivity, user, bundle, new APIHelper.ResponseSuccessListener() {
                            @Override
                            public void onSuccess(String json) {
                                // The updated user is put back into the bundle so the verification
                                // screen receives the new address.
                                bundle.putParcelable("user", user);
                                bundle.putString("toDo", "VERIFY_EMAIL");
                                bundle.putInt("type", 2);
                                IntentClass.goToActivity(EnterEmailActivity.this, VerificationActivity.class, bundle);
                                // finish() removes this form, so going back from verification does
                                // not return to it.
                                finish();
                            }
                        });
                    }
                } catch (Exception e) {
                    // an answer that cannot be handled is reported, as a refused request is
                    Dialogs.showToast(null, currentActivity);
                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }
}
