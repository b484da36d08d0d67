/*
 * Runs the main screen: a navigation drawer whose items swap fragments into the frame container, a
 * toolbar title kept in step with the selected item, and a notification badge filled from a
 * user-info request. onCreate applies the stored language before inflating, then runs initData,
 * initView and listeners in that order; listeners needs the notification views that
 * setUpNavigationView looks up inside initView. navItemIndex is the shared state: it indexes the
 * menu items, the title array and the fragment switch, and it survives recreation through the
 * saved bundle. Each onResume refreshes the drawer header and badge from SharedPref.
 */
package com.calsarel.admin.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.calsarel.admin.API.API;
import com.calsarel.admin.Fragments.AboutDevFragment;
import com.calsarel.admin.Fragments.HomeFragment;
import com.calsarel.admin.Fragments.ProfileFragment;
import com.calsarel.admin.R;
import com.calsarel.admin.Views.CustomTypefaceSpan;
import com.calsarel.admin.app.MyApplication;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.AppRater;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.UserInfo;
import com.calsarel.admin.models.responses.UserHomeInfoResponse;

public class HomeActivity extends BaseActivity {

    /**
     * Position of the selected drawer item; the same value indexes the menu, activityTitles and
     * the switch in getHomeFragment, so all three must stay in the same order.
     */
    public int navItemIndex = 0;
    /**
     * Tag of the fragment meant to be showing; loadHomeFragment skips the replace when a fragment
     * with this tag is already attached.
     */
    public String CURRENT_TAG = TAG_HOME;
    private String[] activityTitles;
    TextView titleTxv;
    private Toolbar toolbar;
    private NavigationView navigationView;
    private DrawerLayout drawer;
    private Handler mHandler;
    View headerview;
    ImageView userImageImv;
    MyApplication application;
    UserInfo userInfo;
    TextView userNameTxv, userEmailTxv;
    /**
     * Created once and reused, so going back to index 0 shows the same instance instead of a new
     * one.
     */
    HomeFragment homeFragment;
    TextView countNotificationTxv;
    RelativeLayout notificationCountLayout;
    RelativeLayout notificationLayout;
    SharedPref sharedPref;
    /**
     * Not reassigned in this class, so back presses always take the home and rate-dialog path in
     * onBackPressed.
     */
    private boolean shouldLoadHomeFragOnBackPress = true;
    private static final String TAG_HOME = "home";
    private static final String TAG_PROFILE = "profile";
    private static final String TAG_ABOUT_APP = "about_app";
    private static final String TAG_CHANGE_LANG = "change_lang";
    private static final String TAG_SHARE_APP = "share_app";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The language is set before setContentView so that the inflated layout and the title
        // array read the chosen locale's resources.
        Utility.setLang(this, new SharedPref(this).getLang());
        setContentView(R.layout.activity_home);
        initData();
        initView(savedInstanceState);
        listeners();
    }

    public void initData() {
        homeFragment = new HomeFragment();
        sharedPref = new SharedPref(this);

        application = (MyApplication) getApplication();
        // The socket is set up only when a user id is stored; an empty id skips it.
        if (sharedPref.getUserId().length() > 0)
            application.setSocket(sharedPref.getUserId());

        Utility.setCurrentActivity(this);
    }

    public void initView(Bundle savedInstanceState) {
        toolbar = findViewById(R.id.toolbar);
        titleTxv = findViewById(R.id.title_txv);

        setSupportActionBar(toolbar);
        mHandler = new Handler();

        drawer = findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        // Header view 0 holds the name, contact and image views filled in prepareView.
        headerview = navigationView.getHeaderView(0);

        userEmailTxv = headerview.findViewById(R.id.user_email_txv);
        userNameTxv = headerview.findViewById(R.id.user_name_txv);
        userImageImv = headerview.findViewById(R.id.user_image_imv);
        navigationView.inflateMenu(R.menu.main_drawer);
        // Titles are read by navItemIndex, so this array's order must match the drawer menu's
        // order.
        activityTitles = getResources().getStringArray(R.array.nav_item_titles_loggedin);

        setUpNavigationView();

        // Runs only on a fresh start; after recreation the fragment manager restores the previous
        // fragment itself, and the saved item gives back its menu check and title.
        if (savedInstanceState == null) {
            loadHomeFragment();
        } else {
            // Falls back to 0, the home item, when the key is missing.
            navItemIndex = savedInstanceState.getInt("navItemIndex");
            selectNavMenu();
            setToolbarTitle();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept so that initView can restore the checked item and title after recreation.
        outState.putInt("navItemIndex", navItemIndex);
    }

    public void prepareView() {
        // A non-empty token counts as signed in: the header then opens the profile and shows name,
        // contact and image; otherwise the text is hidden and the app icon is shown.
        if (sharedPref.getToken().length() > 0) {
            headerview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navItemIndex = 1;
                    CURRENT_TAG = TAG_PROFILE;
                    loadHomeFragment();
                }
            });

            userNameTxv.setText(Utility.capitalFirst(sharedPref.getName()));
            if (sharedPref.getUserEmail() != null && sharedPref.getUserEmail().length() > 0)
                userEmailTxv.setText(sharedPref.getUserEmail());
            // When both email and mobile are stored, the mobile number is set last, so it is what
            // shows.
            if (sharedPref.getUserMob() != null && sharedPref.getUserMob().length() > 0)
                userEmailTxv.setText(sharedPref.getUserMob());
            ImageDownloader.downloadCircleImage(this, sharedPref.getUserImage(), sharedPref.getName(), userImageImv);
        } else {
            userNameTxv.setVisibility(View.GONE);
            userEmailTxv.setVisibility(View.GONE);
            userImageImv.setImageDrawable(getResources().getDrawable(R.drawable.app_icon));
        }


        // The badge is refreshed only for a signed-in user.
        if (new SharedPref(this).getToken().length() > 0)
            getUserInfoHome(this);

    }

    public void listeners() {
        // notificationLayout is found in setUpNavigationView, so this must run after initView.
        notificationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goToActivity(HomeActivity.this, NotificationsActivity.class, null);
            }
        });
    }

    /**
     * Checks the menu item and sets the title first, so a repeat selection still updates them; if
     * a fragment with CURRENT_TAG is already attached, only the drawer is closed.
     */
    private void loadHomeFragment() {
        selectNavMenu();
        setToolbarTitle();

        if (getSupportFragmentManager().findFragmentByTag(CURRENT_TAG) != null) {
            drawer.closeDrawers();
            return;
        }

        // The replace is posted, not run inline, so it runs on a later pass of the main loop,
        // after the drawer close below has started.
        Runnable mPendingRunnable = new Runnable() {
            @Override
            public void run() {
                // update the main content by replacing fragments
                Fragment fragment = getHomeFragment();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame, fragment, CURRENT_TAG);
                fragmentTransaction.commit();
            }
        };
        mHandler.post(mPendingRunnable);


        drawer.closeDrawers();


        invalidateOptionsMenu();
        getHomeFragment();
    }

    /**
     * Indexes 1 and 2 build a new fragment on each call; any other index, 0 included, returns the
     * shared homeFragment.
     */
    private Fragment getHomeFragment() {
        switch (navItemIndex) {
            case 0:
                return homeFragment;
            case 1:
                return new ProfileFragment();
            case 2:
                return new AboutDevFragment();
            default:
                return homeFragment;
        }
    }

    private void setToolbarTitle() {
        // navItemIndex must be a valid index into activityTitles.
        titleTxv.setText(activityTitles[navItemIndex]);
    }

    private void selectNavMenu() {
        navigationView.getMenu().getItem(navItemIndex).setChecked(true);
    }

    private void applyFontToMenuItem(MenuItem mi) {
        // The font path comes from a string resource, and the typeface is loaded again for every
        // menu item.
        Typeface font = Typeface.createFromAsset(getAssets(), getString(R.string.font_reg));
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    private void setUpNavigationView() {
        Menu m = navigationView.getMenu();
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }

        // Items at positions 3 and 4 are made non-checkable, so choosing them runs only their
        // switch branch and loads no fragment.
        navigationView.getMenu().getItem(4).setCheckable(false);
        navigationView.getMenu().getItem(3).setCheckable(false);

        navigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem menuItem) {
                // Share and change-language change only CURRENT_TAG and leave navItemIndex as it
                // was; the other branches pick the fragment index and its tag.
                switch (menuItem.getItemId()) {
                    case R.id.nav_home:
                        navItemIndex = 0;
                        CURRENT_TAG = TAG_HOME;
                        break;

                    case R.id.nav_share_app:
                        final String appPackageName = getApplicationContext().getPackageName();
                        // The store link is built from this app's package name and sent as the
                        // share subject.
                        String extraTxt = "https://play.google.com/store/apps/details?id=" + appPackageName;
                        String subject = "Hey check out my app at:" + extraTxt;
                        IntentClass.goSharedata(HomeActivity.this, subject, "");
                        CURRENT_TAG = TAG_SHARE_APP;
                        break;
                    case R.id.nav_profile:
                        navItemIndex = 1;
                        CURRENT_TAG = TAG_PROFILE;
                        break;
                    case R.id.nav_about_app:
                        navItemIndex = 2;
                        CURRENT_TAG = TAG_ABOUT_APP;
                        break;
                    case R.id.nav_change_lang:
                        Dialogs.showChangeLangDialog(HomeActivity.this);
                        CURRENT_TAG = TAG_CHANGE_LANG;
                        break;
                    default:
                        navItemIndex = 0;
                }

                // Only checkable items toggle their checked state and load a fragment
                if (menuItem.isCheckable()) {
                    // Toggles the checked state; loadHomeFragment then checks the item at
                    // navItemIndex again.
                    if (menuItem.isChecked()) {
                        menuItem.setChecked(false);
                    } else {
                        menuItem.setChecked(true);
                    }
                    loadHomeFragment();
                }

                // Returning true marks the selection as handled.
                return true;
            }
        });


        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.openDrawer, R.string.closeDrawer) {

            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        // The default indicator is turned off and a custom icon is used instead, so the toolbar's
        // navigation click goes to the listener below, which opens or closes the drawer itself.
        actionBarDrawerToggle.setDrawerIndicatorEnabled(false);
        actionBarDrawerToggle.setHomeAsUpIndicator(R.drawable.drawericon);

        drawer.setDrawerListener(actionBarDrawerToggle);
        actionBarDrawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DrawerLayout mDrawerLayout = findViewById(R.id.drawer_layout);
                if (mDrawerLayout.isDrawerOpen(Gravity.START))
                    mDrawerLayout.closeDrawer(Gravity.START);
                else
                    mDrawerLayout.openDrawer(Gravity.START);
            }
        });

        // The badge views sit in the activity layout, not the drawer header; they are looked up
        // here for listeners and getUserInfoHome.
        countNotificationTxv = findViewById(R.id.counter_txv);
        notificationCountLayout = findViewById(R.id.notification_count_layout);
        notificationLayout = findViewById(R.id.notification_layout);

        drawer.setDrawerListener(actionBarDrawerToggle);
        // Syncs the indicator with the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Parses the reply with Gson; a count of 3 shows "3" and a visible badge, while 0 hides the
     * badge and leaves its old text. Parse errors are swallowed, so the badge keeps its previous
     * state.
     */
    public void getUserInfoHome(Activity mActivity) {

        API.getUserInfoHome(mActivity, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    UserHomeInfoResponse homeInfoResponse = new Gson().fromJson(response, UserHomeInfoResponse.class);
                    if (homeInfoResponse.getUserInfo() != null) {
                        userInfo = homeInfoResponse.getUserInfo();

                        if (userInfo.getNotificationsCount() != 0)
                            countNotificationTxv.setText("" + userInfo.getNotificationsCount());

                        notificationCountLayout.setVisibility(userInfo.getNotificationsCount() == 0 ? View.GONE : View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer, then returns from any other item to home, then at home
        // shows the rate dialog until "rate_done" is stored; only after that does the activity
        // finish.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawers();
            return;
        }
        if (shouldLoadHomeFragOnBackPress) {
            if (navItemIndex != 0) {
                navItemIndex = 0;
                CURRENT_TAG = TAG_HOME;
                loadHomeFragment();
                return;
            } else {
                if (!new SharedPref(this).getBoolean("rate_done", false)) {
                    AppRater.showRateDialog(this);
                    return;
                }
            }
        }

        super.onBackPressed();
    }

    @Override
    protected void onResume() {
        // Runs on every resume, so the header and badge update when the user comes back, for
        // example from the notifications screen.
        prepareView();
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (data != null && data.getBundleExtra("data") != null && data != null) {
                // Reads the shop parcelable from the "data" bundle of a successful result.
                Shop shop = data.getBundleExtra("data").getParcelable("shop");

            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
