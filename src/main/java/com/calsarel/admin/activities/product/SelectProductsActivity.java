/*
 * Lets the user pick products for a service in a three-column paged grid and sends the choice back
 * to the calling screen as a Slot. Input arrives in the "data" bundle. onResume clears the list
 * and loads the first page, and scrolling near the end loads further pages through getProducts.
 * The adapter shows productArrayList, which resetView and getProducts change in place before
 * notifying it. apiStatusData holds the loading, end-of-list and paging state that these steps
 * share, and the same publicBundle goes back as the result with a Slot under "productsSlot".
 */
package com.calsarel.admin.activities.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.Gson;
import com.calsarel.admin.API.ProductAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.adapters.SelectProductsAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Slot;
import com.calsarel.admin.models.responses.ProductsResponse;

import java.util.ArrayList;

public class SelectProductsActivity extends BaseActivity {
    @BindView(R.id.products_recycler)
    RecyclerView productsRecycler;
    @BindView(R.id.submit_btn)
    Button submitBtn;
    @BindView(R.id.time_txv)
    TextView timeTxv;
    @BindView(R.id.cost_txv)
    TextView costTxv;
    /**
     * Works out the total price, total time and selected ids of the products it shows; the
     * activity reads these after each tap and on submit.
     */
    SelectProductsAdapter selectProductsAdapter;
    ApiStatusData apiStatusData = new ApiStatusData();
    ArrayList<Product> productArrayList = new ArrayList<>();
    String slotDate;
    ServiceModel serviceModel;
    Bundle publicBundle;
    String queueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_products);
        initData();
        initView();
        listeners();
    }

    //DEFAULT METHODS

    public void initData() {
        // The values below are read only when the bundle exists, and initView calls
        // serviceModel.getName(), so callers are expected to pass "service".
        publicBundle = getIntent().getBundleExtra("data");
        if (publicBundle != null) {
            slotDate = publicBundle.getString("slotDate");
            serviceModel = publicBundle.getParcelable("service");
            queueId = publicBundle.getString("queueId");
            productArrayList = publicBundle.getParcelableArrayList("productArrayList");
        }
        // getParcelableArrayList gives null when the key is absent, so from here on the adapter
        // always receives a non-null list.
        if (productArrayList == null)
            productArrayList = new ArrayList<>();
    }

    public void initView() {
        CustomHeader.setToolbar(this, Utility.setText(serviceModel.getName(), getString(R.string.products)));
        apiStatusData.initView(this, R.id.products_recycler);
        apiStatusData.nodataTxv.setText(getString(R.string.no_products_yet));
        // Paging starts after the items passed in, so a preloaded list of 12 products makes page
        // 12.
        if (productArrayList != null)
            apiStatusData.page=productArrayList.size();
        selectProductsAdapter = new SelectProductsAdapter(this, productArrayList);
        costTxv.setText(Utility.setPrice(0.0, getString(R.string.currency)));
        timeTxv.setText("0 " + getString(R.string.minutes));

    }

    public void listeners() {
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        productsRecycler.setHasFixedSize(true);
        productsRecycler.setLayoutManager(gridLayoutManager);
        productsRecycler.setAdapter(selectProductsAdapter);
        selectProductsAdapter.setClickListener(new SelectProductsAdapter.ClickListener() {
            @Override
            public void onClick(int position) {
                // Both summaries are refreshed from the adapter's running totals after each tap;
                // the cost here is plain concatenation, not the Utility.setPrice format used for
                // the starting text.
                costTxv.setText(selectProductsAdapter.getTotal() + " " + getString(R.string.currency));
                timeTxv.setText(selectProductsAdapter.getTime() + " " + getString(R.string.minutes));
            }
        });
        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared before fetching, so the first page replaces the current
                // items instead of being added after them.
                resetView();
                getProducts(SelectProductsActivity.this, serviceModel.getId(), apiStatusData);
            }
        });
        productsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
                //implement pagination
                if (!apiStatusData.isLoading && !apiStatusData.isEmpty) {
                    // Loads the next page once the last item is on screen. For example, with 3
                    // visible children, first visible position 9 and 12 items, 3 + 9 >= 12 asks
                    // for more when limit is at most 12. The pastVisibleItems check skips the -1
                    // given before anything is laid out, and totalItemCount >= limit stops paging
                    // when the first page was already short.
                    if ((visibleItemCount + pastVisibleItems) >= totalItemCount && pastVisibleItems >= 0 && totalItemCount >= apiStatusData.limit)
                        getProducts(SelectProductsActivity.this, serviceModel.getId(), apiStatusData);
                }
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The Slot carries the adapter's total price, selected product ids and summed time
                // back to the caller.
                Slot slot=new Slot();
                slot.setPrice(selectProductsAdapter.getTotal());
                slot.setProductsId(selectProductsAdapter.getSelectedProductArrayListIds());
                slot.setServiceAverageTime(selectProductsAdapter.getTime());
                // The Slot goes into the bundle before the check, but the bundle is returned only
                // when at least one product is selected; otherwise a toast asks for a choice and
                // the screen stays open.
                publicBundle.putParcelable("productsSlot", slot);
                if (selectProductsAdapter.getSelectedProductArrayListIds().size() > 0) {
                    IntentClass.sendResultToActivity(SelectProductsActivity.this, publicBundle);
                    finish();
                } else
                    Dialogs.showToast(getString(R.string.you_must_choose_product), SelectProductsActivity.this);
            }
        });
    }

    //CUSTOM METHODS

    public void prepareView() {
        // Runs from onResume, so every return to this screen drops the current items and fetches
        // again from the first page.
        resetView();
        getProducts(this, serviceModel.getId(), apiStatusData);
    }

    public void resetView() {
        productArrayList.clear();
        selectProductsAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }

    //API METHODS

    public void getProducts(final Activity activity, final String serviceId, final ApiStatusData apiStatusData) {
        // Returns early so that refresh and scroll events arriving during a request do not start a
        // second one.
        if (apiStatusData.isLoading)
            return;
        apiStatusData.setLoadingData();
        addCallToCancel(ProductAPI.getProducts(activity, "", serviceId, apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {
                    // A parse error leaves the list and page unchanged and shows the error toast.
                    ProductsResponse productsResponse = new Gson().fromJson(response, ProductsResponse.class);
                    if (productsResponse.getProductArrayList() != null) {
                        productArrayList.addAll(productsResponse.getProductArrayList());
                        selectProductsAdapter.notifyDataSetChanged();
                        // page works as an offset: after a full page it moves forward by limit, so
                        // with limit 10 the next request starts at 10.
                        apiStatusData.page += apiStatusData.limit;
                    }
                    // A missing or short page marks the end of the list and stops scroll paging;
                    // with limit 10, a reply of 7 products sets isEmpty.
                    if (productsResponse.getProductArrayList()==null|| productsResponse.getProductArrayList().size() < apiStatusData.limit)
                        apiStatusData.isEmpty = true;
                } catch (Exception e) {
                    Dialogs.showToast(null, activity);
                }
            }

            @Override
            public void onFinish() {
                Slot defaultSlot = new Slot();
                // Fallback result that carries only the service's average duration; a later submit
                // puts the selected products' Slot under the same key.
                defaultSlot.setServiceAverageTime(serviceModel.getAvgDuration());
                publicBundle.putParcelable("productsSlot", defaultSlot);
                // When the server answers with no products at all, the activity returns the
                // default Slot and closes, so a service without products skips selection. A
                // failed request, which never reaches the end of the list, keeps it open.
                if (productArrayList.size() != 0)
                    apiStatusData.viewData();
                else {
                    if (apiStatusData.isEmpty) {
                        IntentClass.sendResultToActivity(SelectProductsActivity.this, publicBundle);
                        finish();
                    }
                    apiStatusData.viewNoResult();
                }
                apiStatusData.resetData();
            }
        }));
    }


    @Override
    protected void onResume() {
        // prepareView runs before super.onResume, so the list is reset and reloaded on every
        // resume, the first one included.
        prepareView();
        super.onResume();
    }
}
