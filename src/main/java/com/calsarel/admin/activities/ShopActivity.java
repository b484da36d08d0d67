/*
 * Shows one shop's admin screen: a collapsing header with the shop's picture, banner, name, rating
 * and likes, above a tabbed pager of shop fragments. onCreate reads the Shop from the intent
 * bundle, builds the tabs from the shop's rootSettings, and swaps in the locally stored copy of
 * the Shop. It then refreshes the Shop from the server and pushes each new Shop into the fragments
 * that take one. The floating add and edit buttons act on whichever tab is showing, chosen by its
 * title. On the staff and clients tabs, adding a user leads through a bottom sheet, a create-user
 * dialog, an invite call and a role dialog, to a member call that reloads the matching tab.
 */
package com.calsarel.admin.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calsarel.admin.API.MemberAPI;
import com.calsarel.admin.API.ShopAPI;
import com.calsarel.admin.API.UserAPI;
import com.calsarel.admin.Fragments.shop.BookingsFragment;
import com.calsarel.admin.Fragments.shop.ShopClientsFragment;
import com.calsarel.admin.Fragments.shop.ShopDescFragment;
import com.calsarel.admin.Fragments.shop.ShopGalleryFragment;
import com.calsarel.admin.Fragments.shop.ShopProductsFragment;
import com.calsarel.admin.Fragments.shop.ShopReviewsFragment;
import com.calsarel.admin.Fragments.shop.ShopServicesFragment;
import com.calsarel.admin.Fragments.shop.ShopSettingsFragment;
import com.calsarel.admin.Fragments.shop.ShopStuffFragment;
import com.calsarel.admin.Holders.ErrorViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.Views.CustomTabLayout;
import com.calsarel.admin.Views.FullScreenImageView;
import com.calsarel.admin.activities.Service.AddServiceActivity;
import com.calsarel.admin.activities.member.AddMemberActivity;
import com.calsarel.admin.activities.product.AddProductActivity;
import com.calsarel.admin.adapters.ViewPagerAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.Fonts;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.InviteUser;
import com.calsarel.admin.models.Data.Member;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.responses.ErrorResponse;
import com.calsarel.admin.models.responses.ShopResponse;
import com.calsarel.admin.models.responses.UserResponse;

/**
 * The Shop object is shared by the header, the fragments and the dialogs, and it is replaced more
 * than once during the screen's life. Any code that reads `shop` sees whichever copy was assigned
 * last.
 */
public class ShopActivity extends BaseActivity {

    @BindView(R.id.tabs)
    CustomTabLayout tabLayout;
    @BindView(R.id.collapsingToolbar)
    CollapsingToolbarLayout collapsingToolbar;
    @BindView(R.id.image_layout)
    RelativeLayout imageLayout;

    @BindView(R.id.image_imv)
    FullScreenImageView imageImv;

    @BindView(R.id.pager)
    ViewPager viewPager;

    @BindView(R.id.add_btn)
    FloatingActionButton addBtn;
    @BindView(R.id.edit_btn)
    FloatingActionButton editBtn;

    @BindView(R.id.map_imv)
    ImageView mapImv;
    @BindView(R.id.call_imv)
    ImageView callImv;
    @BindView(R.id.rate_txv)
    TextView rateTxv;
    @BindView(R.id.rate_layout)
    RelativeLayout rateLayout;

    @BindView(R.id.title_txv)
    TextView titleTxv;
    @BindView(R.id.name_txv)
    TextView nameTxv;
    @BindView(R.id.likes_txv)
    TextView likesTxv;

    @BindView(R.id.app_bar)
    AppBarLayout appBar;

    @BindView(R.id.banner_imv)
    FullScreenImageView bannerImv;

    @BindView(R.id.back_imv)
    ImageView backImv;

    /**
     * Holds the tabs in the order setupViewPager added them. Every title-based lookup in this
     * class goes through this adapter.
     */
    ViewPagerAdapter viewPagerAdapter;

    ShopServicesFragment shopServicesFragment;
    BookingsFragment bookingsFragment;
    ShopProductsFragment shopProductsFragment;
    ShopStuffFragment shopStuffFragment;
    ShopReviewsFragment shopReviewsFragment;
    ShopGalleryFragment shopGalleryFragment;
    ShopClientsFragment shopClientsFragment;
    ShopSettingsFragment shopSettingsFragment;
    ShopDescFragment shopDescFragment;

    SharedPref sharedPref;

    Bundle publicBundle;

    Shop shop;

    /**
     * Of these public static flags, only loadGallery and loadDataShop are read in this class, in
     * onResume, where either one triggers a new fetch of the shop.
     */
    public static boolean loadDataShop = false;
    public static boolean loadServices = false;
    public static boolean loadStuff = false;
    public static boolean loadClients = false;
    public static boolean loadProducts = false;
    public static boolean loadGallery = false;

    BottomSheetDialog actionDialog;
    Dialog addUserDialog;

    /**
     * Set to "STUFF" or "CLIENT" by goToAdd just before the action sheet opens. The dialogs and
     * the invite flow read it when they run, so it always reflects the tab the add button was
     * pressed on.
     */
    String memberType = "";

    /**
     * Replaced each time addUserDialog runs. validateInput and inviteUserApi use whichever holder
     * belongs to the dialog opened most recently.
     */
    ErrorViewHolder holderError;

    LinearLayout nameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here: initData must set shop and sharedPref before initView builds the
        // tabs from them. listeners needs viewPagerAdapter from initView, and prepareView fills
        // the header from shop.
        setContentView(R.layout.activity_shop);
        initData();
        initView();
        listeners();
        prepareView();
    }

    public void initData() {
        // The bundle is kept so that onBackPressed can return it with the updated shop under the
        // same "data" and "shop" keys.
        publicBundle = getIntent().getBundleExtra("data");
        sharedPref = new SharedPref(ShopActivity.this);

        if (publicBundle != null) {
            shop = publicBundle.getParcelable("shop");
        }
    }

    public void initView() {

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        int width = displayMetrics.widthPixels;
        ViewGroup.LayoutParams params = imageLayout.getLayoutParams();
        // The header height follows the screen width by a fixed ratio. For example, a width of
        // 1080 px gives 1080 × 0.56067961165 ≈ 605.5, which the int cast truncates to 605 px.
        params.height = (int) ((width) * 0.56067961165);
        imageLayout.setLayoutParams(params);
        collapsingToolbar.requestLayout();

        Typeface boldTypeface = Fonts.boldTypeface(ShopActivity.this);

        collapsingToolbar.setExpandedTitleTypeface(boldTypeface);

        // Only "en" gets left-aligned titles. Every other language setting falls to the
        // right-aligned branch.
        if (sharedPref.getLang().equals("en")) {
            collapsingToolbar.setExpandedTitleGravity(Gravity.LEFT | Gravity.BOTTOM);
            collapsingToolbar.setCollapsedTitleGravity(Gravity.LEFT);
        } else {
            collapsingToolbar.setExpandedTitleGravity(Gravity.RIGHT | Gravity.BOTTOM);
            collapsingToolbar.setCollapsedTitleGravity(Gravity.RIGHT);
        }

        setupViewPager(viewPager);

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages are recognised by their localized title, not their index, because the set
                // of tabs depends on the shop's settings. The add button appears only on the
                // services, products, staff, clients and gallery tabs.
                if (viewPagerAdapter.getPageTitle(position).equals(getString(R.string.services)) || viewPagerAdapter.getPageTitle(position).equals(getString(R.string.products))
                        || viewPagerAdapter.getPageTitle(position).equals(getString(R.string.stuff)) || viewPagerAdapter.getPageTitle(position).equals(getString(R.string.clients))
                        || viewPagerAdapter.getPageTitle(position).equals(getString(R.string.gallery))) {
                    addBtn.setVisibility(View.VISIBLE);
                } else {
                    addBtn.setVisibility(View.GONE);
                }

                // The edit button appears only on the about tab, independently of the add button.
                if (viewPagerAdapter.getPageTitle(position).equals(getString(R.string.about))) {
                    editBtn.setVisibility(View.VISIBLE);
                } else {
                    editBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @OnClick(R.id.image_layout)
    public void openBanner() {
        // The banner's URL is loaded into the banner view first, and then its click is fired in
        // code. Tapping the header therefore triggers whatever the banner view does when clicked,
        // using the current shop's banner.
        bannerImv.setImageUrl(ShopActivity.this, shop.getPictureBannerUrl());
        bannerImv.performClick();
    }

    private void setupViewPager(ViewPager viewPager) {
        viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());

        // All nine fragments are created from the Shop that came with the intent, even the ones
        // whose tabs are left out below.
        shopServicesFragment = ShopServicesFragment.newInstance(shop);
        bookingsFragment = BookingsFragment.newInstance(shop);
        shopStuffFragment = ShopStuffFragment.newInstance(shop);
        shopClientsFragment = ShopClientsFragment.newInstance(shop);
        shopProductsFragment = ShopProductsFragment.newInstance(shop);
        shopGalleryFragment = ShopGalleryFragment.newInstance(shop);
        shopReviewsFragment = ShopReviewsFragment.newInstance(shop);
        shopSettingsFragment = ShopSettingsFragment.newInstance(shop);
        shopDescFragment = ShopDescFragment.newInstance(shop);

        // Counts the tabs. It starts at 1 for the settings tab, which is always added last, and
        // each optional tab adds one. For example, with only products and about enabled, limit
        // ends at 3, matching three tabs.
        int limit = 1;

        // Both the runsheets tab and the services tab depend on admin_services_page, so they
        // appear or disappear together.
        if (shop.rootSettings.admin_services_page) {
            viewPagerAdapter.addFragment(bookingsFragment, getString(R.string.runsheets));
            limit++;
        }
        if (shop.rootSettings.admin_services_page) {
            viewPagerAdapter.addFragment(shopServicesFragment, getString(R.string.services));
            limit++;
        }
        if (shop.rootSettings.admin_products_page) {
            viewPagerAdapter.addFragment(shopProductsFragment, getString(R.string.products));
            limit++;
        }
        if (shop.rootSettings.admin_stuff_page) {
            viewPagerAdapter.addFragment(shopStuffFragment, getString(R.string.stuff));
            limit++;
        }
        if (shop.rootSettings.admin_clients_page) {
            viewPagerAdapter.addFragment(shopClientsFragment, getString(R.string.clients));
            limit++;
        }
        if (shop.rootSettings.admin_gallery_page) {
            viewPagerAdapter.addFragment(shopGalleryFragment, getString(R.string.gallery));
            limit++;
        }
        if (shop.rootSettings.admin_review_page) {
            viewPagerAdapter.addFragment(shopReviewsFragment, getString(R.string.reviews));
            limit++;
        }
        if (shop.rootSettings.admin_about_page) {
            viewPagerAdapter.addFragment(shopDescFragment, getString(R.string.about));
            limit++;
        }
        viewPagerAdapter.addFragment(shopSettingsFragment, getString(R.string.shop_settings));

        // From here on, `shop` is the copy loaded from the local Realm store by id. Only the
        // services, gallery, about and settings fragments receive it at this point.
        shop = RealmController.getShop(shop.getId());

        shopServicesFragment.setShop(shop);

        shopGalleryFragment.setShop(shop);
        shopDescFragment.setShop(shop);
        shopSettingsFragment.setShop(shop);
        // Setting the offscreen limit to the tab count keeps every page alive, so the fragments
        // keep their state while the user switches tabs.
        viewPager.setOffscreenPageLimit(limit);
        viewPager.setAdapter(viewPagerAdapter);
        if (sharedPref.getLang().equals("ar")) {
            // For Arabic the whole pager is turned 180 degrees. The rest of the layout is not
            // rotated here.
            viewPager.setRotation(180);
        }
        tabLayout.setupWithViewPager(viewPager);
        // Calls setTabs for each index from 0 to limit - 1, which covers every tab the adapter
        // holds.
        for (int i = 0; i < limit; i++) {
            tabLayout.setTabs(i);
        }

    }

    public void listeners() {

        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // The short name shows only when the app bar is fully collapsed. With a scroll
                // range of 400, an offset of -400 gives 0 and shows the name, while -399 hides it.
                if (Math.abs(verticalOffset) - appBarLayout.getTotalScrollRange() == 0) {
                    nameTxv.setVisibility(View.VISIBLE);
                } else {
                    nameTxv.setVisibility(View.GONE);
                }
            }
        });
        callImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goTodialPhoneNumber(ShopActivity.this, shop.getMobile());
            }
        });
        mapImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The map opens only when the location array is non-null. Element 1 is passed
                // before element 0.
                if (shop.getLoc().getLocation() != null) {
                    IntentClass.goMap(ShopActivity.this, shop.getLoc().getLocation()[1], shop.getLoc().getLocation()[0]);
                }
            }
        });

        rateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reviews tab is looked up by its title, as its index depends on which
                // optional tabs were added before it.
                for (int i = 0; i < viewPagerAdapter.getCount(); i++)
                    if (viewPagerAdapter.getPageTitle(i).equals(getString(R.string.reviews)))
                        viewPager.setCurrentItem(i);
            }
        });

        backImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through this class's onBackPressed, so the back icon also returns the
                // updated shop as the result.
                onBackPressed();
            }
        });
    }

    public void prepareView() {

        // The concatenation always produces a non-null String, so a null name becomes the text
        // "null" rather than causing an exception in capitalFirst.
        String nameCapital = "" + shop.getName();
        String name = Utility.capitalFirst(nameCapital);

        rateTxv.setText(Utility.setRate(shop.getQuantityRates()));
        likesTxv.setText(Utility.setLikes(shop.getLikes()));

        titleTxv.setText(name);
        nameTxv.setText(name);

        // The profile image view is given the picture URL twice: once through the rounded download
        // and once through setImageUrl.
        ImageDownloader.downloadRadiusImage(this, shop.getPictureUrl(), shop.getName(), imageImv);
        imageImv.setImageUrl(this, shop.getPictureUrl());
        // The banner is downloaded with R.drawable.banner_shop1 passed along with the URL.
        ImageDownloader.downloadImage(shop.getPictureBannerUrl(), R.drawable.banner_shop1, bannerImv);

        // The header above is filled from the local copy. The server fetch that follows refreshes
        // only the fragments, not these header views.
        getShop(this, shop.getId());

    }

    public void getShop(final Activity activity, String id) {
        // The request is registered through addCallToCancel. When it succeeds, the parsed Shop
        // replaces `shop` and is pushed to the services, gallery, about and settings fragments.
        addCallToCancel(ShopAPI.getShop(activity, id, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    ShopResponse shopResponse = new Gson().fromJson(body, ShopResponse.class);
                    shop = shopResponse.getShop();

                    shopServicesFragment.setShop(shop);
                    shopGalleryFragment.setShop(shop);
                    shopDescFragment.setShop(shop);
                    shopSettingsFragment.setShop(shop);
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {

            }
        }));
    }

    @OnClick(R.id.edit_btn)
    public void goToEdit(View view) {
        Bundle data = new Bundle();
        // The edit screen receives the current `shop`, which is the latest copy assigned by the
        // local load or the server fetch.
        data.putParcelable("shop", shop);
        IntentClass.goToActivity(ShopActivity.this, EditShopActivity.class, data);
    }

    @OnClick(R.id.add_btn)
    public void goToAdd(View view) {
        Bundle data = new Bundle();
        data.putParcelable("shop", shop);

        // The target is chosen from the title of the visible tab. Staff and clients open the
        // action sheet instead of a screen, and any other title does nothing.
        CharSequence title = viewPagerAdapter.getPageTitle(viewPager.getCurrentItem());
        if (title.equals(getString(R.string.services))) {
            IntentClass.goToActivity(ShopActivity.this, AddServiceActivity.class, data);
        } else if (title.equals(getString(R.string.products))) {
            IntentClass.goToActivity(ShopActivity.this, AddProductActivity.class, data);
        } else if (title.equals(getString(R.string.stuff))) {
            memberType = "STUFF";
            showActionDialog();
        } else if (title.equals(getString(R.string.clients))) {
            memberType = "CLIENT";
            showActionDialog();
        } else if (title.equals(getString(R.string.gallery))) {
            IntentClass.goToActivity(ShopActivity.this, AddImagesActivity.class, data);
        }
    }

    @Override
    public void onResume() {
        // The shop is fetched again only when one of these two static flags is set. Either way,
        // the six fragments below get the current `shop` right away, before any fetch returns.
        if (loadGallery || loadDataShop) {
            getShop(this, shop.getId());
        }

        shopServicesFragment.setShop(shop);
        shopProductsFragment.setShop(shop);
        shopStuffFragment.setShop(shop);
        shopClientsFragment.setShop(shop);
        shopReviewsFragment.setShop(shop);
        shopGalleryFragment.setShop(shop);

        // super.onResume is called after the fragments have been updated, not before.
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Writes the latest shop back into the bundle that came with the intent and returns it
        // with RESULT_OK, so the caller can read the "shop" entry under "data".
        publicBundle.putParcelable("shop", shop);
        intent.putExtra("data", publicBundle);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
    }

    public void showActionDialog() {
        // The sheet is built once and then reused. Its listeners read memberType and shop when
        // clicked, so a reused sheet still acts on the current values.
        if (null == actionDialog) {
            actionDialog = new BottomSheetDialog(ShopActivity.this);
            actionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            actionDialog.setContentView(R.layout.dialog_action);
            actionDialog.setCancelable(true);

            // The layout's edit_layout and delete_layout rows are relabelled here as "new user"
            // and "existing user".
            RelativeLayout createLayout = actionDialog.findViewById(R.id.edit_layout);
            TextView createTitleTxv = createLayout.findViewById(R.id.title_txv);
            ImageView createIconImv = createLayout.findViewById(R.id.icon_imv);
            createTitleTxv.setText(getString(R.string.new_user));
            createIconImv.setImageResource(R.drawable.ic_person);

            RelativeLayout inviteLayout = actionDialog.findViewById(R.id.delete_layout);
            TextView inviteTitleTxv = inviteLayout.findViewById(R.id.title_txv);
            ImageView inviteIconImv = inviteLayout.findViewById(R.id.icon_imv);
            inviteTitleTxv.setText(getString(R.string.exist_user));
            inviteIconImv.setImageResource(R.drawable.ic_person);

            createLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the create-user dialog on top of the sheet. The sheet stays open until
                    // an invite succeeds in inviteUserApi.
                    addUserDialog();

                }
            });

            inviteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Bundle data = new Bundle();
                    data.putParcelable("shop", shop);
                    // The member type is passed on so that the member screen knows whether a staff
                    // member or a client is being added.
                    data.putString("type", memberType);
                    actionDialog.dismiss();
                    IntentClass.goToActivity(ShopActivity.this, AddMemberActivity.class, data);
                }
            });

        }

        actionDialog.show();
    }

    public void addUserDialog() {

        // A new full-screen dialog is built on every call. The addUserDialog, holderError and
        // nameLayout fields are overwritten each time, and validateInput reads them later.
        addUserDialog = new Dialog(ShopActivity.this, R.style.DialogFullScreenTheme);
        addUserDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        addUserDialog.setContentView(R.layout.dialog_add_user);
        addUserDialog.setCancelable(true);
        addUserDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        addUserDialog.show();

        Button addUserBtn = addUserDialog.findViewById(R.id.add_user_btn);

        // The title is the add-staff text unless memberType is "CLIENT".
        String title = getString(R.string.add_stuff);
        if (memberType.equals("CLIENT")) {
            title = getString(R.string.add_client);
        }

        CustomHeader.setDialogToolbar(addUserDialog, title);

        holderError = new ErrorViewHolder(addUserDialog);

        nameLayout = addUserDialog.findViewById(R.id.name_layout);
        RelativeLayout rootLayout = addUserDialog.findViewById(R.id.root_layout);
        RelativeLayout mobileLayout = addUserDialog.findViewById(R.id.mobile_layout);

        EditText mobileInput = mobileLayout.findViewById(R.id.input_edt);

        RelativeLayout codeLayout = mobileLayout.findViewById(R.id.code_layout);
        TextView countryCodeTxv = mobileLayout.findViewById(R.id.country_code_txv);

        // The country code starts as "2". validateInput treats that code as a special case for
        // mobile length.
        countryCodeTxv.setText("2");
        mobileInput.setInputType(InputType.TYPE_CLASS_PHONE);

        Utility.setRawView(ShopActivity.this, nameLayout, R.drawable.ic_user, null, getString(R.string.name), "");

        Utility.setRawView(ShopActivity.this, holderError.emailOrMobileLayout, R.drawable.ic_user, null, getString(R.string.mobile), "");

        codeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.showCountriesCodeDialog(ShopActivity.this, Utility.getCountryCodes(ShopActivity.this), new Dialogs.ClickCountryListener() {
                    @Override
                    public void onClick(String code) {
                        // The picked code goes straight into the text view, where the add button
                        // reads it when validation runs.
                        countryCodeTxv.setText(code);
                    }
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // When the country list closes, the soft keyboard is hidden using the
                        // dialog's root layout window token.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(rootLayout.getWindowToken(), 0);
                    }
                });
            }
        });

        addUserBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code and memberType are read at click time, so a code picked after the
                // dialog opened is the one used.
                validateInput(countryCodeTxv.getText().toString(), memberType);
            }
        });

    }

    public void validateInput(String countryCode, String memberType) {
        EditText name = nameLayout.findViewById(R.id.input_edt);
        EditText mobile = holderError.emailOrMobileLayout.findViewById(R.id.input_edt);

        // The mobile field's input type is set again each time validation runs, before its text
        // is read.
        mobile.setInputType(InputType.TYPE_CLASS_PHONE);

        InviteUser inviteUser = new InviteUser();

        String nameInput = name.getText().toString();
        String emailOrMobileInput = mobile.getText().toString();

        // The stored code gets a "00" prefix. For example, "2" is stored as "002" and "44" as
        // "0044".
        inviteUser.setCountryCode("00" + countryCode);
        inviteUser.setName(nameInput);

        // inputValid ends up true only when both name and mobile pass. Both checks always run, so
        // both fields can show their errors in the same pass.
        boolean nameValid = false, mobileValid = false, inputValid = false;

        nameValid = Validations.animateNameView(this, nameInput, holderError.nameErrorTxv, nameLayout);

        // Numbers with country code "2" are checked against a fixed length of 11 digits
        if (countryCode.equals("2")) {
            // For code "2" the mobile number is checked against a fixed length of 11 digits. Other
            // codes use the overload without a length.
            mobileValid = Validations.animateMobileView(this, emailOrMobileInput, 11, holderError.emailErrorTxv, holderError.emailOrMobileLayout);
            if (nameValid && mobileValid) {
                inputValid = true;
            }
        } else {
            mobileValid = Validations.animateMobileView(this, emailOrMobileInput, holderError.emailErrorTxv, holderError.emailOrMobileLayout);
            if (nameValid && mobileValid) {
                inputValid = true;
            }
        }

        // The mobile number is stored and the invite request is sent only when both checks pass.
        // Otherwise the validators' error views are all the user sees.
        if (inputValid) {
            inviteUser.setMobile(emailOrMobileInput);
            inviteUserApi(ShopActivity.this, inviteUser, holderError, memberType);
        }
    }

    public void inviteUserApi(final Activity activity, final InviteUser inviteUser, final ErrorViewHolder holder, final String memberType) {
        // The request is registered through addCallToCancel so that it can be cancelled with the
        // activity's other calls.
        addCallToCancel(UserAPI.inviteUserApi(activity, inviteUser, holderError, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    UserResponse userResponse = new Gson().fromJson(body, new TypeToken<UserResponse>() {

                    }.getType());

                    // After a successful invite both dialogs are closed. The returned user's id
                    // then starts a new Member, which goes on to the role dialog.
                    actionDialog.dismiss();
                    addUserDialog.dismiss();

                    User user = userResponse.getUser();
                    Member member = new Member();
                    member.setUserId(user.getId());
                    addMemberDialog(activity, member);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String body) {
                try {
                    ErrorResponse errorResponse = new Gson().fromJson(body, ErrorResponse.class);
                    // The server's "email" and "mobile" messages both go into the same error text
                    // view. If both keys are present, the mobile message is written last and is
                    // the one shown.
                    if (errorResponse.getErrorMap().get("email") != null) {
                        holder.emailErrorTxv.setText(errorResponse.getErrorMap().get("email"));
                        Validations.animateEmailView(activity, "", holder.emailErrorTxv, holder.emailOrMobileLayout);
                    }
                    if (errorResponse.getErrorMap().get("mobile") != null) {
                        holder.emailErrorTxv.setText(errorResponse.getErrorMap().get("mobile"));
                        Validations.animateEmailView(activity, "", holder.emailErrorTxv, holder.emailOrMobileLayout);
                    }
                } catch (Exception e) {

                }
            }

            @Override
            public void onRefresh() {
                // A refresh retries the identical request with the same InviteUser, holder and
                // member type.
                inviteUserApi(activity, inviteUser, holder, memberType);
            }

            @Override
            public void onFinish() {

            }
        }));

    }

    public void addMemberDialog(final Activity activity, final Member member) {
        // A plain dialog is built on each call. Its transparent window background lets the
        // layout's own shape show.
        final Dialog dialog = new Dialog(ShopActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_role_member);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        Button ok = dialog.findViewById(R.id.ok_btn);
        Button cancel = dialog.findViewById(R.id.cancel_btn);

        TextView title = dialog.findViewById(R.id.title_txv);

        final RadioButton adminRadio = dialog.findViewById(R.id.admin_radio);
        final RadioButton workerRadio = dialog.findViewById(R.id.worker_radio);
        final RadioButton clientRadio = dialog.findViewById(R.id.client_radio);

        title.setText(getString(R.string.add_member));
        ok.setText(getString(R.string.add));

        // Each radio's click unchecks the other two, so at most one role is selected by clicking.
        adminRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clientRadio.setChecked(false);
                workerRadio.setChecked(false);
            }
        });

        clientRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                workerRadio.setChecked(false);
                adminRadio.setChecked(false);
            }
        });

        workerRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clientRadio.setChecked(false);
                adminRadio.setChecked(false);
            }
        });

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Roles are chosen in priority order: admin, then client, then worker. If none is
                // checked, the role stays "" and the request is still sent.
                String roleResult = "";
                if (adminRadio.isChecked()) {
                    roleResult = activity.getString(R.string.admin_db);
                }
                if (roleResult.length() == 0) {

                    if (clientRadio.isChecked()) {
                        roleResult = activity.getString(R.string.client_db);
                    }
                    if (roleResult.length() == 0) {
                        if (workerRadio.isChecked()) {
                            roleResult = activity.getString(R.string.worker_db);
                        }
                    }
                }

                // The role text is lowercased, and the shop id and group id come from whichever
                // `shop` is current when OK is pressed.
                member.setRole(roleResult.toLowerCase());
                member.setShopId(shop.getId());
                member.setGroupId(shop.getGroupId());
                addMember(activity, member);

                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // For clients the role dialog does not wait for input. The client radio is checked and OK
        // is fired in code, so the member is added with the client role and the dialog closes
        // right away.
        if (memberType.equals("CLIENT")) {

            clientRadio.setChecked(true);
            ok.performClick();
        }

    }

    public void addMember(final Activity activity, final Member member) {
        // A loading dialog is shown before the request. On success, the tab matching the new
        // member's role is rebuilt.
        Dialogs.showLoadingDialog(activity);
        MemberAPI.addMember(activity, member, new APIHelper.ResponseSuccessListener() {
            @Override
            public void onSuccess(String body) {
                // The role is compared without regard to case against "client". Any other role,
                // including an empty one, reloads the staff tab instead.
                if (member.getRole().toLowerCase().equals("CLIENT".toLowerCase())) {
                    shopClientsFragment.prepareView();
                } else {
                    shopStuffFragment.prepareView();
                }
            }
        });
    }

}
