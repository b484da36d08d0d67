/*
 * Shows a full-screen dialog where the user picks products for a booking slot. It loads the
 * products page by page through ProductAPI into a three-column grid and hands the updated slot
 * back through SelectProductListener. onCreate binds views, then runs initData, initView,
 * listeners and prepareView in that order; the last one clears state and requests the first page.
 * productArrayList is shared: it is the adapter's backing list and the list that onSuccess fills.
 * apiStatusData carries the loading and empty flags, the page offset and the page limit from one
 * request to the next.
 */
package com.calsarel.admin.Fragments;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.calsarel.admin.API.ProductAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.adapters.SelectProductsAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Slot;
import com.calsarel.admin.models.responses.ProductsResponse;

import java.util.ArrayList;

public class SelectProductsFragment extends Dialog {

    Activity activity;
    @BindView(R.id.products_recycler)
    RecyclerView productsRecycler;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.time_txv)
    TextView timeTxv;
    @BindView(R.id.cost_txv)
    TextView costTxv;
    Slot slot;
    String queueId, slotDate;
    SelectProductListener listener;
    ServiceModel serviceModel;

    ApiStatusData apiStatusData = new ApiStatusData();
    ArrayList<Product> productArrayList = new ArrayList<>();
    SelectProductsAdapter selectProductsAdapter;

    /**
     * Sets up a full-screen, untitled, cancelable dialog; requestWindowFeature has to run here,
     * before onCreate calls setContentView.
     */
    public SelectProductsFragment(Activity activity, Slot slot, SelectProductListener listener) {
        super(activity, R.style.DialogFullScreenTheme);
        this.activity = activity;
        this.listener = listener;
        this.slot = slot;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_products);
        // Binding must come before initView, which writes to costTxv and timeTxv.
        ButterKnife.bind(this);
        // initData must run before initView because initView reads serviceModel; the slot is
        // expected to be non-null, and only this method checks it.
        initData();
        initView();
        listeners();
        prepareView();
    }

    public void initData() {

        if (slot != null) {
            slotDate = slot.getBookedStartTime();
            serviceModel = slot.getServiceModel();
            queueId = slot.getQueueId();
        }
        if (productArrayList == null) {
            productArrayList = new ArrayList<>();
        }

    }

    public void initView() {

        ((TextView) findViewById(R.id.toolbar_title)).setText(Utility.setText(serviceModel.getName(), activity.getString(R.string.products)));

        findViewById(R.id.ic_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        apiStatusData.initView(this, R.id.products_recycler);
        apiStatusData.nodataTxv.setText(activity.getString(R.string.no_products_yet));

        if (productArrayList != null) {
            // page is the offset of the next request; with a fresh empty list it starts at 0.
            apiStatusData.page = productArrayList.size();
        }
        selectProductsAdapter = new SelectProductsAdapter(activity, productArrayList);

        // Until a product is tapped, the labels show the slot's own price and average time.
        costTxv.setText(Utility.setPrice(slot.getPrice(), activity.getString(R.string.currency)));
        timeTxv.setText(slot.getAverageTime() + " " + activity.getString(R.string.minutes));

    }

    public void listeners() {

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        productsRecycler.setHasFixedSize(true);
        productsRecycler.setLayoutManager(gridLayoutManager);
        productsRecycler.setAdapter(selectProductsAdapter);

        selectProductsAdapter.setClickListener(new SelectProductsAdapter.ClickListener() {
            @Override
            public void onClick(int position) {
                // After each tap, the labels switch from the slot's values to the adapter's
                // running totals for the current selection.
                costTxv.setText(selectProductsAdapter.getTotal() + " " + activity.getString(R.string.currency));
                timeTxv.setText(selectProductsAdapter.getTime() + " " + activity.getString(R.string.minutes));
            }
        });

        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh empties the list and restarts from the first page.
                resetView();
                getProducts(activity, serviceModel.getId(), apiStatusData);
            }
        });

        productsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();

                // load the next page once the end of the list is reached
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty) {
                    // Example: with limit 10, 10 items loaded, 6 visible and the first visible at
                    // position 4, 6+4 >= 10, so the next page is requested; fewer than 10 items
                    // loaded never triggers paging.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                            && firstVisibleItemPosition >= 0
                            && totalItemCount >= apiStatusData.limit) {
                        getProducts(activity, serviceModel.getId(), apiStatusData);
                    }
                }
            }
        });

        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The slot is overwritten with the selection before the check, so a rejected
                // submit still leaves these values on the slot.
                slot.setPrice(selectProductsAdapter.getTotal());
                slot.setProductsId(selectProductsAdapter.getSelectedProductArrayListIds());
                slot.setProducts(selectProductsAdapter.getSelectedProductArrayList());
                slot.setServiceAverageTime(selectProductsAdapter.getTime());
                // The listener fires and the dialog closes only when at least one product is
                // selected; otherwise a toast asks for a choice.
                if (selectProductsAdapter.getSelectedProductArrayListIds().size() > 0) {
                    listener.onSelectProducts(slot);
                    dismiss();
                } else {
                    Dialogs.showToast(activity.getString(R.string.you_must_choose_product), activity);
                }
            }
        });

    }

    public void prepareView() {
        // The list is cleared before the first request so that page counting starts from an empty
        // list.
        resetView();
        getProducts(activity, serviceModel.getId(), apiStatusData);
    }

    public void resetView() {
        productArrayList.clear();
        selectProductsAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }

    public void getProducts(Activity activity, String serviceId, ApiStatusData apiStatusData) {

        // Prevents overlapping requests when scroll paging and pull-to-refresh fire close
        // together.
        if (apiStatusData.isLoading) {
            return;
        }
        apiStatusData.setLoadingData();
        ProductAPI.getProducts(activity, "", serviceId, apiStatusData, new APIHelper.ResponsesListener() {

            @Override
            public void onFinish() {
                // Each finished load resets the slot's time to the service average; the selected
                // products' time is applied only on submit.
                slot.setServiceAverageTime(serviceModel.getAvgDuration());
                // An empty list after a load, including a refresh that returns nothing, sends the
                // slot to the listener and closes the dialog.
                if (productArrayList.size() != 0) {
                    apiStatusData.viewData();
                } else {
                    // no products for this service: continue with the slot as it is
                    listener.onSelectProducts(slot);
                    dismiss();
                    apiStatusData.viewNoResult();
                }
                apiStatusData.resetData();
            }

            @Override
            public void onSuccess(String response) {
                try {
                    ProductsResponse productsResponse = new Gson().fromJson(response, ProductsResponse.class);
                    // A null list adds nothing, but the check below still marks paging as
                    // finished.
                    if (productsResponse.getProductArrayList() != null) {
                        productArrayList.addAll(productsResponse.getProductArrayList());
                        selectProductsAdapter.setProductArrayList(slot.getProducts());
                        selectProductsAdapter.notifyDataSetChanged();
                        // The offset grows by one limit per received page, for example 0, 10, 20
                        // with limit 10.
                        apiStatusData.page = apiStatusData.page + apiStatusData.limit;
                    }
                    // A page shorter than the limit is taken as the last one; isEmpty then stops
                    // the scroll listener from requesting more.
                    if (productsResponse.getProductArrayList() == null || productsResponse.getProductArrayList().size() < apiStatusData.limit) {
                        apiStatusData.isEmpty = true;
                    }
                } catch (Exception e) {
                    Dialogs.showToast(null, activity);
                }

            }
        });
    }

    /**
     * Receives the slot after a submit with a selection, or unchanged apart from its average time
     * when the service has no products.
     */
    public interface SelectProductListener {
        void onSelectProducts(Slot slot);
    }
}
