/*
 * Lists the client members of one shop in a three-column grid and lets the user call, email or
 * delete a member from a bottom sheet. onCreateView binds the views, builds the adapter in
 * initView, attaches the scroll and tap listeners, and then loads the first batch. Batches are
 * requested through MemberAPI by getMembers. The shared apiStatusData holds the loading flag, the
 * page offset and the end-of-data flag, and it drives the no-result view. setShop reloads the list
 * only while ShopActivity.loadClients is true, and it clears that flag once the reload starts.
 */
package com.calsarel.admin.Fragments.shop;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calsarel.admin.API.MemberAPI;
import com.calsarel.admin.Fragments.BaseFragment;
import com.calsarel.admin.R;
import com.calsarel.admin.Views.FullScreenImageView;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.adapters.MembersAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.Data.Member;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.responses.MembersResponse;

import java.util.ArrayList;

public class ShopClientsFragment extends BaseFragment {

    /**
     * Filled by ShopClientsFragment_ViewBinding during ButterKnife.bind in onCreateView, so it is
     * null before the view is created.
     */
    @BindView(R.id.members_recycler)
    RecyclerView membersRecycler;

    /**
     * Paging state shared by the scroll listener and getMembers: isLoading blocks overlapping
     * requests, page grows by limit after each stored batch, and isEmpty stops further paging.
     */
    ApiStatusData apiStatusData = new ApiStatusData();
    Shop shop;
    /**
     * Stays null until onCreateView, and setShop uses that to tell whether the UI exists yet.
     */
    View view;
    MembersAdapter membersAdapter;
    Bundle publicBundle;

    /**
     * Backs membersAdapter, and each change to it here is followed by notifyDataSetChanged so the
     * grid matches.
     */
    ArrayList<Member> memberArrayList = new ArrayList<>();
    /**
     * Holds -1 when no member is picked. A tap sets it, and it goes back to -1 after a successful
     * edit or delete.
     */
    int selectedPosition = -1;
    /**
     * Only one action sheet is kept: it is dismissed before a new one is built and again in
     * onStop.
     */
    BottomSheetDialog dialogAction;

    public ShopClientsFragment() {
    }

    /**
     * The shop goes into the arguments under "shop", which onCreate reads back.
     */
    public static ShopClientsFragment newInstance(Shop shop) {
        ShopClientsFragment fragment = new ShopClientsFragment();
        Bundle args = new Bundle();
        args.putParcelable("shop", shop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            shop = getArguments().getParcelable("shop");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_members, container, false);
        ButterKnife.bind(this, view);
        // When the saved language is "ar", the whole root view is turned 180 degrees.
        if (new SharedPref(getActivity()).getLang().equals("ar")) {
            view.setRotation(180);
        }
        // The order matters: initView creates membersAdapter, listeners() then sets its click
        // listener, and prepareView then fills it.
        initView(view);
        listeners();
        prepareView();

        return view;
    }

    /**
     * Before the view exists this only stores the shop. Afterwards it refreshes the empty state,
     * and only when ShopActivity.loadClients is set does it clear the paging state and fetch
     * again.
     */
    public void setShop(Shop shop) {
        this.shop = shop;
        if (view != null) {
            apiStatusData.onFetchData(memberArrayList);
            membersAdapter.notifyDataSetChanged();
            publicBundle = new Bundle();
            publicBundle.putParcelable("shop", shop);

            if (ShopActivity.loadClients) {
                resetView();
                getMembers(getActivity(), shop.getId(), apiStatusData);
                // The flag is cleared after the request starts, so later setShop calls do not
                // reload until it is set again.
                ShopActivity.loadClients = false;
            }
        }

    }

    /**
     * Re-applies the current shop through setShop.
     */
    public void initData() {
        setShop(shop);
    }


    /**
     * Attaches apiStatusData to the recycler, styles its no-result block with a 150 px top margin,
     * 30 sp text, a visible image and the no_clients text, then creates the adapter over
     * memberArrayList.
     */
    public void initView(View view) {
        apiStatusData.initView(view, R.id.members_recycler);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 150, 0, 0);
        apiStatusData.noResultLayout.setLayoutParams(layoutParams);

        apiStatusData.nodataTxv.setTextSize(30);
        apiStatusData.nodataImg.setVisibility(View.VISIBLE);
        apiStatusData.nodataTxv.setText(getString(R.string.no_clients));

        membersRecycler.setNestedScrollingEnabled(false);
        membersAdapter = new MembersAdapter(getActivity(), memberArrayList);
        apiStatusData.onFetchData(memberArrayList);
        membersRecycler.setAdapter(membersAdapter);

    }

    public void listeners() {

        // Three columns per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);

        membersRecycler.setHasFixedSize(true);
        membersRecycler.setLayoutManager(gridLayoutManager);
        //recycler listeners
        membersRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();

                // Fetches the next batch at the end of the grid when nothing is loading and no
                // empty batch was seen. With 9 children visible from position 12, 9 + 12 = 21
                // meets a total of 21. A first visible position of -1 (none found) is skipped. A
                // list shorter than limit never pages: with a limit of 20 and only 15 items,
                // nothing more is requested.
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty) {
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                        if (pastVisibleItems >= 0 && totalItemCount >= apiStatusData.limit) {
                            getMembers(getActivity(), shop.getId(), apiStatusData);
                        }
                    }
                }
            }
        });

        membersAdapter.setOnClickListener(new MembersAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                showActionDialog(memberArrayList.get(position));
                selectedPosition = position;
            }
        });


    }

    /**
     * Replaces any open sheet with a fresh one for the tapped member. The mobile and email rows
     * show only when their value is non-empty, the edit row is hidden, and the delete row is
     * always shown.
     */
    public void showActionDialog(Member item) {
        if (dialogAction != null)
            dialogAction.dismiss();

        dialogAction = new BottomSheetDialog(getActivity());
        dialogAction.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAction.setContentView(R.layout.dialog_action_member);
        dialogAction.setCancelable(true);

        TextView nameTxv = dialogAction.findViewById(R.id.name_txv);
        FullScreenImageView imageImv = dialogAction.findViewById(R.id.image_imv);

        imageImv.setImageUrl(getActivity(), item.getUser().getImage());
        nameTxv.setText(item.getUser().getName());
        ImageDownloader.downloadCircleImage(getActivity(), item.getUser().getImage(), item.getUser().getName(), imageImv);

        // action layout

        RelativeLayout mobileLayout = dialogAction.findViewById(R.id.mobile_layout);
        // Each action row reuses the child ids title_txv and icon_imv, so the lookups are scoped
        // to the row rather than to the dialog.
        TextView mobileTitleTxv = mobileLayout.findViewById(R.id.title_txv);
        ImageView mobileIconImv = mobileLayout.findViewById(R.id.icon_imv);
        mobileTitleTxv.setText(item.getUser().getMobile());
        mobileIconImv.setImageResource(R.drawable.ic_phone);
        mobileLayout.setVisibility(!TextUtils.isEmpty(item.getUser().getMobile()) ? View.VISIBLE : View.GONE);

        RelativeLayout emailLayout = dialogAction.findViewById(R.id.email_layout);
        TextView emailTitleTxv = emailLayout.findViewById(R.id.title_txv);
        ImageView emailIconImv = emailLayout.findViewById(R.id.icon_imv);
        emailTitleTxv.setText(item.getUser().getEmail());
        emailIconImv.setImageResource(R.drawable.ic_email);
        emailLayout.setVisibility(!TextUtils.isEmpty(item.getUser().getEmail()) ? View.VISIBLE : View.GONE);


        RelativeLayout editLayout = dialogAction.findViewById(R.id.edit_layout);
        TextView editTitleTxv = editLayout.findViewById(R.id.title_txv);
        ImageView editIconImv = editLayout.findViewById(R.id.icon_imv);
        editLayout.setVisibility(View.GONE);
        editTitleTxv.setText(getString(R.string.edit));
        editIconImv.setImageResource(R.drawable.ic_edit);

        RelativeLayout deleteLayout = dialogAction.findViewById(R.id.delete_layout);
        TextView deleteTitleTxv = deleteLayout.findViewById(R.id.title_txv);
        ImageView deleteIconImv = deleteLayout.findViewById(R.id.icon_imv);
        deleteTitleTxv.setText(getString(R.string.delete));
        deleteIconImv.setImageResource(R.drawable.ic_delete);

        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentClass.goTodialPhoneNumber(getActivity(), item.getUser().getMobile());
            }
        });
        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentClass.goToEmail(getActivity(), item.getUser().getEmail(), "");
            }
        });
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Guards against a cleared selection, since -1 would be an invalid list index.
                if (selectedPosition != -1) {
                    Member memberItem = memberArrayList.get(selectedPosition);
                    Dialogs.editMemberDialog(getActivity(), memberItem, new APIHelper.ResponseSuccessListener() {
                        @Override
                        public void onSuccess(String response) {
                            // On success the sheet closes, the adapter is given the edited member,
                            // the selection is cleared and a confirmation toast is shown.
                            dialogAction.dismiss();
                            membersAdapter.updateItms(memberItem);
                            selectedPosition = -1;
                            Dialogs.showToast(getString(R.string.edit_success), getActivity());
                        }
                    });
                }
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectedPosition != -1) {
                    String memberId = memberArrayList.get(selectedPosition).getId();
                    // The server delete needs both the member id and the shop id, and the success
                    // callback removes the row locally instead of refetching.
                    Dialogs.deleteMemberDialog(getActivity(), memberId, shop.getId(), new APIHelper.ResponseSuccessListener() {
                        @Override
                        public void onSuccess(String response) {
                            // The list is trimmed by index before selectedPosition is reset,
                            // because the removal depends on that index.
                            memberArrayList.remove(selectedPosition);
                            membersAdapter.notifyDataSetChanged();
                            dialogAction.dismiss();
                            selectedPosition = -1;
                        }
                    });
                }
            }
        });

        dialogAction.show();


    }

    /**
     * Clears the paging state and loads the first batch, and it skips the request when no shop is
     * set.
     */
    public void prepareView() {
        resetView();
        if (shop == null)
            return;
        getMembers(getActivity(), shop.getId(), apiStatusData);
    }

    public void resetView() {
        apiStatusData.clearData();
    }

    /**
     * Returns without a request when there is no shop or a request is already running, and
     * otherwise marks loading. The filter is a Member carrying the shop id and the client role
     * string. The call is handed to addCallToCancel.
     */
    public void getMembers(Activity activity, final String shopId, final ApiStatusData apiStatusData) {
        if (shop == null) return;
        if (apiStatusData.isLoading) return;
        apiStatusData.setLoadingData();
        // from server
        Member member = new Member();
        member.setShopId(shopId);
        // The role value sent to the server comes from the client_db string resource.
        member.setRole(getString(R.string.client_db));
        addCallToCancel(MemberAPI.getMembers(activity, member, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    MembersResponse membersResponse = new Gson().fromJson(response, MembersResponse.class);
                    if (membersResponse.getMemberArrayList() != null) {
                        // The first batch replaces the list, so a reset followed by a reload does
                        // not duplicate rows.
                        if (apiStatusData.isFirstIndex())
                            memberArrayList.clear();
                        memberArrayList.addAll(membersResponse.getMemberArrayList());
                        membersAdapter.notifyDataSetChanged();
                        // page works as an offset: with a limit of 20 it goes 0, 20, 40 as batches
                        // arrive.
                        apiStatusData.page += apiStatusData.limit;
                    }
                    // Runs even when the batch is null, so the end-of-data flag is updated either
                    // way.
                    apiStatusData.isEmpty(membersResponse.getMemberArrayList());
                } catch (Exception ex) {
                    // A parse failure shows a toast with a null message.
                    Dialogs.showToast(null, activity);
                }
            }

            @Override
            public void onFinish() {
                // Updates the no-result view from the whole stored list, not from the last batch.
                apiStatusData.onFetchData(memberArrayList);
            }
        }));

    }

    @Override
    public void onStop() {
        // Closes the action sheet so it does not stay open after the fragment stops.
        if (dialogAction != null)
            dialogAction.dismiss();
        super.onStop();
    }
}
