/*
 * Lists a shop's services in a three-column grid, first from the copy RealmController holds
 * locally and then page by page from ServiceAPI. onCreateView binds the views, then initView
 * builds the adapter over the same serviceModelArrayList the fragment fills, listeners attaches
 * that adapter to the grid, and prepareView resets paging and fetches the first page. getServices
 * is the one network path: scrolling to the end calls it for the next page, and setShop calls it
 * again when ShopActivity.loadServices is raised. Tapping a service opens a bottom sheet whose
 * edit and delete actions act on the tapped position.
 */
package com.calsarel.admin.Fragments.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.Fragments.BaseFragment;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.Service.EditServiceActivity;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.adapters.ServicesAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.responses.ServicesResponse;

import java.util.ArrayList;

public class ShopServicesFragment extends BaseFragment {
    /**
     * Built in initView over serviceModelArrayList itself, so changes to that list show only after
     * a notifyDataSetChanged call.
     */
    ServicesAdapter servicesAdapter;
    Bundle publicBundle;
    ArrayList<ServiceModel> serviceModelArrayList = new ArrayList<>();
    Shop shop;
    View view;
    /**
     * Holds the paging offset, the loading flag and the no-data views that the scroll listener,
     * getServices and setShop all share.
     */
    ApiStatusData apiStatusData = new ApiStatusData();

    public static ShopServicesFragment newInstance(Shop shop) {
        ShopServicesFragment fragment = new ShopServicesFragment();
        Bundle args = new Bundle();
        args.putParcelable("shop", shop);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Calling setShop here only reloads the local Realm list, because view is still null
        // before onCreateView.
        if (getArguments() != null) {

            shop = getArguments().getParcelable("shop");
            setShop(shop);


        }
    }

    @BindView(R.id.services_recycler)
    RecyclerView servicesRecycler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_shop_services, container, false);
        ButterKnife.bind(this, view);
        SharedPref sharedPref = new SharedPref(getActivity());
        if (sharedPref.getLang().equals("ar")) {
            view.setRotation(180);
        }
        initView(view);
        listeners();
        prepareView();
        return view;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
        // Clearing before addAll replaces the list rather than merging into it, so calling setShop
        // twice does not duplicate services.
        serviceModelArrayList.clear();
        serviceModelArrayList.addAll(RealmController.getServices(shop.getId()));
        // The adapter and status views exist only after onCreateView, so a call before that stops
        // at the local list.
        if (view != null) {
            apiStatusData.onFetchData(serviceModelArrayList);
            servicesAdapter.notifyDataSetChanged();
            publicBundle = new Bundle();
            publicBundle.putParcelable("shop", shop);
            // ShopActivity.loadServices is a static flag shared with the activity; clearing it
            // after the fetch means one raise causes one network reload, starting from the first
            // page because resetView clears the paging state first.
            if (ShopActivity.loadServices) {
                resetView();
                getServices(getActivity(), shop.getId(), apiStatusData);
                ShopActivity.loadServices = false;
            }
        }
    }

    public void initData() {
        setShop(shop);
    }

    /**
     * Created anew on each tap and dismissed in onStop or after a successful delete.
     */
    BottomSheetDialog dialogAction;
    /**
     * -1 means no service is selected; the dialog's edit and delete actions do nothing while it
     * holds that value.
     */
    int selectedServicePosition = -1;

    public void initView(View view) {
        apiStatusData.initView(view, R.id.services_recycler);


        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Layout margins are in pixels, so the no-data layout sits 150 px below the top whatever
        // the screen density.
        layoutParams.setMargins(0, 150, 0, 0);
        apiStatusData.noResultLayout.setLayoutParams(layoutParams);

        apiStatusData.nodataTxv.setText(getString(R.string.no_services));
        // setTextSize with a bare number is read as scaled pixels.
        apiStatusData.nodataTxv.setTextSize(30);
        apiStatusData.nodataImg.setVisibility(View.VISIBLE);
        apiStatusData.nodataImg.setImageResource(R.drawable.no_services);


        servicesRecycler.setNestedScrollingEnabled(false);
        servicesAdapter = new ServicesAdapter(getActivity(), serviceModelArrayList);
        apiStatusData.onFetchData(serviceModelArrayList);

        servicesAdapter.setShop(shop);
    }

    public void listeners() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        servicesRecycler.setHasFixedSize(true);
        servicesRecycler.setLayoutManager(gridLayoutManager);
        servicesRecycler.setAdapter(servicesAdapter);
        servicesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty) {
                    // Worked case: with 12 items, 9 children on screen and the first visible at 3,
                    // 9+3=12 ≥ 12, so the end is reached. A request also needs no call in flight,
                    // no empty last page, and at least limit items, so a list shorter than one
                    // page never asks for more.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount) {
                        // findFirstVisibleItemPosition returns RecyclerView.NO_POSITION (-1) when
                        // nothing is laid out, which this check excludes.
                        if (firstVisibleItemPosition >= 0) {
                            if (totalItemCount >= apiStatusData.limit) {
                                getServices(getActivity(), shop.getId(), apiStatusData);
                            }
                        }
                    }
                }
            }
        });
        servicesAdapter.setOnClickListener(new ServicesAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                showActionDialog();
                selectedServicePosition = position;
            }


        });
    }

    public void showActionDialog() {
        dialogAction = new BottomSheetDialog(getActivity());
        dialogAction.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAction.setContentView(R.layout.dialog_action);
        dialogAction.setCancelable(true);
        // Both rows of dialog_action reuse the ids title_txv and icon_imv, so each view is looked
        // up within its own row layout.
        RelativeLayout layout_edit = dialogAction.findViewById(R.id.edit_layout);
        TextView editTxv = layout_edit.findViewById(R.id.title_txv);
        ImageView editImv = layout_edit.findViewById(R.id.icon_imv);
        editTxv.setText(getString(R.string.edit));
        editImv.setImageResource(R.drawable.ic_edit);

        RelativeLayout layout_delete = dialogAction.findViewById(R.id.delete_layout);
        TextView deleteTxv = layout_delete.findViewById(R.id.title_txv);
        ImageView deleteImv = layout_delete.findViewById(R.id.icon_imv);
        deleteTxv.setText(getString(R.string.delete));
        deleteImv.setImageResource(R.drawable.ic_delete);

        layout_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedServicePosition != -1) {
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("service", serviceModelArrayList.get(selectedServicePosition));
                    IntentClass.goToActivity(getActivity(), EditServiceActivity.class, bundle);
                }
            }
        });

        layout_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectedServicePosition != -1) {
                    String id = serviceModelArrayList.get(selectedServicePosition).getId();
                    // Dialogs.deleteServiceDialog is given the service id and a callback; the
                    // local list changes only inside that success callback.
                    Dialogs.deleteServiceDialog(getActivity(), id, new APIHelper.ResponseSuccessListener() {
                        @Override
                        public void onSuccess(String result) {
                            // selectedServicePosition is an int, so this removes by index; it is
                            // then reset to -1 so the next action needs a new tap.
                            serviceModelArrayList.remove(selectedServicePosition);
                            servicesAdapter.notifyDataSetChanged();
                            dialogAction.dismiss();
                            selectedServicePosition = -1;
                        }
                    });
                }
            }
        });
        dialogAction.show();
    }

    public void prepareView() {
        resetView();
        // Without a shop there is no id to fetch by, so only the paging state is reset.
        if (shop == null) {
            return;
        }
        getServices(getActivity(), shop.getId(), apiStatusData);
    }

    public void resetView() {
        apiStatusData.clearData();
    }

    public void getServices(Activity activity, String shopId, ApiStatusData apiStatusData) {
        // Drops overlapping requests, such as repeated onScrolled events while a page is still
        // loading.
        if (apiStatusData.isLoading) {
            return;
        }
        apiStatusData.setLoadingData();
        addCallToCancel(ServiceAPI.getServices(activity, shopId, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    ServicesResponse servicesResponse = new Gson().fromJson(responseBody, ServicesResponse.class);
                    // A null list leaves the current items and the page offset untouched.
                    if (servicesResponse.getServiceModelArrayList() != null) {
                        // The first page replaces the list, so a reset followed by a fetch does
                        // not append to stale items.
                        if (apiStatusData.isFirstIndex()) {
                            serviceModelArrayList.clear();
                        }
                        servicesAdapter.notifyDataSetChanged();
                        serviceModelArrayList.addAll(servicesResponse.getServiceModelArrayList());
                        // page is an offset that grows by limit with each successful response;
                        // with limit 10 it rises by 10 per page.
                        apiStatusData.page += apiStatusData.limit;
                    }
                    // Given the raw list, null included, so ApiStatusData sees when nothing came
                    // back.
                    apiStatusData.isEmpty(servicesResponse.getServiceModelArrayList());
                } catch (Exception e) {
                    Dialogs.showToast(null, activity);
                }
            }

            @Override
            public void onFinish() {
                // After each call the list goes back to ApiStatusData, so its no-data views
                // reflect the current items.
                apiStatusData.onFetchData(serviceModelArrayList);
            }
        }));
    }

    @Override
    public void onStop() {
        // The sheet is built on the activity, so it is dismissed here to keep it from staying on
        // screen after the fragment stops.
        if (dialogAction != null) {
            dialogAction.dismiss();
        }
        super.onStop();
    }
}
