/*
 * Displays one product's price, average time, description and image, plus a three-column grid of
 * the shop's services that the product lists by id. onCreate runs initData, initView and listeners
 * in that order: initData reads product and shop from the launching intent's "data" bundle,
 * initView fills the fields, and listeners wires the grid and starts the first services request.
 * Services arrive page by page through getServices, which shares paging state in
 * apiStatusDataService with the scroll listener. An edit result returned through onActivityResult
 * replaces product and repaints the fields.
 */
package com.calsarel.admin.activities.product;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.google.gson.Gson;
import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.adapters.ServicesAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.responses.ServicesResponse;

import java.util.ArrayList;

/**
 * Shows one product of a shop and, in a paged grid, the shop's services it belongs to. The
 * overflow menu opens EditProductActivity for a result.
 */
public class ProductActivity extends BaseActivity{
    @BindView(R.id.desc_txv)
    TextView descTxv;
    @BindView(R.id.avg_txv)
    TextView avgTxv;
    @BindView(R.id.price_txv)
    TextView priceTxv;
    @BindView(R.id.image_imv)
    ImageView imageImv;
    @BindView(R.id.services_recycler)
    RecyclerView servicesRecycler;
    @BindView(R.id.more_imv)
    ImageView moreImv;

    /**
     * Null until initData finds it in the intent; listeners and getServices read shop.getId(), so
     * the launching bundle must carry it.
     */
    Shop shop;
    /**
     * Starts as an empty Product, so initView has an object to read when no bundle was passed.
     */
    Product product= new Product();
    /**
     * Holds only the services whose ids appear in product.getServiceIds(), accumulated across
     * pages; the adapter was built with this list and is notified after each page.
     */
    ArrayList<ServiceModel> serviceModelArrayList =new ArrayList<>();
    ServicesAdapter servicesAdapter;
    /**
     * Paging state for the services request (isLoading, isEmpty, page, limit) together with the
     * status views used around the grid.
     */
    ApiStatusData apiStatusDataService = new ApiStatusData();

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product);
        initData();
        initView();
        listeners();
    }

    public void initData(){
        Bundle extras  = getIntent().getBundleExtra("data");
        if(extras!=null){
            product= extras.getParcelable("product");
            shop = extras.getParcelable("shop");
        }
    }

    /**
     * Also called from onActivityResult to redraw the fields after an edit; the list keeps the
     * adapter that listeners attached.
     */
    public void initView(){
        CustomHeader.setToolbar(this, product.getName());
        if (servicesAdapter == null)
            servicesAdapter= new ServicesAdapter(this, serviceModelArrayList);
        servicesAdapter.setShop(shop);
        priceTxv.setText(product.getPrice()  + " " + getString(R.string.currency));
        avgTxv.setText(product.getAverageTime() + " " + getString(R.string.minutes));
        descTxv.setText(product.getDescription());
        apiStatusDataService.initView(this, R.id.services_recycler);
        apiStatusDataService.nodataTxv.setText(getString(R.string.no_services));
        ImageDownloader.downloadRadiusImage(this, product.getImage(),  product.getName(), imageImv);
    }

    public void listeners(){
        // Three columns; its child and item counts drive the load-more check below.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(this,3);
        servicesRecycler.setHasFixedSize(true);
        servicesRecycler.setLayoutManager(gridLayoutManager);
        servicesRecycler.setAdapter(servicesAdapter);
        servicesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                // No request while one is in flight or after a short page has set isEmpty.
                if (!apiStatusDataService.isLoading && !apiStatusDataService.isEmpty) {
                    // Fires when the last loaded item is on screen, e.g. 6 items visible from
                    // position 6 of 12 gives 6 + 6 >= 12. A -1 first position on an empty layout,
                    // or fewer than limit items shown, skips the call.
                    if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount && firstVisibleItemPosition >= 0 && totalItemCount >= apiStatusDataService.limit) {
                        getServices(ProductActivity.this, shop.getId());
                    }
                }
            }
        });

        moreImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupEdit();
            }
        });

        // First page request; later pages come only from the scroll listener.
        getServices(ProductActivity.this, shop.getId());
    }

    public void popupEdit() {
        PopupMenu popup = new PopupMenu(this,moreImv);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.menu_edit, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                   // Only the edit item is handled here; any other item returns false.
                   if(item.getItemId()==R.id.action_edit){
                       Bundle bundle = new Bundle();
                       bundle.putParcelable("product", product);
                       bundle.putParcelable("shop", shop);
                       // onActivityResult reads the edited product back from a "data" bundle under
                       // the same "product" key.
                       IntentClass.goToResultActivity(ProductActivity.this, EditProductActivity.class, bundle);
                       return true;
                   }
                return false;
            }
        });
        popup.show();
    }

    public void getServices(Activity activity, String shopId){
        // A call while one is in flight is dropped, so fast scrolling cannot start overlapping
        // requests.
        if(apiStatusDataService.isLoading) return;
        apiStatusDataService.isLoading = true;
        // page is 0 only before the first successful page, so the grid stays hidden until onFinish
        // picks between data and the no-result view.
        if (apiStatusDataService.page == 0) apiStatusDataService.recyclerView.setVisibility(View.GONE);
        apiStatusDataService.progressMoreDataRel.setVisibility(View.VISIBLE);
        // The call object is registered with addCallToCancel from BaseActivity.
        addCallToCancel(ServiceAPI.getServices(activity, shopId, apiStatusDataService, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String responseBody) {
                // A parse or data error skips the rest of this block, leaving the list, page and
                // isEmpty unchanged for that response.
                try {
                    ServicesResponse servicesResponse = new Gson().fromJson(responseBody, ServicesResponse.class);
                    if (servicesResponse.getServiceModelArrayList() != null) {
                        // Keeps only services named in product.getServiceIds(), in that list's
                        // order; ids not found in this page give index -1 and are skipped, so a
                        // service listed on a later page is added when that page arrives.
                        for(int i=0; i< product.getServiceIds().size(); i++){
                            int index = Utility.searchServices(servicesResponse.getServiceModelArrayList(),  product.getServiceIds().get(i));
                            if (index != -1) {
                                serviceModelArrayList.add(servicesResponse.getServiceModelArrayList().get(index));
                            }
                        }
                        servicesAdapter.notifyDataSetChanged();
                        // page is an offset advanced by limit for each non-null page, e.g. 0, then
                        // 10, then 20 with a limit of 10, however many services matched.
                        apiStatusDataService.page += apiStatusDataService.limit;
                    }
                    // A null or short page sets isEmpty, which blocks further scroll-triggered
                    // requests.
                    if (servicesResponse.getServiceModelArrayList() == null || servicesResponse.getServiceModelArrayList().size() < apiStatusDataService.limit) {
                        apiStatusDataService.isEmpty = true;
                    }
                } catch (Exception ignored) {}
            }

            @Override
            public void onFinish() {
                // The choice rests on everything accumulated so far, not this page: a later page
                // with no matches still shows the grid if earlier pages matched.
                if(serviceModelArrayList.size()!=0){
                    apiStatusDataService.viewData();
                }else{
                    apiStatusDataService.viewNoResult();
                }
                apiStatusDataService.resetData();
            }
        }));
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode and resultCode are not checked; any returned intent with a "data" bundle
        // replaces product. shop is kept and the services grid is not refetched, only the fields
        // and image are redrawn.
        if(data!=null){
            if(data.getBundleExtra("data")!=null){
                product = data.getBundleExtra("data").getParcelable("product");
                initView();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
