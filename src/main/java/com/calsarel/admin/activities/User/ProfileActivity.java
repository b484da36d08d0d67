/*
 * Shows the signed-in user's profile with an editable name, read-only email and mobile, a profile
 * image and prompts to verify an unverified email or mobile. initData, initView and listeners run
 * once in onCreate, while prepareView refills every field from SharedPref in onResume, so changes
 * made in the verify or change screens show up on return. Saving validates the name, then either
 * uploads a newly picked image and sends the edit with its URL, or sends a name-only edit when the
 * name changed. A picked image arrives as an ImageModel event on the main thread.
 */
package com.calsarel.admin.activities.User;

import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.jaychang.st.OnTextClickListener;
import com.jaychang.st.Range;
import com.jaychang.st.SimpleText;
import com.calsarel.admin.API.UserAPI;
import com.calsarel.admin.Holders.ErrorViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.ImageUploaderActivity;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.ImageHelper;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.User;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfileActivity extends ImageUploaderActivity {

    private EditText nameEdt;
    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    private EditText emailEdt;
    @BindView(R.id.email_layout)
    LinearLayout emailLayout;
    @BindView(R.id.mobile_layout)
    LinearLayout mobileLayout;
    @BindView(R.id.mobile_verify_msg_txv)
    TextView mobileVerifyMsgTxv;
    @BindView(R.id.email_verify_msg_txv)
    TextView emailVerifyMsgTxv;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.image_imv)
    CircleImageView imageImv;

    /**
     * The change_txv children of the email and mobile layouts; they open separate screens because
     * both fields are disabled here.
     */
    TextView changeEmailTxv, changeMobileTxv;
    private EditText mobileEdt;

    SharedPref sharedPref;
    /**
     * Built anew on each save; the upload callback reads it later, so it holds the name typed when
     * save was pressed.
     */
    User user;
    /**
     * Starts as the stored image URL in prepareView and is replaced by the uploaded URL when an
     * upload finishes.
     */
    String imageUrl;
    /**
     * Supplies the name error text view used by the name validation.
     */
    ErrorViewHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        initData();
        initView();
        listeners();
    }


    public void initData() {
        Utility.setCurrentActivity(this);
        CustomHeader.setToolbar(this,getString(R.string.profile));
        sharedPref = new SharedPref(getApplicationContext());

    }

    public void initView() {
        holder = new ErrorViewHolder(this);
        nameEdt = nameLayout.findViewById(R.id.input_edt);
        emailEdt = emailLayout.findViewById(R.id.input_edt);
        changeEmailTxv = emailLayout.findViewById(R.id.change_txv);

        emailEdt.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // Email and mobile are disabled so they change only through the change_txv screens, which
        // receive the stored user.
        emailEdt.setEnabled(false);

        mobileEdt = mobileLayout.findViewById(R.id.input_edt);
        changeMobileTxv = mobileLayout.findViewById(R.id.change_txv);

        mobileEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        mobileEdt.setEnabled(false);

    }

    public void listeners() {

        // The trailing verify word is made bold, colored and clickable; tapping it opens
        // VerificationActivity with type 2, verifyType 2, the stored user and the PROFILE and
        // VERIFY_EMAIL markers.
        SimpleText emailVerifyText = SimpleText.from(getString(R.string.email_verify_msg)).last(getString(R.string.verify)).bold().textColor(R.color.colorPrimary).onClick(emailVerifyMsgTxv, new OnTextClickListener() {
            @Override
            public void onClicked(CharSequence text, Range range, Object data) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("verifyType", 2);
                bundle.putParcelable("user", sharedPref.getUserData());
                bundle.putString("activityName", "PROFILE");
                bundle.putString("toDo", "VERIFY_EMAIL");
                IntentClass.goToActivity(ProfileActivity.this, VerificationActivity.class, bundle);
            }
        });
        emailVerifyMsgTxv.setText(emailVerifyText);


        // Same as the email prompt, but verifyType 1 and VERIFY_MOBILE point the verification flow
        // at the mobile number.
        SimpleText mobileVerifyText = SimpleText.from(getString(R.string.mobile_verify_msg)).last(getString(R.string.verify)).bold().textColor(R.color.colorPrimary).onClick(mobileVerifyMsgTxv, new OnTextClickListener() {
            @Override
            public void onClicked(CharSequence text, Range range, Object data) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 2);
                bundle.putInt("verifyType", 1);
                bundle.putParcelable("user", sharedPref.getUserData());
                bundle.putString("activityName", "PROFILE");
                bundle.putString("toDo", "VERIFY_MOBILE");
                IntentClass.goToActivity(ProfileActivity.this, VerificationActivity.class, bundle);
            }
        });

        mobileVerifyMsgTxv.setText(mobileVerifyText);

        imageImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageHelper.imageDialog(ProfileActivity.this);

            }
        });

        // Across this class verifyType 1 pairs with mobile and 2 with email, both for changing and
        // for verifying.
        changeMobileTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("verifyType", 1);
                bundle.putInt("type", 1);
                bundle.putParcelable("user", sharedPref.getUserData());
                IntentClass.goToActivity(ProfileActivity.this, EnterMobileActivity.class, bundle);
            }
        });
        changeEmailTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("verifyType", 2);
                bundle.putInt("type", 1);
                bundle.putParcelable("user", sharedPref.getUserData());
                IntentClass.goToActivity(ProfileActivity.this, EnterEmailActivity.class, bundle);
            }
        });

    }

    /**
     * Called from onResume so each return to this screen reloads name, email, mobile, image and
     * prompt visibility from SharedPref.
     */
    public void prepareView() {
        Utility.setRawView(this, nameLayout, R.drawable.ic_user, nameEdt,
                getString(R.string.name) + "*", sharedPref.getName());

        Utility.setRawView(this, emailLayout, R.drawable.ic_email, emailEdt,
                getString(R.string.email), sharedPref.getUserEmail());

        Utility.setRawView(this, mobileLayout, R.drawable.ic_phone, mobileEdt,
                getString(R.string.mobile), sharedPref.getUserMob());

        imageUrl = sharedPref.getUserImage();

        // A prompt shows only when the value is unverified and non-empty, so an empty stored email
        // hides the email prompt even though it is unverified.
        if (!sharedPref.isEmailVerified() && sharedPref.getUserEmail().length() > 0) {
            emailVerifyMsgTxv.setVisibility(View.VISIBLE);

        } else {
            emailVerifyMsgTxv.setVisibility(View.GONE);
        }


        if (!sharedPref.isMobileVerified() && sharedPref.getUserMob().length() > 0) {
            mobileVerifyMsgTxv.setVisibility(View.VISIBLE);

        } else {
            mobileVerifyMsgTxv.setVisibility(View.GONE);
        }

        // An empty URL leaves the image view untouched; otherwise the stored name is passed to the
        // downloader along with the URL.
        if (imageUrl.length() > 0) {
            ImageDownloader.downloadCircleImage(this, imageUrl, sharedPref.getName(), imageImv);
        }

    }

    @OnClick(R.id.save_btn)
    public void validateInput() {
        // The user carries the current imageUrl, so a name-only edit resends the stored image
        // unchanged.
        user = new User();
        String name = nameEdt.getText().toString();

        user.setName(name);
        user.setImage(imageUrl);

        boolean validate = Validations.animateNameView(this, name, holder.nameErrorTxv, nameLayout);

        if (validate) {
            // A pending picked image takes the upload path, which also sends the name, so no
            // unchanged-name check applies there.
            Uri image = getImageUri();
            if (image != null) {
                startUpload(image);
            } else {
                // Without a new image, an unchanged name sends nothing and asks for an edit; for
                // example stored "Sam" and typed "Sam" shows the toast.
                if (!sharedPref.getName().equals(name)) {

                    UserAPI.editAccountApi(this, user, null, new APIHelper.ResponseSuccessListener() {
                        @Override
                        public void onSuccess(String response) {
                            // The new name is stored only after the server reports success, so the
                            // next prepareView shows it.
                            SharedPref sharedPref = new SharedPref(ProfileActivity.this);
                            sharedPref.setName(name);

                        }
                    });
                } else {
                    Dialogs.showToast(getString(R.string.you_must_make_edit), this);
                }

            }
        }
    }


    /**
     * Runs on the main thread, shows the picked bitmap at once and passes the model on to
     * uploading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageReceived(ImageHelper.ImageModel imageModel) {
        imageImv.setImageBitmap(imageModel.getBitmap());
        uploading(imageModel);
    }

    /**
     * Shows the loading dialog and swaps the image for the progress bar until ImageHelper reports
     * the uploaded URL; the edit request is sent inside that callback, so it waits for the upload.
     */
    public void startUpload(Uri uri) {
        Dialogs.showLoadingDialog(this);

        progressBar.setVisibility(View.VISIBLE);
        imageImv.setVisibility(View.GONE);
        ImageHelper.imageUpload(this, uri, new ImageHelper.UploadListener() {
            @Override
            public void onUploaded(String url) {
                imageUrl = url;
                progressBar.setVisibility(View.GONE);
                imageImv.setVisibility(View.VISIBLE);
                // The uploaded URL is set on the user before the edit request so the server
                // receives it. SharedPref stores the URL and the name sent with it only on success.
                user.setImage(imageUrl);
                UserAPI.editAccountApi(ProfileActivity.this, user, null, new APIHelper.ResponseSuccessListener() {
                    @Override
                    public void onSuccess(String response) {
                        SharedPref sharedPref = new SharedPref(ProfileActivity.this);
                        sharedPref.setUserImage(imageUrl);
                        sharedPref.setName(user.getName());

                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {
        prepareView();
        super.onResume();
    }
}
