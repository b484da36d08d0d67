/*
 * Shows a shop's products in a vertical list that loads page by page, refreshes on pull, and
 * offers a bottom sheet with edit and delete for the tapped row. onCreate reads the shop, builds
 * the adapter and wires listeners, but the first load happens in onResume, gated by the static
 * loadProducts flag that initData sets to true. getProducts appends each page to productArrayList
 * and records paging progress in apiStatusData, which the scroll and refresh listeners also read.
 * The sheet's edit and delete actions act on the row stored in selectedProductPosition.
 */
package com.calsarel.admin.activities.product;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.github.clans.fab.FloatingActionButton;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calsarel.admin.API.ProductAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.adapters.ProductsDetailAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.responses.ProductsResponse;

import java.util.ArrayList;

/**
 * Lists a shop's products with paging and pull-to-refresh. Tapping a product opens ProductActivity;
 * a long press opens a bottom sheet to edit or delete it.
 */
public class ProductsActivity extends BaseActivity {
    @BindView(R.id.products_recycler)
    RecyclerView productsRecycler;
    @BindView(R.id.add_btn)
    FloatingActionButton addBtn;

    /**
     * Paging state and status views for the list; the pull-to-refresh layout wired in listeners is
     * read from it.
     */
    ApiStatusData apiStatusData = new ApiStatusData();
    Shop shop;
    /**
     * Public and static, so one value is shared by every instance and can be set from outside;
     * onResume reloads while it is true and then clears it.
     */
    public static boolean loadProducts = true;
    ProductsDetailAdapter productsAdapter;
    ArrayList<Product> productArrayList = new ArrayList<>();
    /**
     * Built lazily on first use and reused for every later row.
     */
    BottomSheetDialog dialogAction;
    /**
     * -1 means no row is chosen; set by the adapter click and reset after a successful delete.
     */
    int selectedProductPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_products);
        initData();
        initView();
        listeners();
    }

    public void initData(){
        Bundle bundle =  getIntent().getBundleExtra("data");
        if(bundle!=null){
            shop =  bundle.getParcelable("shop");
        }
        loadProducts = true;
    }

    public void initView(){
        CustomHeader.setToolbar(this, Utility.setText(shop.getName(), getString(R.string.products)));
        apiStatusData.initView(this, R.id.products_recycler);
        // The adapter must exist before listeners runs, since listeners attaches it and registers
        // its click callback.
        productsAdapter = new ProductsDetailAdapter(this, shop, productArrayList);
    }

    public void listeners(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        productsRecycler.setHasFixedSize(true);
        productsRecycler.setLayoutManager(linearLayoutManager);
        productsRecycler.setAdapter(productsAdapter);
        productsAdapter.setOnClickListener(new ProductsDetailAdapter.OnClickListener() {
            @Override
            public void onClick(int position) {
                // The order is harmless: the sheet's actions read selectedProductPosition only
                // when tapped, after this assignment.
                showActionDialog();
                selectedProductPosition = position;
            }
        });

        apiStatusData.refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Empties the list before refetching, so refreshed rows are not appended to the
                // old ones.
                resetProductsView();
                getProducts(ProductsActivity.this, shop.getId(), apiStatusData);
            }
        });

        productsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();

                if(!apiStatusData.isLoading && !apiStatusData.isEmpty){
                    // Fires when the last loaded row is on screen, e.g. 5 rows visible from
                    // position 15 with 20 loaded gives 5 + 15 >= 20. A -1 first position on an
                    // empty layout, or fewer than limit rows loaded, prevents the call.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= apiStatusData.limit) {
                        getProducts(ProductsActivity.this, shop.getId(), apiStatusData);
                    }
                }
            }
        });

        addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("shop", shop);
                // Started without a result callback, so this screen reloads on return only if
                // loadProducts is true by then.
                IntentClass.goToActivity(ProductsActivity.this, AddProductActivity.class, bundle);
            }
        });
    }

    public void prepareView(){
        CustomHeader.setToolbar(this, Utility.setText(Utility.capitalFirst(shop.getName()), getString(R.string.products)));
        resetProductsView();
        getProducts(ProductsActivity.this, shop.getId(), apiStatusData);
    }

    public void resetProductsView(){
        productArrayList.clear();
        // The adapter is notified right after the clear so it never binds positions past the empty
        // list.
        productsAdapter.notifyDataSetChanged();
        apiStatusData.clearData();
    }

    public void showActionDialog(){
        // The sheet and its listeners are created once; later calls just show it again.
        if(dialogAction==null){
           dialogAction = new BottomSheetDialog(this);
           dialogAction.requestWindowFeature(Window.FEATURE_NO_TITLE);
           dialogAction.setContentView(R.layout.dialog_action);
           dialogAction.setCancelable(true);

           RelativeLayout editLayout = dialogAction.findViewById(R.id.edit_layout);
           // Both rows carry the same child ids, so each title and icon is looked up inside its
           // own row rather than from the dialog.
           TextView titleEditTxv = editLayout.findViewById(R.id.title_txv);
           ImageView iconEditImv = editLayout.findViewById(R.id.icon_imv);
           titleEditTxv.setText(getString(R.string.edit));
           iconEditImv.setImageResource(R.drawable.ic_edit);

            RelativeLayout deleteLayout = dialogAction.findViewById(R.id.delete_layout);
            TextView titleDeleteTxv = deleteLayout.findViewById(R.id.title_txv);
            ImageView iconDeleteImv = deleteLayout.findViewById(R.id.icon_imv);
            titleDeleteTxv.setText(getString(R.string.delete));
            iconDeleteImv.setImageResource(R.drawable.ic_delete);

            editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Ignores a tap before any row was chosen or after a delete reset the
                    // position.
                    if(selectedProductPosition!=-1){
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("product", productArrayList.get(selectedProductPosition));
                        bundle.putParcelable("shop", shop);
                        // The product is read at tap time from the current list position.
                        IntentClass.goToActivity(ProductsActivity.this,EditProductActivity.class, bundle);
                    }
                }
            });

            deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(selectedProductPosition!=-1){
                        String productId = productArrayList.get(selectedProductPosition).getId();
                        // The id is taken now, while the row is removed by position once the
                        // delete succeeds.
                        Dialogs.deleteProductDialog(ProductsActivity.this, productId, new APIHelper.ResponseSuccessListener() {
                            @Override
                            public void onSuccess(String response) {
                                // After removal the sheet closes and the position resets, so the
                                // old index is not reused.
                                productArrayList.remove(selectedProductPosition);
                                productsAdapter.notifyDataSetChanged();
                                dialogAction.dismiss();
                                selectedProductPosition = -1;
                            }
                        });
                    }
                }
            });
        }
        dialogAction.show();
    }

    public void removeProduct(final Activity activity, String productId) {
        ProductAPI.removeProduct(activity, productId, new APIHelper.ResponseSuccessListener() {
            @Override
            public void onSuccess(String response) {
                Dialogs.showToast(activity.getString(R.string.remove_success), activity);
            }
        });
    }

    public void getProducts(final Activity activity, final String shopId, final ApiStatusData apiStatusData) {
        // Overlapping requests are dropped while isLoading is set.
        if(apiStatusData.isLoading) return;
        apiStatusData.setLoadingData();
        // The empty string is passed as ProductAPI's third argument; the call object is registered
        // with addCallToCancel.
        addCallToCancel(ProductAPI.getProducts(activity, shopId, "", apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String responseBody) {
                try {
                    ProductsResponse productsResponse = new Gson().fromJson(responseBody, ProductsResponse.class);
                    if (productsResponse.getProductArrayList() != null) {
                        productArrayList.addAll(productsResponse.getProductArrayList());
                        productsAdapter.notifyDataSetChanged();
                        // page is an offset: with a limit of 10 it goes 0, 10, 20 for each
                        // non-null page.
                        apiStatusData.page += apiStatusData.limit;
                    }
                    // e.g. a page of 7 with a limit of 10 sets isEmpty, so reaching the end of the
                    // list triggers no further request.
                    if (productsResponse.getProductArrayList() == null || productsResponse.getProductArrayList().size() < apiStatusData.limit) {
                        apiStatusData.isEmpty = true;
                    }
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onFinish() {
                // Chosen from the whole accumulated list, so an empty final page after earlier
                // ones still shows data.
                if(productArrayList.size()!=0){
                    apiStatusData.viewData();
                }else{
                    apiStatusData.viewNoResult();
                }
                apiStatusData.resetData();
            }
        }));
    }

    @Override protected void onResume() {
        // onResume also runs after onCreate, so this is where the first page loads, because
        // initData set loadProducts to true.
        if(loadProducts){
            resetProductsView();
            getProducts(ProductsActivity.this, shop.getId(), apiStatusData);
            loadProducts = false;
        }
        super.onResume();
    }

    @Override protected void onStop() {
        // Closing the sheet on stop means it is not still open when the user returns.
        if(dialogAction!=null) dialogAction.dismiss();
        super.onStop();
    }
}
