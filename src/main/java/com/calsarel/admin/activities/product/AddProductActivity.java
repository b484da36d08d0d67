/*
 * Collects a new product's name, description, average time, price, image and chosen services for
 * the shop passed in the launching intent, and submits it to the server. onCreate reads the shop,
 * sets up the input fields, then wires the image picker and a three-column services grid; the
 * grid's first page is fetched at once, and scrolling near the end fetches more pages into the
 * same list. Pressing done fills the shared product object from the inputs and validates it. It
 * then either uploads a picked image and submits from the upload callback, or submits directly. A
 * successful submit closes the screen and sets reload flags on the shop and product lists.
 */
package com.calsarel.admin.activities.product;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.calsarel.admin.API.ProductAPI;
import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.ImageUploaderActivity;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.adapters.SelectServicesAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.ImageHelper;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.responses.ServicesResponse;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddProductActivity extends ImageUploaderActivity {


    @BindView(R.id.avg_error_txv)
    TextView avgErrorTxv;
    @BindView(R.id.name_error_txv)
    TextView nameErrorTxv;
    @BindView(R.id.price_error_txv)
    TextView priceErrorTxv;
    @BindView(R.id.image_imv)
    CircleImageView imageImv;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;


    @BindView(R.id.name_layout)
    LinearLayout nameLayout;
    @BindView(R.id.desc_layout)
    LinearLayout descLayout;
    @BindView(R.id.avg_layout)
    LinearLayout avgLayout;
    @BindView(R.id.price_layout)
    LinearLayout priceLayout;

    @BindView(R.id.services_recycler)
    RecyclerView servicesRecycler;


    /**
     * Services fetched so far, shared with the adapter; pages are appended and never replaced, so
     * the adapter is notified after each addAll.
     */
    ArrayList<ServiceModel> serviceModelArrayList = new ArrayList<>();
    Shop shop;
    /**
     * Filled in by validateInput and sent by addProduct; it is filled before validation, so it can
     * hold rejected values until the next press.
     */
    Product product = new Product();
    /**
     * Stays null until an image upload finishes; validateInput copies it into the product as is.
     */
    String imageUrl;

    private EditText nameEdt, descEdt, avgEdt, priceEdt;

    SelectServicesAdapter servicesAdapter;

    /**
     * Paging state for the services list: the loading flag, the end-of-data flag, the page offset
     * and the page size limit.
     */
    ApiStatusData apiStatusDataService = new ApiStatusData();


    /**
     * The order matters: listeners uses the shop read by initData and the adapter built in
     * initView, and its first getServices call dereferences shop.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_product);

        initData();
        initView();
        listeners();
    }


    public void initData()
    {
        // The shop arrives in a bundle stored under "data"; without that bundle shop stays null.
        Bundle bundle = getIntent().getBundleExtra("data");
        if(bundle != null)
            shop = bundle.getParcelable("shop");
    }




    public void initView()
    {
        CustomHeader.setToolbar(this,getString(R.string.add_product));

        servicesAdapter=new SelectServicesAdapter(this,serviceModelArrayList);

        // Every field layout has its own child with id input_edt, so each lookup is scoped to its
        // layout to get four distinct EditTexts.
        nameEdt=nameLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this,nameLayout,-1,nameEdt,getString(R.string.name)+"*","");

        descEdt=descLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this,descLayout,-1,descEdt,getString(R.string.desc),"");

        avgEdt=avgLayout.findViewById(R.id.input_edt);
        // Average time and price get a numeric keyboard; validateInput parses them as int and
        // double.
        avgEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        Utility.setRawView(this,avgLayout,-1,avgEdt,getString(R.string.avg_time),"");

        priceEdt=priceLayout.findViewById(R.id.input_edt);
        priceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        Utility.setRawView(this,priceLayout,-1,priceEdt,getString(R.string.price),"");

        // Runs before listeners starts the first fetch, since getServices uses this object's
        // recyclerView and progressMoreDataRel.
        apiStatusDataService.initView(this, R.id.services_recycler);


    }

    public void listeners() {

        imageImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageHelper.imageDialog(AddProductActivity.this);
            }
        });


        final GridLayoutManager gridLayoutManager =new GridLayoutManager(this,3);
        servicesRecycler.setHasFixedSize(true);
        servicesRecycler.setLayoutManager(gridLayoutManager);
        servicesRecycler.setAdapter(servicesAdapter);
        servicesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // These three counts decide whether the last loaded item is on screen.
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
                if (!apiStatusDataService.isLoading && !apiStatusDataService.isEmpty) {
                    // Fetches the next page when the last loaded item is visible, a first position
                    // exists (findFirstVisibleItemPosition gives -1 when nothing is laid out), and
                    // at least one full page has arrived. With limit 10, ten items loaded, first
                    // visible 4 and six visible: 6 + 4 = 10 >= 10, so page two is requested.
                    if ((visibleItemCount + pastVisibleItems) >= (totalItemCount) && pastVisibleItems >= 0 &&
                            totalItemCount >= apiStatusDataService.limit) {

                        getServices(AddProductActivity.this, shop.getId());
                    }
                }
            }
        });


        getServices(this, shop.getId());
    }


    /**
     * Fetches one page of the shop's services. The isLoading check and flag keep the initial load
     * and the scroll listener down to one request at a time.
     */
    public void getServices(final Activity currentActivity, String shopId)
    {
        if(apiStatusDataService.isLoading)
            return;

        apiStatusDataService.isLoading=true;
        // Only the first page hides the grid; later pages load below items already shown, with the
        // footer spinner visible.
        if(apiStatusDataService.page == 0)
            apiStatusDataService.recyclerView.setVisibility(View.GONE);

        apiStatusDataService.progressMoreDataRel.setVisibility(View.VISIBLE);
        addCallToCancel(ServiceAPI.getServices(currentActivity, shopId, apiStatusDataService, new APIHelper.ResponsesListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            ServicesResponse servicesResponse = new Gson().fromJson(response, ServicesResponse.class);
                            if (servicesResponse.getServiceModelArrayList() != null) {
                                serviceModelArrayList.addAll(servicesResponse.getServiceModelArrayList());
                                servicesAdapter.notifyDataSetChanged();
                                // page works as an item offset: with limit 10 it goes 0, 10, 20
                                // after each non-null page.
                                apiStatusDataService.page += apiStatusDataService.limit;
                            }

                            // A null list or a short page marks the end, for example 7 items with
                            // limit 10, which stops the scroll listener from asking again.
                            if (servicesResponse.getServiceModelArrayList() == null || servicesResponse.getServiceModelArrayList().size() < apiStatusDataService.limit)
                                apiStatusDataService.isEmpty = true;

                        } catch (Exception e) {
                            Dialogs.showToast(null, currentActivity);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Clears the flag however the request ended, so a later scroll can fetch;
                        // the grid stays hidden while nothing has loaded.
                        apiStatusDataService.isLoading=false;
                        if(serviceModelArrayList.size()==0)
                            servicesRecycler.setVisibility(View.GONE);
                        else
                            servicesRecycler.setVisibility(View.VISIBLE);

                        apiStatusDataService.progressMoreDataRel.setVisibility(View.GONE);
                    }
                }
        ));
    }




    /**
     * Bound to the done button. Empty number fields default to 0, so leaving them blank passes the
     * non-negative checks.
     */
    @OnClick(R.id.done_imv)
    public void validateInput(){

        String nameTxt=nameEdt.getText().toString();
        String descTxt=descEdt.getText().toString();


        ArrayList<String> checkedArrayList=new ArrayList<>();
        for(String id: servicesAdapter.getSelectedServiceIds())
        {
            checkedArrayList.add(id);
        }

        int avgTime=0;
        if(avgEdt.getText().toString().length()>0)
            avgTime=Integer.parseInt(avgEdt.getText().toString());
       double price=0.0;
        if(priceEdt.getText().toString().length()>0)
            price=Double.parseDouble(priceEdt.getText().toString());


        product.setName(nameTxt);
        product.setDescription(descTxt);
        product.setImage(imageUrl);
        product.setShopId(shop.getId());
        product.setPrice(price);
        product.setCurrency("EGP");
        product.setServiceIds(checkedArrayList);
        product.setAverageTime(avgTime);

        // Each check runs even after an earlier one fails, so every invalid field shows its error
        // at the same time.
        boolean isValid=true;
        if (!Validations.animateNameView(this, nameTxt, nameErrorTxv, nameLayout))
            isValid=false;
        if(avgTime < 0){
            Validations.animateView(this,avgErrorTxv,avgLayout);
            isValid=false;
        }

        if(price < 0.0){
            Validations.animateView(this,priceErrorTxv,priceLayout);
            isValid=false;}



        // A picked image is uploaded first, and submitting happens in the upload callback, so the
        // product carries the uploaded image's address. Without a picked image the product goes
        // out with imageUrl, which is null unless an earlier upload set it.
        if(isValid){
            if(getImageUri()!=null)
                startUpload(getImageUri());
            else
                addProduct(this);

        }


    }

    /**
     * Sends the product. On success it shows a toast, closes this screen and sets the static
     * loadProducts flags on ShopActivity and ProductsActivity. The error, finish and refresh
     * callbacks are empty, so a failed request leaves the screen open and unchanged.
     */
    public void addProduct(Activity currentActivity)
    {
        ProductAPI.addProduct(this, product, new APIHelper.ApiResponseListener() {
            @Override
            public void onSuccess(String data) {
                Dialogs.showToast(currentActivity.getString(R.string.added_success),currentActivity);
                currentActivity.finish();

                ShopActivity.loadProducts=true;
                ProductsActivity.loadProducts =true;

            }

            @Override
            public void onError(String messageError) {

            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onRefresh() {

            }
        });
    }


    /**
     * Receives the picked image on the main thread through EventBus, shows it in the round preview
     * and passes it to the inherited uploading method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageReceived(ImageHelper.ImageModel imageModel)
    {
        imageImv.setImageBitmap(imageModel.getBitmap());
            uploading(imageModel);
    }


    /**
     * Swaps the preview for a progress bar during the upload. Only a finished upload calls
     * addProduct, so nothing is submitted if the upload never reports back.
     */
    public void startUpload(Uri imageUri)
    {
        progressBar.setVisibility(View.VISIBLE);
        imageImv.setVisibility(View.GONE);
        ImageHelper.imageUpload(this, imageUri, new ImageHelper.UploadListener() {
            @Override
            public void onUploaded(String image) {
                imageUrl=image;
                progressBar.setVisibility(View.GONE);
                imageImv.setVisibility(View.VISIBLE);
                AddProductActivity.this.product.setImage(imageUrl);
                addProduct(AddProductActivity.this);
            }
        });
    }
}
