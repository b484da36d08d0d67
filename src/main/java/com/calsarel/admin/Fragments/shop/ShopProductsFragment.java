/*
 * Shows one shop's products as a paged list. The shop arrives through the arguments bundle, and
 * onCreateView binds the recycler, styles the empty state, wires scrolling and taps, then requests
 * the first page. productArrayList is the one list the adapter draws from: the Realm cache in
 * setShop, server pages in getProducts and deletions all edit it in place and then notify the
 * adapter. apiStatusData holds the loading, end-of-data and page-offset state that both the scroll
 * listener and getProducts read.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.calsarel.admin.API.ProductAPI;
import com.calsarel.admin.Fragments.BaseFragment;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.activities.product.EditProductActivity;
import com.calsarel.admin.adapters.ProductsAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.SharedPref;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.responses.ProductsResponse;

import java.util.ArrayList;

public class ShopProductsFragment extends BaseFragment {


    @BindView(R.id.products_recycler)
    RecyclerView productsRecycler;

    /**
     * Kept from onCreateView; setShop treats null here as "views not built yet" and then skips
     * every adapter and fetch step.
     */
    View view;

    ProductsAdapter productsAdapter;

    /**
     * isLoading blocks overlapping requests, isEmpty stops further paging, and page advances by
     * limit after each page received.
     */
    ApiStatusData apiStatusData = new ApiStatusData();


    /**
     * The same instance is handed to the adapter, so it is always cleared and refilled in place
     * rather than reassigned.
     */
    ArrayList<Product> productArrayList = new ArrayList<>();

    Shop shop;

    BottomSheetDialog dialogAction;
    /**
     * -1 means no row is chosen; the action sheet's edit and delete rows ignore taps in that
     * state.
     */
    int selectedPosition = -1;

    Bundle publicBundle;








    /**
     * The shop travels in the arguments under "shop" so onCreate can read it back, including after
     * the system recreates the fragment.
     */
    public static ShopProductsFragment newInstance(Shop shop) {

        ShopProductsFragment fragment = new ShopProductsFragment ();
        Bundle mBundle = new Bundle();
        mBundle.putParcelable("shop", shop);
        fragment.setArguments(mBundle);

        return fragment;
    }

    public ShopProductsFragment() {
    }
    @Override
    public void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        if (getArguments() != null) {
            shop =  getArguments().getParcelable("shop");

        }


    }



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_shop_products, container, false);

        // Must run before initView, which reads productsRecycler.
        ButterKnife.bind(this , view);

        if(new SharedPref(getActivity()).getLang().equals("ar")) view.setRotation(180);


        // Order matters: initView creates the adapter that listeners attaches, and prepareView
        // fetches only once both are in place.
        initView(view);


        listeners();

        prepareView();



        return view;
    }


    /**
     * Switches to another shop, first refilling the list from the Realm copy for that shop so rows
     * show without waiting on the network. shop must be non-null because its id is read straight
     * away.
     */
    public void setShop(Shop shop){

        this.shop = shop;
        productArrayList.clear();
        productArrayList.addAll(RealmController.getProducts(shop.getId()));


        // Before onCreateView the adapter does not exist yet; the refilled list is picked up when
        // initView builds it.
        if(view != null){
            apiStatusData.onFetchData(productArrayList);
            productsAdapter.notifyDataSetChanged();



            publicBundle = new Bundle();
            publicBundle.putParcelable("shop",shop);

            // ShopActivity.loadProducts is a static one-shot flag: when it is set, paging state is
            // reset and page one is fetched, then the flag is cleared so later calls keep the
            // cached rows.
            if(ShopActivity.loadProducts){
                resetView();
                getProducts(getActivity(), shop.getId(), apiStatusData);
                ShopActivity.loadProducts = false;
            }
        }

    }

    public void initData() {


        setShop(shop);

    }

    public void initView(View view) {

        apiStatusData.initView(view,R.id.products_recycler);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // Pushes the empty-state block 150 pixels below the top of its parent.
        params.setMargins(0,150,0,0);

        apiStatusData.noResultLayout.setLayoutParams(params);
        apiStatusData.nodataTxv.setText(getString(R.string.no_products));
        apiStatusData.nodataTxv.setTextSize(30);
        apiStatusData.nodataImg.setVisibility(View.VISIBLE);


        apiStatusData.nodataImg.setImageResource(R.drawable.no_products);

        productsRecycler.setNestedScrollingEnabled(false);


        productsAdapter = new ProductsAdapter(getActivity(),shop,productArrayList);


        // Sets the loaded or empty state for the list as it stands, which is empty on a fresh
        // fragment unless setShop ran first.
        apiStatusData.onFetchData(productArrayList);


    }


    public void listeners() {

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());

        productsRecycler.setHasFixedSize(true);
        productsRecycler.setLayoutManager(linearLayoutManager);

        productsRecycler.setAdapter(productsAdapter);


        // Loads the next page when the last item is visible. For example, 4 children from position
        // 6 gives 4 + 6 >= 10 items. pastVisibleItems is -1 when nothing is laid out. Below 10
        // items, no further page is requested.
        productsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findFirstVisibleItemPosition();

                if (!apiStatusData.isLoading) {
                    if (!apiStatusData.isEmpty) {
                        if ((visibleItemCount + pastVisibleItems) >= totalItemCount) {
                            if(pastVisibleItems >= 0 && totalItemCount >=apiStatusData.limit)
                                getProducts(getActivity(), shop.getId(), apiStatusData);

                        }

                    }
                }
            }

        });

        // A row tap asks for delete confirmation; on success the row at the index captured at tap
        // time is removed.
        productsAdapter.setOnClickListener(new ProductsAdapter.OnClickListener() {
            @Override
            public void onClick(final int position) {
                final String id = productArrayList.get(position).getId();

                Dialogs.deleteProductDialog(getActivity(), id, new APIHelper.ResponseSuccessListener() {
                    @Override
                    public void onSuccess(String response) {
                        productArrayList.remove(position);
                        productsAdapter.notifyDataSetChanged();

                    }
                });


            }
        });



    }


    /**
     * Builds a bottom sheet with edit and delete rows. Both rows reuse the same child ids, so each
     * title and icon is looked up inside its own row layout.
     */
    public void showActionDialog(){

        dialogAction = new BottomSheetDialog(getActivity());
        // Window features must be requested before setContentView.
        dialogAction.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogAction.setContentView(R.layout.dialog_action);
        dialogAction.setCancelable(true);

        RelativeLayout editLayout = dialogAction.findViewById(R.id.edit_layout);
        TextView editTitle = editLayout.findViewById(R.id.title_txv);
        ImageView editIcon = editLayout.findViewById(R.id.icon_imv);

        editTitle.setText(getString(R.string.edit));
        editIcon.setImageResource(R.drawable.ic_edit);

        RelativeLayout deleteLayout = dialogAction.findViewById(R.id.delete_layout);
        TextView deleteTitle = deleteLayout.findViewById(R.id.title_txv);
        ImageView deleteIcon = deleteLayout.findViewById(R.id.icon_imv);

        deleteTitle.setText(getString(R.string.delete));
        deleteIcon.setImageResource(R.drawable.ic_delete);





        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if(selectedPosition != -1){

                    Bundle bundle = new Bundle();
                    bundle.putParcelable("product",productArrayList.get(selectedPosition));
                    bundle.putParcelable("shop",shop);

                    IntentClass.goToResultActivity(getActivity(), EditProductActivity.class,bundle);

                }

            }
        });

        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(selectedPosition != -1){
                    final String id = productArrayList.get(selectedPosition).getId();
                    Dialogs.deleteProductDialog(getActivity(), id, new APIHelper.ResponseSuccessListener() {
                        @Override
                        public void onSuccess(String response) {
                            productArrayList.remove(selectedPosition);
                            productsAdapter.notifyDataSetChanged();

                            // The sheet closes and the selection is cleared, so the next action
                            // needs a fresh choice.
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
     * Clearing paging state first makes the fetch start at the first index, which clears the list
     * before appending.
     */
    public void prepareView() {

        resetView();

        if(shop == null)
            return;
        getProducts(getActivity(),shop.getId(),apiStatusData);
    }

    public void resetView() {
        apiStatusData.clearData();
    }

    /**
     * Fetches one page for shopId. A call made while a page is loading returns at once, so bursts
     * of scroll events produce one request at a time.
     */
    public void getProducts(Activity activity, String shopId, ApiStatusData apiStatusData) {
        if (apiStatusData.isLoading)
            return;
        apiStatusData.setLoadingData();
        addCallToCancel(ProductAPI.getProducts(activity, shopId,"", apiStatusData, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                try {

                    ProductsResponse responseBody = new Gson().fromJson(response, ProductsResponse.class);
                    if (responseBody.getProductArrayList() != null) {

                        // On the first index the list is cleared before adding, so a refresh
                        // replaces the cached Realm rows instead of appending to them.
                        if (apiStatusData.isFirstIndex())
                            productArrayList.clear();

                        productArrayList.addAll(responseBody.getProductArrayList());

                        productsAdapter.notifyDataSetChanged();

                        // page is an offset moved by limit for each page received; with limit 10,
                        // a page fetched at offset 20 leaves it at 30.
                        apiStatusData.page += apiStatusData.limit;
                    }
                    // Runs even when the response has no list, so a null list is also passed on
                    // for the end-of-data check that the scroll listener relies on.
                    apiStatusData.isEmpty(responseBody.getProductArrayList());

                } catch (Exception ignored) {
                    // Any exception while parsing or updating the list is caught and reported
                    // through Dialogs.showToast.
                    Dialogs.showToast(null, activity);
                }
            }
            @Override
            public void onFinish() {
                // Refreshes the empty or loaded state against the final list.
                apiStatusData.onFetchData(productArrayList);

                // While the list holds at most one page, for example 7 rows with limit 10, it
                // scrolls back to the top.
                if (productArrayList.size() <= apiStatusData.limit)
                    productsRecycler.smoothScrollToPosition(0);

            }
        }));
    }



    @Override
    public void onStop() {

        // Closes the action sheet if it was ever created, so it is not left showing over a stopped
        // fragment.
        if (dialogAction != null) dialogAction.dismiss();


        super.onStop();
    }


}
