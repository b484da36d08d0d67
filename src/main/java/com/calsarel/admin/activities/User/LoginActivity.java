/*
 * Shows a sign-in screen that takes an email or mobile number with a password, or a Facebook
 * login, and passes the result to the auth API. onCreate runs initData, initView and listeners in
 * that order. initData sets up the Facebook SDK and its callback manager, initView finds the two
 * input fields inside their wrapper layouts, and listeners wires the Facebook button and the two
 * text links. The sign-in button, bound through the view binding, calls validateInput, which
 * builds a User and hands it to AuthAPI.login. Activity results are forwarded to the callback
 * manager so the Facebook flow can finish.
 */
package com.calsarel.admin.activities.User;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.calsarel.admin.API.AuthAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.Logger;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.SocialHelper;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.User;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.facebook_btn)
    Button facebookBtn;
    @BindView(R.id.email_or_mobile_layout)
    LinearLayout emailOrMobileLayout;

    @BindView(R.id.password_layout)
    LinearLayout passLayout;

    @BindView(R.id.password_error_txv)
    TextView passErrorTxv;

    @BindView(R.id.email_error_txv)
    TextView emailErrorTxv;
    @BindView(R.id.forgot_password_txv)
    TextView forgotPasswordTxv;
    @BindView(R.id.signup_txv)
    TextView signupTxv;
    /**
     * Raw text read from the two inputs on each sign-in attempt and overwritten every time
     * validateInput runs.
     */
    String emailOrMobileStr, passwordStr;

    Bundle bundle;
    /**
     * Created in initData and given every activity result in onActivityResult; the Facebook login
     * flow reports through it.
     */
    CallbackManager callbackManager;
    /**
     * Found inside the wrapper layouts rather than bound, because each wrapper holds its own child
     * with the same input_edt id.
     */
    private EditText passwordEdt;
    private EditText emailOrMobileEdt;



    SharedPref sharedPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initData();
        initView();
        listeners();
    }


    public void initData() {
        bundle = getIntent().getBundleExtra("data");
        sharedPref = new SharedPref(this);
        // The SDK is initialized before the callback manager is created and the login callback is
        // registered on it below.
        FacebookSdk.sdkInitialize(getApplicationContext());
        Logger.d("printHashKey", SocialHelper.printHashKey(this));
        callbackManager = CallbackManager.Factory.create();
        // Registers login result handling on this callback manager; results reach it only once
        // onActivityResult forwards them.
        SocialHelper.fbLoginCallback(this, callbackManager);
    }


    public void initView() {
        // signupTxv is also set by the view binding; this lookup assigns it again from the same
        // id.
        signupTxv = findViewById(R.id.signup_txv);
        // The search is scoped to the wrapper layout because both wrappers contain a child with id
        // input_edt.
        emailOrMobileEdt = emailOrMobileLayout.findViewById(R.id.input_edt);
        // The text class combined with the email variation gives an email-friendly keyboard while
        // mobile numbers can still be typed.
        emailOrMobileEdt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        Utility.setRawView(this, emailOrMobileLayout, R.drawable.ic_user, emailOrMobileEdt,
                getString(R.string.email_or_mobile), "");
        passLayout = findViewById(R.id.password_layout);
        passwordEdt = passLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this, passLayout, R.drawable.ic_lock, passwordEdt,
                getString(R.string.password), "");


    }


    public void listeners() {

        facebookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LoginManager.getInstance().logInWithReadPermissions(LoginActivity.this, SocialHelper.fb_permission);
            }
        });
        signupTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goToLink(LoginActivity.this, "https://www.shop.example/contact-us");
            }
        });

        forgotPasswordTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Passes type 3 to EnterEmailOrMobileActivity to select its flow for this entry
                // point.
                bundle.putInt("type", 3);
                IntentClass.goToActivity(LoginActivity.this, EnterEmailOrMobileActivity.class, bundle);
            }
        });

    }

    @OnClick(R.id.signin_btn)
    public void validateInput() {
        emailOrMobileStr = emailOrMobileEdt.getText().toString();
        // The password is trimmed and its digits run through Utility.convertNumbersToEnglish,
        // while the email or mobile text is used exactly as typed.
        passwordStr = Utility.convertNumbersToEnglish(passwordEdt.getText().toString().trim());
        boolean emailCheck = Validations.animateEmailOrMobileView(this, emailOrMobileStr, emailErrorTxv, emailOrMobileLayout);
        boolean passCheck = Validations.animatePasswordView(this, passwordStr, passErrorTxv, passLayout);
        // Both checks are stored in variables first, so both run and each field shows its own
        // error even when the other fails.
        if (emailCheck && passCheck) {
            User user = new User();
            user.setPassword(passwordStr);
            // Email wins: text passing isValidEmail is sent as email, otherwise as mobile if it
            // passes isValidMobile; if neither matches, the user carries only the password.
            if (Validations.isValidEmail(emailOrMobileStr)) {
                user.setEmail(emailOrMobileStr);
            } else if (Validations.isValidMobile(emailOrMobileStr)) {
                user.setMobile(emailOrMobileStr);
            }
            AuthAPI.login(this, user);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array falls into the denied branch and shows the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            switch (requestCode) {
                // Only request code 106 leads to action: after the grant the Facebook login is
                // started again; any other granted code does nothing.
                case 106:
                    LoginManager.getInstance().logInWithReadPermissions(this, SocialHelper.fb_permission);
                    break;
            }
        }else{
            Dialogs.showToast(getString(R.string.permission_denied),this);
        }
    }
}
