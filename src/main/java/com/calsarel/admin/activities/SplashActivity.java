/*
 * Splash screen: fades in the splash image, then opens HomeActivity if a token is saved or
 * LoginActivity if not, passing along any notification "type" from the launching intent. Each time
 * the screen resumes it also starts a Firebase Remote Config fetch, which can replace the server
 * URLs in Constants. That fetch runs on its own, apart from the animation that drives navigation.
 */
package com.calsarel.admin.activities;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.User.LoginActivity;
import com.calsarel.admin.helpers.Constants;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.SharedPref;

public class SplashActivity extends BaseActivity {

    ImageView splashImv;
    /**
     * Always holds a "type" entry, an empty string when the launching intent carried none, and is
     * passed to whichever screen opens next.
     */
    Bundle notificationBundle = new Bundle();
    private FirebaseRemoteConfig mFirebaseRemoteConfig;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        notificationData();
        initView();
    }

    public void initView() {
        splashImv = findViewById(R.id.splash);
        Animation fadeIn = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.fade_in);
        splashImv.startAnimation(fadeIn);
        fadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                SharedPref sharedPref = new SharedPref(SplashActivity.this);
                // Any non-empty saved token counts as a logged-in session; no check against the
                // server is made here.
                if (sharedPref.getToken().length() > 0) {
                    IntentClass.goToActivity(SplashActivity.this, HomeActivity.class, notificationBundle);
                } else {
                    IntentClass.goToActivity(SplashActivity.this, LoginActivity.class, notificationBundle);
                }
                // Finishing the splash removes it from the back stack, so pressing back on the
                // next screen does not return here.
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Walks the extras' keys looking for "type"; a missing key or missing extras leave the value
     * as an empty string.
     */
    public void notificationData() {
        String type = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : getIntent().getExtras().keySet()) {
                if (key.equals("type")) {
                    type = getIntent().getExtras().getString(key);
                }
            }
        }


        notificationBundle.putString("type", type);


    }



    void getFirebaseConfig() {

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();
        mFirebaseRemoteConfig.setConfigSettings(configSettings);

        // remote config may override the server URLs when ENABLE_CONFIGS is set
        mFirebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        // Values are applied only after a successful fetch. They take effect only
                        // when ENABLE_CONFIGS is true, and each URL is replaced only if its value
                        // is non-empty, so a missing key keeps the built-in URL.
                        if (task.isSuccessful()) {

                            mFirebaseRemoteConfig.activateFetched();
                            String BASE_URL = mFirebaseRemoteConfig.getString("BASE_URL");
                            String SOCKET_URL = mFirebaseRemoteConfig.getString("SOCKET_URL");
                            String UPLOAD_FILE_URL = mFirebaseRemoteConfig.getString("UPLOAD_FILE_URL");
                            boolean enable= mFirebaseRemoteConfig.getBoolean("ENABLE_CONFIGS");
                            if (enable){
                                if(!TextUtils.isEmpty(BASE_URL))
                                    Constants.BASE_URL=BASE_URL;
                                if(!TextUtils.isEmpty(SOCKET_URL))
                                    Constants.SOCKET_URL=SOCKET_URL;
                                if(!TextUtils.isEmpty(UPLOAD_FILE_URL))
                                    Constants.UPLOAD_FILE_URL=UPLOAD_FILE_URL;

                            }
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starts a new fetch each time the activity comes to the foreground, not just on first
        // creation.
        getFirebaseConfig();
    }
}
