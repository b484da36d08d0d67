/*
 * Lists a shop's members in a three-column grid filtered by role tabs, loading them page by page
 * from the member API, and lets the user change a member's role, delete a member or open the
 * add-member screen. onCreate runs initData, initView, listeners and prepareView so the shop id
 * and adapter exist before the listeners and the first request use them. The shared member object
 * carries the shop id and role filter into each page request, while apiStatusData holds the
 * loading, empty and page state read by the scroll, tab, refresh and response callbacks. Edits and
 * removals raise static reload flags on ShopActivity, and the static loadMembers flag triggers a
 * reload in onResume.
 */
package com.calsarel.admin.activities.member;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.calsarel.admin.API.MemberAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.Views.CustomTabLayout;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.adapters.MembersAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Member;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.responses.MembersResponse;

import java.util.ArrayList;

import okhttp3.ResponseBody;
import retrofit2.Call;

public class MembersActivity extends BaseActivity {
    @BindView(R.id.tabs)
    CustomTabLayout tabLayout;
    @BindView(R.id.members_recycler)
    RecyclerView membersRecycler;
    @BindView(R.id.more_imv)
    ImageView moreImv;


    /**
     * Read from the "data" bundle; its id is copied into the request filter and sent again with
     * each removal.
     */
    Shop shop;
    BottomSheetDialog dialogAction;
    MembersAdapter membersAdapter;
    /**
     * Static so another screen can ask for a fresh list; onResume reloads once and clears it.
     */
    public static boolean loadMembers = false;
    /**
     * Display labels for the tabs; memberDBRoles holds the matching role values at the same index,
     * and a tab's position picks from the latter.
     */
    String[] memberRoles;
    String[] memberDBRoles;
    /**
     * Request filter reused for every page: the shop id is set once in initData, and getMembers()
     * rewrites the role before each request.
     */
    Member member = new Member();
    String role;
    ApiStatusData apiStatusData = new ApiStatusData();
    /**
     * Backing list shared with the adapter; each page is appended to it and it is cleared on
     * refresh or tab change, so the adapter must be notified after each change.
     */
    ArrayList<Member> memberArrayList = new ArrayList<>();
    /**
     * Index of the member whose action sheet is open; -1 means none, and delete sets it back to
     * -1.
     */
    int selectedMemberPosition = -1;
    /**
     * Position of the current tab; 0 sends an empty role.
     */
    int tabPosition = 0;
    /**
     * The last page request, cancelled when another tab is picked.
     */
    Call<ResponseBody> call;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_members);
        initData();
        initView();
        listeners();
        prepareView();
    }

    /**
     * The role arrays are read first; if the intent carries no bundle, shop stays null and the
     * filter gets no shop id.
     */
    public void initData() {
        memberRoles = getResources().getStringArray(R.array.member_roles);
        memberDBRoles = getResources().getStringArray(R.array.member_roles_db);
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null) {
            shop = bundle.getParcelable("shop");
            member.setShopId(shop.getId());
        }
    }

    public void initView() {
        apiStatusData.initView(this, R.id.members_recycler);
        // The adapter holds the same list instance that the response handler fills, so
        // notifyDataSetChanged is enough to show new rows.
        membersAdapter = new MembersAdapter(this, memberArrayList);
        tabLayout = findViewById(R.id.tabs);
    }

    public void listeners() {
        membersAdapter.setOnClickListener(new MembersAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                // The sheet's listeners read selectedMemberPosition only when an option is tapped,
                // so setting it after show still takes effect.
                MembersActivity.this.showActionDialog();
                selectedMemberPosition = position;
            }
        });
        moreImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupAdd();
            }
        });
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        membersRecycler.setLayoutManager(gridLayoutManager);
        membersRecycler.setAdapter(membersAdapter);
        membersRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
                // Skips while a page is in flight or after a short page has marked the end of the
                // data.
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty) {
                    // Fires once the last child reaches the end of the data: with 12 items and 6
                    // children showing from position 6, 6 + 6 >= 12 requests the next page.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        // pastVisibleItems is -1 when no child is laid out; a list shorter than
                        // one page, such as 7 items with a limit of 10, is already complete, so no
                        // further page is requested.
                        if (pastVisibleItems >= 0 && totalItemCount >= apiStatusData.limit) {
                            getMembers();
                        }
                    }
                }
            }
        });
        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Rows and paging state are emptied first so the reload starts from the first page
                // instead of appending to what is shown.
                resetView();
                getMembers();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Rows are emptied on every selection, including one at the current position,
                // where the paging state is kept.
                memberArrayList.clear();
                membersAdapter.notifyDataSetChanged();
                // A request still in flight is for another tab's role: it is cancelled so its page
                // is not added to this tab, and paging restarts for the new role (page is an item
                // offset that grows by 10).
                if (tab.getPosition() != tabPosition) {
                    if (call != null)
                        call.cancel();
                    apiStatusData.clearData();
                }
                // The role comes from the database values by tab index, lowercased.
                role = memberDBRoles[tab.getPosition()].toLowerCase();
                tabPosition = tab.getPosition();
                // Only the first tab, selected while its own first page is in flight, sends no
                // request here.
                if (!apiStatusData.isLoading) {
                    getMembers();
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * Tab 0 sends an empty role and any other tab sends its lowercased database role, then the
     * three-argument overload runs with this activity's shared filter and status.
     */
    public void getMembers() {
        if (tabPosition == 0) {
            member.setRole("");
        } else {
            member.setRole(role.toLowerCase());
        }
        getMembers(this, member, apiStatusData);
    }

    /**
     * Clears rows and paging state together; callers then call getMembers() to fetch from the
     * start.
     */
    public void resetView() {
        memberArrayList.clear();
        membersAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }

    /**
     * The bottom sheet is created on first use and reused afterwards, so its edit and delete
     * handlers are set up only once.
     */
    public void showActionDialog() {
        if (dialogAction == null) {
            dialogAction = new BottomSheetDialog(this);

            dialogAction.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAction.setContentView(R.layout.dialog_action);
            dialogAction.setCancelable(true);

            RelativeLayout editLayout = dialogAction.findViewById(R.id.edit_layout);
            TextView editTxv = editLayout.findViewById(R.id.title_txv);
            ImageView editImv = editLayout.findViewById(R.id.icon_imv);
            editTxv.setText(getString(R.string.edit));
            editImv.setImageResource(R.drawable.ic_edit);

            RelativeLayout removeLayout = dialogAction.findViewById(R.id.delete_layout);
            TextView deleteTxv = removeLayout.findViewById(R.id.title_txv);
            ImageView deleteImv = removeLayout.findViewById(R.id.icon_imv);
            deleteTxv.setText(getString(R.string.delete));
            deleteImv.setImageResource(R.drawable.ic_delete);

            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedMemberPosition != -1) {
                        Member member = memberArrayList.get(selectedMemberPosition);
                        editMemberDialog(MembersActivity.this, member);
                    }
                }
            });
            removeLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedMemberPosition != -1) {
                        // The id is read before the confirm dialog removes the row; the selection
                        // is then cleared, so another tap on delete does nothing until a member is
                        // picked again.
                        String memberId = memberArrayList.get(selectedMemberPosition).getId();
                        deleteMemberDialog(memberId, selectedMemberPosition);
                        selectedMemberPosition = -1;
                    }
                }
            });
        }
        dialogAction.show();
    }

    /**
     * The member passed in is the object held in the list, so the role chosen here is written onto
     * the list entry itself before the request is sent.
     */
    public void editMemberDialog(final Activity activity, final Member member) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_role_member);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        TextView dialogTitle = dialog.findViewById(R.id.title_txv);
        dialogTitle.setText(getString(R.string.edit_member));

        final RadioButton adminRadio = dialog.findViewById(R.id.admin_radio);
        final RadioButton workerRadio = dialog.findViewById(R.id.worker_radio);
        final RadioButton clientRadio = dialog.findViewById(R.id.client_radio);
        // Each radio is checked when the member's current role equals its database value, ignoring
        // case; a role matching none leaves all three unchecked.
        String role = member.getRole();
        adminRadio.setChecked(role.equalsIgnoreCase(activity.getString(R.string.admin_db)));
        workerRadio.setChecked(role.equalsIgnoreCase(activity.getString(R.string.worker_db)));
        clientRadio.setChecked(role.equalsIgnoreCase(activity.getString(R.string.client_db)));
        okBtn.setText(getString(R.string.add));

        // Each radio's click listener unchecks the other two by hand, keeping at most one checked.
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
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Takes the first checked role in the order admin, client, worker; with none
                // checked the role ends as an empty string and that is what is sent.
                String role = adminRadio.isChecked() ? activity.getString(R.string.admin_db) : "";
                if (role.length() == 0) {
                    role = clientRadio.isChecked() ? activity.getString(R.string.client_db) : "";
                }
                if (role.length() == 0) {
                    role = workerRadio.isChecked() ? activity.getString(R.string.worker_db) : "";
                }
                member.setRole(role.toLowerCase());
                editMember(MembersActivity.this, member);
                // Both the role dialog and the action sheet close.
                dialogAction.dismiss();
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * position is captured when the dialog opens and used as the list index on confirm.
     */
    public void deleteMemberDialog(final String memberId, final int position) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_remove_member);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogAction.dismiss();
                // The row is removed locally as soon as the request is started, without waiting
                // for the reply; removeMember only reports success.
                removeMember(MembersActivity.this, memberId, shop.getId());
                memberArrayList.remove(position);
                membersAdapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    public void prepareView() {
        // Runs before any tab has set a role, so the first page goes out with only the shop id,
        // and it is in flight while the tabs are installed.
        CustomHeader.setToolbar(this, Utility.capitalFirst(shop.getName()));
        getMembers(MembersActivity.this, member, apiStatusData);

        Utility.setTabs(memberRoles, tabLayout);
    }

    /**
     * Single entry point for page loads: it returns at once while a page is loading, so scroll,
     * tab and refresh triggers cannot overlap. The call is kept in call so a tab change can cancel
     * it, and it is also passed to addCallToCancel.
     */
    public void getMembers(final Activity activity, final Member member, final ApiStatusData apiStatusData) {
        if (apiStatusData.isLoading) {
            return;
        }
        apiStatusData.setLoadingData();
        addCallToCancel(call = MemberAPI.getMembers(activity, member, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String result) {
                try {
                    MembersResponse response = new Gson().fromJson(result, MembersResponse.class);
                    if (response.getMemberArrayList() != null) {
                        memberArrayList.addAll(response.getMemberArrayList());
                        membersAdapter.notifyDataSetChanged();
                        // page is an item offset: after two full pages with a limit of 10 it is
                        // 20.
                        apiStatusData.page += apiStatusData.limit;
                    }
                    // A null or short page marks the end: with a limit of 10, a reply of 4 members
                    // sets isEmpty and the scroll listener stops asking.
                    if (response.getMemberArrayList() == null || response.getMemberArrayList().size() < apiStatusData.limit) {
                        apiStatusData.isEmpty = true;
                    }
                } catch (Exception e) {
                    // Any parse failure ends in a toast with a null message, and the rows are left
                    // unchanged.
                    Dialogs.showToast(null, activity);
                }
            }

            @Override
            public void onFinish() {
                // Chooses between the list and the no-result view by whether any rows are held,
                // counting rows from earlier pages too.
                if (memberArrayList.size() != 0) {
                    apiStatusData.viewData();
                } else {
                    apiStatusData.viewNoResult();
                }
                apiStatusData.resetData();
            }
        }));
    }

    /**
     * Its add item opens AddMemberActivity through goToResultActivity, with the shop and the type
     * "STUFF".
     */
    public void popupAdd() {
        PopupMenu popup = new PopupMenu(MembersActivity.this, moreImv);
        //Inflating the Popup using xml file
        popup.getMenuInflater().inflate(R.menu.menu_add, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (item.getItemId() == R.id.action_add) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("shop", shop);
                    bundle.putString("type", "STUFF");
                    IntentClass.goToResultActivity(MembersActivity.this,
                            AddMemberActivity.class, bundle);
                    return true;
                }
                return false;
            }
        });
        popup.show();
    }

    /**
     * Shows a loading dialog while the edit is sent; on success it flags ShopActivity's client and
     * staff lists for reload and redraws the edited row.
     */
    public void editMember(final Activity activity, final Member member) {
        Dialogs.showLoadingDialog(activity);
        MemberAPI.editMember(activity, member, new APIHelper.ResponseSuccessListener() {
            @Override
            public void onSuccess(String result) {
                ShopActivity.loadClients = true;
                ShopActivity.loadStuff = true;
                // A refresh or tab switch since the edit may have dropped the edited object from
                // the list; indexOf then finds no row and the reloaded list is left as it is.
                int position = memberArrayList.indexOf(member);
                if (position != -1)
                    memberArrayList.set(position, member);
                membersAdapter.notifyDataSetChanged();
                Dialogs.showToast(activity.getString(R.string.edit_success), activity);
            }
        });
    }

    /**
     * deleteMemberDialog has already removed the row from the list, so on success this only raises
     * the ShopActivity reload flags and shows a toast.
     */
    public void removeMember(final Activity activity, String memberId, String shopId) {
        MemberAPI.removeMember(activity, memberId, shopId, new APIHelper.ResponseSuccessListener() {
            @Override
            public void onSuccess(String result) {
                ShopActivity.loadClients = true;
                ShopActivity.loadStuff = true;
                Dialogs.showToast(activity.getString(R.string.remove_success), activity);
            }
        });
    }

    @Override
    protected void onStop() {
        // The action sheet is closed when the screen stops, so it is not left open.
        if (dialogAction != null)
            dialogAction.dismiss();
        super.onStop();
    }

    @Override
    protected void onResume() {
        if (loadMembers) {
            resetView();
            // One reload per raised flag, since the flag is cleared right after.
            getMembers();
            loadMembers = false;
        }
        super.onResume();
    }
}
