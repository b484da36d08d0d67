/*
 * Lets the user replace the mobile number of the account passed in through the data bundle.
 * initData reads that user and sets the toolbar, initView prepares a numeric input row, and the
 * send button runs validateInput. A valid number is looked up through UserAPI.checkIsExist with
 * the user's id. If no account is returned, the number is written into the user and saved with the
 * bundle tagged CHANGE_MOBILE. The same bundle then goes to VerificationActivity with
 * VERIFY_MOBILE, and this screen closes.
 */
package com.calsarel.admin.activities.User;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class EnterMobileActivity extends BaseActivity {

    @BindView(R.id.mobile_error_txv)
    TextView mobileErrorTxv;

    @BindView(R.id.mobile_layout)
    LinearLayout mobileLayout;

    /**
     * Taken from the launching intent and reused: it is tagged and extended, then forwarded, so
     * the caller's keys reach the verification screen.
     */
    Bundle bundle;
    /**
     * The user parcel from the data bundle; its id goes into the lookup and its mobile is changed
     * in place before saving.
     */
    User user;
    RelativeLayout codeLayout;
    private EditText mobileEdt;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_mobile);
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
        CustomHeader.setToolbar(this, getString(R.string.edit_mobile));
    }

    public void initView() {
        mobileEdt = mobileLayout.findViewById(R.id.input_edt);
        // TYPE_CLASS_NUMBER opens a numeric keypad and accepts digits only, so a leading plus sign
        // cannot be typed.
        mobileEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        Utility.setRawView(this, mobileLayout, R.drawable.ic_phone, mobileEdt, getString(R.string.mobile), "");
    }

    public void listeners() {

    }
    //</editor-fold>

    //<editor-fold desc="Validation">
    @OnClick(R.id.send_btn)
    public void validateInput() {
        String mobileStr = mobileEdt.getText().toString();
        // Only a number that passes animateMobileView reaches the network; a failing one keeps the
        // error shown on the row.
        boolean isValidData = Validations.animateMobileView(this, mobileStr, mobileErrorTxv, mobileLayout);
        if (isValidData) {
            checkIsExist(this, mobileStr);
        }
    }
    //</editor-fold>

    public void checkIsExist(final Activity currentActivity, final String mobileStr) {
        addCallToCancel(UserAPI.checkIsExist(currentActivity, mobileStr, user.getId(), new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String json) {
                try {
                    UsersResponse response = new Gson().fromJson(json, UsersResponse.class);
                    // Any returned user means the number is taken; a null or empty list means it
                    // is free.
                    if (response.getUsersArrayList() != null && response.getUsersArrayList().size() > 0) {
                        mobileErrorTxv.setText(getString(R.string.mobile_exists));
                        // An empty string forces the check to fail so the error animation plays on
                        // the mobile row.
                        Validations.animateMobileView(currentActivity, "", mobileErrorTxv, mobileLayout);
                    } else {
                        bundle.putString("activityName", "CHANGE_MOBILE");
                        // The number is set on the user before saving, so the edit request carries
                        // the new value.
                        user.setMobile(mobileStr);
                        UserAPI.editAccountApi(currentActivity, user, bundle, new APIHelper.ResponseSuccessListener() {
                            @Override
                            public void onSuccess(String json) {
                                // The updated user is put back so the verification screen receives
                                // the new number.
                                bundle.putParcelable("user", user);
                                bundle.putString("toDo", "VERIFY_MOBILE");
                                bundle.putInt("type", 2);
                                IntentClass.goToActivity(EnterMobileActivity.this, VerificationActivity.class, bundle);
                                // finish() removes this form, so going back from verification
                                // skips it.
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
