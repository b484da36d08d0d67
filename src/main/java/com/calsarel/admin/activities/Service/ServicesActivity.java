/*
 * Lists a shop's services in a three-column, paged, swipe-refreshable grid, with an action sheet
 * to edit or delete a service and a button to add one. The shop comes from the intent in initData
 * and every fetch needs it; onResume clears the grid and loads the first batch while the static
 * loadServices flag is set. getServices appends each batch to serviceModels and advances
 * apiStatusData.page, and the scroll listener requests more near the end. Tapping a service stores
 * its position in selectedServicePosition, which the action sheet's edit and delete handlers read
 * when tapped.
 */
package com.calsarel.admin.activities.Service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.adapters.ServicesAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.responses.ServicesResponse;

import java.util.ArrayList;

public class ServicesActivity extends BaseActivity {
    @BindView(R.id.services_recycler)
    RecyclerView servicesRecycler;
    @BindView(R.id.add_btn)
    FloatingActionButton addBtn;
    ServicesAdapter allServicesAdapter;
    ApiStatusData apiStatusData = new ApiStatusData();
    ArrayList<ServiceModel> serviceModels = new ArrayList<>();
    /**
     * Set from the "shop" parcelable in the "data" extra; initView calls shop.getName() at once,
     * so a missing shop throws a NullPointerException there.
     */
    Shop shop;
    BottomSheetDialog dialogAction;
    /**
     * -1 means no service is selected; the action sheet ignores taps while it holds -1, and a
     * successful delete sets it back to -1.
     */
    int selectedServicePosition = -1;
    /**
     * Public and static, so it can be raised from elsewhere to make the next onResume reload;
     * initData sets it true so the first onResume always loads.
     */
    public static boolean loadServices = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_services);
        initData();
        initView();
        listeners();
    }

    public void initData() {
        Bundle bundle = getIntent().getBundleExtra("data");
        if (bundle != null)
            shop = bundle.getParcelable("shop");
        loadServices = true;
    }

    public void initView() {
        CustomHeader.setToolbar(this, shop.getName() + " " + getString(R.string.services));
        apiStatusData.initView(this, R.id.services_recycler);
        allServicesAdapter = new ServicesAdapter(this, serviceModels);
        allServicesAdapter.setShop(shop);
    }

    public void listeners() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        servicesRecycler.setHasFixedSize(true);
        servicesRecycler.setLayoutManager(gridLayoutManager);
        servicesRecycler.setAdapter(allServicesAdapter);

        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetServicesView();
                getServices(ServicesActivity.this, shop.getId(), apiStatusData);
            }
        });


        servicesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

                // Asks for the next batch when the last item is on screen: with 12 items, the
                // first visible at 6 and 6 cells laid out, 6 + 6 >= 12 holds. A grid shorter than
                // one batch, no laid-out cell (-1), a pending request or a reached end never
                // trigger.
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty && ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount)
                        && firstVisibleItemPosition >= 0 && totalItemCount >= apiStatusData.limit) {
                    getServices( ServicesActivity.this, shop.getId(), apiStatusData);
                }
            }
        });

        allServicesAdapter.setOnClickListener(new ServicesAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The sheet is shown before the position is stored, which works because its
                // handlers read selectedServicePosition only when tapped.
                showActionDialog();
                selectedServicePosition = position;
            }
        });

        allServicesAdapter.setListener(new ServicesAdapter.ClickListener() {
            @Override
            public void onClick(int position) {
                // Takes the id before removing the row, since after remove(position) that index
                // holds the next service.
                String id = serviceModels.get(position).getId();
                serviceModels.remove(position);
                allServicesAdapter.notifyItemRemoved(position);
                removeService(ServicesActivity.this, id);
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("shop", shop);
                IntentClass.goToActivity(ServicesActivity.this, AddServiceActivity.class, bundle);
            }
        });

        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                resetServicesView();
                getServices(ServicesActivity.this, shop.getId(), apiStatusData);
            }
        });

    }

    public void prepareView() {
        CustomHeader.setToolbar(this, Utility.capitalFirst(shop.getName()));
        resetServicesView();
        getServices(this, shop.getId(), apiStatusData);
    }

    public void resetServicesView() {
        serviceModels.clear();
        allServicesAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }

    /**
     * Builds the bottom sheet once and reuses it on later calls, so its views are looked up and
     * its listeners set only the first time. Both rows use the same child ids, so each title_txv
     * and icon_imv is searched within its own row to tell them apart.
     */
    public void showActionDialog() {
        if (dialogAction == null) {
            dialogAction = new BottomSheetDialog(this);
            dialogAction.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogAction.setContentView(R.layout.dialog_action);
            dialogAction.setCancelable(true);
            RelativeLayout editLayout = dialogAction.findViewById(R.id.edit_layout);
            TextView txv = editLayout.findViewById(R.id.title_txv);
            ImageView imageView = editLayout.findViewById(R.id.icon_imv);
            txv.setText(getString(R.string.edit));
            imageView.setImageResource(R.drawable.ic_edit);
            RelativeLayout deleteLayout = dialogAction.findViewById(R.id.delete_layout);
            TextView title = deleteLayout.findViewById(R.id.title_txv);
            ImageView deleteImg = deleteLayout.findViewById(R.id.icon_imv);
            title.setText(getString(R.string.delete));
            deleteImg.setImageResource(R.drawable.ic_delete);

            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens EditServiceActivity with the selected ServiceModel under "service";
                    // the sheet is not dismissed here, and onStop dismisses it.
                    if (selectedServicePosition != -1) {
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("service", serviceModels.get(selectedServicePosition));
                        IntentClass.goToActivity(ServicesActivity.this, EditServiceActivity.class, bundle);
                    }
                }
            });

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectedServicePosition != -1) {
                        final String id = serviceModels.get(selectedServicePosition).getId();
                        // Dialogs.deleteServiceDialog gets the id and calls back here on success;
                        // only then is the row removed, the selection reset to -1 and
                        // ShopActivity.loadServices raised.
                        Dialogs.deleteServiceDialog(ServicesActivity.this, id, new APIHelper.ResponseSuccessListener() {
                            @Override
                            public void onSuccess(String response) {
                                dialogAction.dismiss();
                                serviceModels.remove(selectedServicePosition);
                                allServicesAdapter.notifyDataSetChanged();
                                dialogAction.dismiss();
                                selectedServicePosition = -1;
                                ShopActivity.loadServices = true;
                            }
                        });
                    }
                }
            });
        }
        dialogAction.show();
    }

    /**
     * Sends the removal for id and shows a toast on success; it changes neither the list nor the
     * adapter, which the caller has already updated.
     */
    public void removeService(final Activity activity, String id) {
        ServiceAPI.removeService(activity, id, new APIHelper.ResponseSuccessListener() {
            @Override
            public void onSuccess(String response) {
                Dialogs.showToast(activity.getString(R.string.remove_success), activity);
            }
        });
    }

    /**
     * Returns without a request whenever apiStatusData.isLoading is true. The pending call is
     * handed to addCallToCancel from BaseActivity; the reply is merged in onSuccess and the
     * visible state chosen in onFinish.
     */
    public void getServices(final Activity activity, String shopId, final ApiStatusData apiStatusData) {
        if (apiStatusData.isLoading)
            return;
        apiStatusData.setLoadingData();
        this.addCallToCancel(ServiceAPI.getServices(activity, shopId, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    ServicesResponse servicesResponse = new Gson().fromJson(response, ServicesResponse.class);
                    if (servicesResponse.getServiceModelArrayList() != null) {
                        serviceModels.addAll(servicesResponse.getServiceModelArrayList());
                        allServicesAdapter.notifyDataSetChanged();
                        // page counts fetched rows in steps of limit: with limit 12, two full
                        // batches leave it at 24.
                        apiStatusData.page += apiStatusData.limit;
                    }


                    // A null list or a batch shorter than limit ends paging; with limit 12, a
                    // batch of 5 sets isEmpty.
                    if (servicesResponse.getServiceModelArrayList() == null || servicesResponse.getServiceModelArrayList().size() < apiStatusData.limit) {
                        apiStatusData.isEmpty = true;
                    }
                } catch (Exception e) {
                    // a malformed response is reported, as a refused request is
                    Dialogs.showToast(null, activity);
                }
            }

            @Override
            public void onFinish() {
                // The whole list decides the view, so an empty later batch keeps the earlier rows
                // on screen.
                if (serviceModels.size() != 0) {
                    apiStatusData.viewData();
                } else {
                    apiStatusData.viewNoResult();
                }
                apiStatusData.resetData();
            }
        }));
    }

    @Override
    protected void onResume() {
        // Reloads from the first batch before super.onResume() while loadServices is set, then
        // clears it so a plain return to this screen keeps the grid as it is.
        if (loadServices) {
            resetServicesView();
            getServices(this, shop.getId(), apiStatusData);
            loadServices = false;
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        // The sheet is created lazily, so it is still null here if no service was ever tapped.
        if (dialogAction != null)
            dialogAction.dismiss();
        super.onStop();
    }
}
