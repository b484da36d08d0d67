/*
 * Lets an admin search users by email or mobile number and add one as a member of a shop with a
 * role. onCreate reads the shop and member type from the intent, sets up the adapter and refresh
 * layout through apiStatusData, then installs listeners; onResume clears results again. Searches
 * go through searchUsers, which appends paged results to userArrayList, the list shared with
 * usersAdapter, and scrolling to the end fetches the next page. Tapping a user opens a role dialog
 * whose OK button calls addMember, which flags other screens to reload and closes this activity.
 */
package com.calsarel.admin.activities.member;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.calsarel.admin.API.MemberAPI;
import com.calsarel.admin.API.UserAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.adapters.UsersAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.Member;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.User;
import com.calsarel.admin.models.responses.UsersResponse;

import java.util.ArrayList;

public class AddMemberActivity extends BaseActivity {

    @BindView(R.id.users_recycler)
    public RecyclerView usersRecycler;
    /**
     * Same list instance given to usersAdapter, so it is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    public ArrayList<User> userArrayList = new ArrayList<>();

    public UsersAdapter usersAdapter;
    @BindView(R.id.search_edt)
    EditText searchEdt;
    @BindView(R.id.search_imv)
    ImageView searchImv;
    /**
     * Text of the last accepted search; pull-to-refresh and scroll paging reuse it instead of
     * rereading the field.
     */
    String emailOrMobile;
    /**
     * Empty by default so the equals checks treat a missing bundle as a non-client type.
     */
    String memberType = "";
    Shop shop;

    /**
     * Holds loading and paging state (isLoading, isEmpty, page, limit) and the refresh layout,
     * shared by every search path here.
     */
    ApiStatusData apiStatusData = new ApiStatusData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_member);

        // initView must come before listeners, which uses usersAdapter and
        // apiStatusData.refreshLayout prepared there.
        initData();
        initView();
        listeners();
        prepareView();
    }

    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            shop = bundle.getParcelable("shop");
            memberType = bundle.getString("type");
        }
        // Clients are searched by mobile, so the keyboard switches to phone input; other types
        // accept email or mobile as text.
        if (memberType.equals("CLIENT")) {
            searchEdt.setInputType(InputType.TYPE_CLASS_PHONE);
            searchEdt.setHint(getString(R.string.search_by_mobile));
        } else {
            searchEdt.setHint(getString(R.string.search_by_email_or_mobile));
            searchEdt.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Empties results in place and resets apiStatusData, so the next searchUsers starts from its
     * first page.
     */
    public void resetUsers() {
        userArrayList.clear();
        usersAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }

    public void prepareView() {
        int header = memberType.equals("CLIENT") ? R.string.add_client : R.string.add_stuff;
        CustomHeader.setToolbar(this, getString(header));
        // Also runs from onResume, so returning to this screen discards earlier results.
        resetUsers();
    }

    public void initView() {
        apiStatusData.initView(this, R.id.users_recycler);
        usersAdapter = new UsersAdapter(this, userArrayList);
        usersRecycler.setHasFixedSize(true);
        usersRecycler.setAdapter(usersAdapter);
    }

    public void listeners() {
        searchImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                emailOrMobile = searchEdt.getText().toString();
                // Accepted when either check passes; the toast wording depends on whether the
                // screen is for clients.
                if (!Validations.isValidEmail(emailOrMobile) && !Validations.isValidMobile(emailOrMobile)) {
                    String text = memberType.equals("CLIENT") ?
                            getString(R.string.invalid_mobile) :
                            getString(R.string.invalid_mobile_or_email);
                    Dialogs.showToast(text, AddMemberActivity.this);
                } else {
                    // A tap during a running search is ignored instead of clearing results under
                    // it.
                    if (!apiStatusData.isLoading) {
                        resetUsers();
                        searchUsers(AddMemberActivity.this, emailOrMobile, apiStatusData);
                    }
                }
            }
        });

        usersAdapter.setOnClickListener(new UsersAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                Member member = new Member();
                // position indexes userArrayList, the same list the adapter shows.
                member.setUserId(userArrayList.get(position).getId());
                addMemberDialog(AddMemberActivity.this, member);
            }
        });

        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetUsers();
                searchUsers(AddMemberActivity.this, emailOrMobile, apiStatusData);
            }
        });

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        usersRecycler.setLayoutManager(linearLayoutManager);
        usersRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Example with limit 10: after one full page totalItemCount is 10; with first
                // visible 4 and 6 visible, 4 + 6 >= 10, so the next page loads. A first page under
                // 10 items fails the limit check, and a first position of -1 (no items) fails the
                // non-negative check.
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                // isEmpty, set when a page comes back short, stops further page requests for this
                // search.
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount && pastVisibleItems >= 0 && totalItemCount >= apiStatusData.limit) {
                        searchUsers(AddMemberActivity.this, emailOrMobile, apiStatusData);
                    }
                }
            }
        });

        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    emailOrMobile = searchEdt.getText().toString();
                    // Unlike the search icon, this path shows the combined email-or-mobile message
                    // for every member type.
                    if (!Validations.isValidEmail(emailOrMobile) && !Validations.isValidMobile(emailOrMobile)) {
                        Dialogs.showToast(getString(R.string.invalid_mobile_or_email), AddMemberActivity.this);
                    } else {
                        if (!apiStatusData.isLoading) {
                            resetUsers();
                            searchUsers(AddMemberActivity.this, emailOrMobile, apiStatusData);
                        }
                    }
                    // Returning true consumes the search action; other editor actions fall through
                    // to default handling.
                    return true;
                }
                return false;
            }
        });
    }

    public void addMemberDialog(final Activity activity, final Member member) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_role_member);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        final Button okBtn = dialog.findViewById(R.id.ok_btn);
        final Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        final TextView titleTxv = dialog.findViewById(R.id.title_txv);
        final RadioButton adminRadio = dialog.findViewById(R.id.admin_radio);
        final RadioButton workerRadio = dialog.findViewById(R.id.worker_radio);
        final RadioButton clientRadio = dialog.findViewById(R.id.client_radio);
        titleTxv.setText(getString(R.string.add_member));
        okBtn.setText(getString(R.string.add));

        // Each radio clears the other two, so at most one role is selected when OK is pressed.
        adminRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clientRadio.setChecked(false);
                workerRadio.setChecked(false);
            }
        });
        clientRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                workerRadio.setChecked(false);
                adminRadio.setChecked(false);
            }
        });
        workerRadio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clientRadio.setChecked(false);
                adminRadio.setChecked(false);
            }
        });

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Precedence is admin, then client, then worker; with none checked, role stays
                // empty and is still sent.
                String role = "";
                if (adminRadio.isChecked()) {
                    role = activity.getString(R.string.admin_db);
                }
                if (role.length() == 0) {
                    if (clientRadio.isChecked()) {
                        role = activity.getString(R.string.client_db);
                    }
                }
                if (role.length() == 0) {
                    if (workerRadio.isChecked()) {
                        role = activity.getString(R.string.worker_db);
                    }
                }
                member.setRole(role.toLowerCase());
                member.setShopId(shop.getId());
                member.setGroupId(shop.getGroupId());
                addMember(AddMemberActivity.this, member);
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        // For clients the client role is selected and submitted at once, so the user makes no
        // choice; the OK handler dismisses the dialog.
        if (memberType.equals("CLIENT")) {
            clientRadio.setChecked(true);
            okBtn.performClick();
        }
    }


    /**
     * Shows a loading dialog, then on success marks which lists need reloading and closes this
     * screen.
     */
    public void addMember(Activity activity, Member member) {
        Dialogs.showLoadingDialog(activity);
        MemberAPI.addMember(activity, member, new APIHelper.ResponseSuccessListener() {
            @Override
            public void onSuccess(String data) {
                // "STUFF" and "CLIENT" set different ShopActivity flags; every type sets
                // MembersActivity.loadMembers.
                if (memberType.equals("STUFF")) {
                    ShopActivity.loadStuff = true;
                } if (memberType.equals("CLIENT")) {
                    ShopActivity.loadClients = true;
                }
                MembersActivity.loadMembers = true;
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        prepareView();
        super.onResume();
    }

    /**
     * The isLoading guard keeps scroll, refresh and search from overlapping; the returned call
     * goes to addCallToCancel.
     */
    public void searchUsers(final Activity activity, String emailOrMobile, ApiStatusData apiStatusData) {
        if (apiStatusData.isLoading) return;
        apiStatusData.setLoadingData();
        addCallToCancel(UserAPI.searchUsers(activity, emailOrMobile, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String data) {
                // A response that fails to parse is dropped without updating the list or paging
                // state.
                try {
                    UsersResponse usersResponse = new Gson().fromJson(data, UsersResponse.class);
                    if (usersResponse.getUsersArrayList() != null) {
                        userArrayList.addAll(usersResponse.getUsersArrayList());
                        usersAdapter.notifyDataSetChanged();
                        // page grows by limit for each response with a list, e.g. 0 to 10 to 20
                        // with limit 10.
                        apiStatusData.page += apiStatusData.limit;
                    }
                    // A missing list or fewer than limit items, say 7 of 10, marks results
                    // exhausted and ends scroll paging.
                    if (usersResponse.getUsersArrayList() == null ||
                            usersResponse.getUsersArrayList().size() < apiStatusData.limit) {
                        apiStatusData.isEmpty = true;
                    }
                } catch (Exception ex) {
                }
            }

            @Override
            public void onFinish() {
                // Picks the list or no-result view from all accumulated users, not just this page,
                // then calls resetData.
                if (userArrayList.size() != 0) {
                    apiStatusData.viewData();
                } else {
                    apiStatusData.viewNoResult();
                }
                apiStatusData.resetData();
            }
        }));
    }

}
