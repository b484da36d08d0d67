/*
 * Shows a shop's members in a three-column grid that loads page by page, and offers per-member
 * actions in a bottom sheet. The shop comes from the fragment arguments or from setShop.
 * onCreateView binds the views, wires the scroll and click listeners, and then fetches the first
 * page through getMembers. getMembers appends parsed results to memberArrayList, the same list
 * MembersAdapter displays. apiStatusData holds the paging state (page offset, limit, loading and
 * empty flags) and the no-data views. selectedPosition is set when an item is tapped and tells the
 * edit and delete actions which entry to act on.
 */
package com.calsarel.admin.Fragments.shop;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calsarel.admin.API.MemberAPI;
import com.calsarel.admin.Fragments.BaseFragment;
import com.calsarel.admin.Holders.ErrorViewHolder;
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

public class ShopStuffFragment extends BaseFragment {

    /**
     * Paging and status state shared by every getMembers call and by the scroll listener; page
     * grows by limit after each non-null page.
     */
    ApiStatusData apiStatusData = new ApiStatusData();
    /**
     * Backing list that membersAdapter shares by reference, so any change here must be followed by
     * a notify call on the adapter.
     */
    ArrayList<Member> memberArrayList = new ArrayList<>();
    MembersAdapter membersAdapter;
    @BindView(R.id.members_recycler) RecyclerView membersRecycler;
    Shop shop;
    Bundle publicBundle;
    View view;
    LinearLayout nameLayout;
    Dialog addUserDialog;
    BottomSheetDialog dialogAction;
    ErrorViewHolder holderError;

    BottomSheetDialog actionDialog;
    /**
     * -1 means no member is selected: the edit and delete handlers return early on -1, and both
     * reset it to -1 after a success.
     */
    int selectedPosition = -1;

    public ShopStuffFragment() {
    }

    /**
     * The shop goes into the arguments Bundle so onCreate can read it again when the fragment is
     * recreated.
     */
    public static ShopStuffFragment newInstance(Shop shop) {
        ShopStuffFragment fragment = new ShopStuffFragment();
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
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_shop_members, container, false);
        ButterKnife.bind(this, view);

        // Rotates the whole inflated view by 180 degrees when the saved language is "ar".
        if (new SharedPref(getActivity()).getLang().equals("ar"))
            view.setRotation(180);

        // Order matters: initView creates membersAdapter, which listeners() then uses to set its
        // click listener, and prepareView fetches only after both have run.
        initView(view);
        listeners();
        prepareView();

        return view;
    }

    /**
     * Before the view exists this only stores the shop, and prepareView fetches later. After that
     * it refreshes the list state, but reloads only when the static ShopActivity.loadStuff flag is
     * true, then clears the flag so later calls don't fetch again.
     */
    public void setShop(Shop shop) {
        this.shop = shop;
        if (view != null) {
            apiStatusData.onFetchData(memberArrayList);
            membersAdapter.notifyDataSetChanged();
            publicBundle = new Bundle();
            publicBundle.putParcelable("shop", shop);
            if (ShopActivity.loadStuff) {
                resetView();
                // resetView clears the paging state first, so this fetch counts as the first index
                // and replaces the list instead of appending to it.
                getMembers(getActivity(), shop.getId(), apiStatusData);
                ShopActivity.loadStuff = false;
            }

        }
    }

    /**
     * Reruns setShop with the shop already held, for callers that have no new shop to pass in.
     */
    public void initData() {
        setShop(shop);
    }

    public void initView(View view) {
        apiStatusData.initView(view, R.id.members_recycler);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the no-result layout sits 150 px below the top whatever the
        // screen density.
        layoutParams.setMargins(0, 150, 0, 0);
        apiStatusData.noResultLayout.setLayoutParams(layoutParams);

        //initialize nodata
        apiStatusData.nodataTxv.setText(getString(R.string.no_stuff));
        // setTextSize(float) is in sp units.
        apiStatusData.nodataTxv.setTextSize(30);
        apiStatusData.nodataImg.setVisibility(View.VISIBLE);

        membersRecycler.setNestedScrollingEnabled(false);
        membersAdapter = new MembersAdapter(getActivity(), memberArrayList);
        apiStatusData.onFetchData(memberArrayList);
        membersRecycler.setAdapter(membersAdapter);
    }

    public void listeners() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        membersRecycler.setHasFixedSize(true);
        membersRecycler.setLayoutManager(gridLayoutManager);
        membersRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

                // Fetches the next page once the last item is visible. For example, with 12 items
                // and 9 visible starting at position 3, 9 + 3 >= 12 triggers a fetch. The guards
                // skip this while a request is in flight, after the empty flag is set, before the
                // layout has positions, and when the total is below limit, so a short first page
                // never starts paging.
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty &&
                        (visibleItemCount + firstVisibleItemPosition >= totalItemCount)
                        && firstVisibleItemPosition >= 0
                        && totalItemCount >= apiStatusData.limit
                ) {

                    getMembers(getActivity(), shop.getId(), apiStatusData);
                }
            }
        });

        membersAdapter.setOnClickListener(new MembersAdapter.onClickListener() {
            @Override
            public void onClick(int position) {
                // The sheet is built before selectedPosition changes, but its handlers read
                // selectedPosition only when clicked, by which time it holds this position.
                showActionDialog(memberArrayList.get(position));
                selectedPosition = position;
            }
        });

    }

    public void showActionDialog(final Member member) {

        // Dismisses any earlier sheet so that only one is open, and dialogAction always points at
        // the visible one.
        if (dialogAction != null)
            dialogAction.dismiss();

        dialogAction = new BottomSheetDialog(getActivity());
        dialogAction.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAction.setContentView(R.layout.dialog_action_member);
        dialogAction.setCancelable(true);

        TextView nameTxv = dialogAction.findViewById(R.id.name_txv);
        FullScreenImageView imageImv = dialogAction.findViewById(R.id.image_imv);

        imageImv.setImageUrl(getActivity(), member.getUser().getImage());
        nameTxv.setText(member.getUser().getName());

        ImageDownloader.downloadCircleImage(getActivity(), member.getUser().getImage(),
                member.getUser().getName(), imageImv);

        RelativeLayout mobileLayout = dialogAction.findViewById(R.id.mobile_layout);
        TextView mobileTitleTxv = mobileLayout.findViewById(R.id.title_txv);
        ImageView mobileIconImv = mobileLayout.findViewById(R.id.icon_imv);

        mobileTitleTxv.setText(member.getUser().getMobile());
        mobileIconImv.setImageResource(R.drawable.ic_phone);
        // TextUtils.isEmpty is true for both null and "", so the row is hidden in either case; the
        // email row below follows the same rule.
        mobileLayout.setVisibility(TextUtils.isEmpty(member.getUser().getMobile()) ?
                View.GONE : View.VISIBLE);

        RelativeLayout emailLayout = dialogAction.findViewById(R.id.email_layout);
        TextView emailTitleTxv = emailLayout.findViewById(R.id.title_txv);
        ImageView emailIconImv = emailLayout.findViewById(R.id.icon_imv);

        emailTitleTxv.setText(member.getUser().getEmail());
        emailIconImv.setImageResource(R.drawable.ic_email);
        emailLayout.setVisibility(TextUtils.isEmpty(member.getUser().getEmail()) ?
                View.GONE : View.VISIBLE);

        RelativeLayout editLayout = dialogAction.findViewById(R.id.edit_layout);
        TextView editTitleTxv = editLayout.findViewById(R.id.title_txv);
        ImageView editIconImv = editLayout.findViewById(R.id.icon_imv);
        editTitleTxv.setText(getString(R.string.edit));
        editIconImv.setImageResource(R.drawable.ic_edit);

        RelativeLayout deleteLayout = dialogAction.findViewById(R.id.delete_layout);
        TextView deleteTitleTxv = deleteLayout.findViewById(R.id.title_txv);
        ImageView deleteIconImv = deleteLayout.findViewById(R.id.icon_imv);
        deleteTitleTxv.setText(getString(R.string.delete));
        deleteIconImv.setImageResource(R.drawable.ic_delete);

        mobileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goTodialPhoneNumber(getActivity(), member.getUser().getMobile());
            }
        });

        emailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentClass.goToEmail(getActivity(), member.getUser().getEmail(), "");
            }
        });

        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The member is read from the list at click time by selectedPosition, not from the
                // member argument the sheet was built with.
                if (selectedPosition == -1)
                    return;

                Member selectedMember = memberArrayList.get(selectedPosition);
                Dialogs.editMemberDialog(getActivity(),
                        selectedMember, new APIHelper.ResponseSuccessListener() {
                            @Override
                            public void onSuccess(String body) {
                                dialogAction.dismiss();
                                // updateItms receives the same object that editMemberDialog was
                                // given.
                                membersAdapter.updateItms(selectedMember);
                                selectedPosition = -1;
                                Dialogs.showToast(getString(R.string.edit_success), getActivity());
                            }
                        });


            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedPosition == -1)
                    return;

                // Only the id is passed to the delete dialog; on success the entry at
                // selectedPosition is removed by index.
                String memberId = memberArrayList.get(selectedPosition).getId();
                Dialogs.deleteMemberDialog(getActivity(), memberId, shop.getId(), new APIHelper.ResponseSuccessListener() {
                    @Override
                    public void onSuccess(String body) {
                        memberArrayList.remove(selectedPosition);
                        membersAdapter.notifyDataSetChanged();
                        dialogAction.dismiss();
                        selectedPosition = -1;
                    }
                });
            }
        });


        dialogAction.show();

    }

    /**
     * Clears the paging state, then requests the first page. A null shop leaves the list empty and
     * makes no request.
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
     * Returns without a request when shop is null or a request is already in flight; the request
     * itself uses shopId, not shop.getId(). The filter asks for both roles as one comma-joined
     * string of the two resources. On success a first-index page clears the list before appending.
     * Any parse exception is swallowed, leaving the list and page unchanged. onFinish then
     * refreshes the status views from the list.
     */
    public void getMembers(Activity activity, String shopId, final ApiStatusData apiStatusData) {

        if (shop == null)
            return;

        if (apiStatusData.isLoading)
            return;
        apiStatusData.setLoadingData();

        Member member = new Member();
        member.setShopId(shopId);
        member.setRole(getString(R.string.worker_db) + "," + getString(R.string.admin_db));
        addCallToCancel(MemberAPI.getMembers(activity, member, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String body) {
                try {
                    MembersResponse membersResponse = new Gson().fromJson(body, MembersResponse.class);

                    if (membersResponse.getMemberArrayList() != null) {
                        if (apiStatusData.isFirstIndex()) {
                            memberArrayList.clear();
                        }
                        memberArrayList.addAll(membersResponse.getMemberArrayList());
                        membersAdapter.notifyDataSetChanged();
                        // page works as an offset. For example, with limit 10 it goes from 0 to 10
                        // after the first page, and to 20 after the second.
                        apiStatusData.page += apiStatusData.limit;

                    }
                    // Called even when the parsed list is null, so the empty state updates on
                    // every successful response.
                    apiStatusData.isEmpty(membersResponse.getMemberArrayList());
                } catch (Exception e) {

                }
            }

            @Override
            public void onFinish() {
                apiStatusData.onFetchData(memberArrayList);
            }
        }));

    }

    @Override
    public void onStop() {

        // Closes the action sheet whenever the fragment stops, before the superclass call.
        if (dialogAction != null)
            dialogAction.dismiss();

        super.onStop();
    }
}
