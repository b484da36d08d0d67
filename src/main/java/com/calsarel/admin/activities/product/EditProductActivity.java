/*
 * Edits an existing product that arrives in the launching intent together with its shop. onCreate
 * reads both, fills the inputs and image from the product, then loads the shop's services page by
 * page into a three-column grid and marks the product's current services as selected. Pressing
 * done writes the inputs back into the same product object and validates them. It then either
 * uploads a newly picked image and saves, or saves at once and keeps the old image. Saving calls
 * ProductAPI.editProduct with no callback here, so this screen does not react to the result.
 */
package com.calsarel.admin.activities.product;

import android.annotation.SuppressLint;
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
import com.calsarel.admin.adapters.SelectServicesAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.ApiStatusData;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.ImageDownloader;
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

public class EditProductActivity extends ImageUploaderActivity {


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



    ArrayList<ServiceModel> serviceModelArrayList = new ArrayList<>();
    Shop shop;
    /**
     * Replaced in initData by the product from the intent; validateInput changes that object in
     * place.
     */
    Product product = new Product();
    /**
     * Null until a new image upload finishes; null means the product's existing image is kept.
     */
    String imageUrl;

    private EditText nameEdt, descEdt, avgEdt, priceEdt;

    SelectServicesAdapter servicesAdapter;

    /**
     * Paging state for the services list: loading and end-of-data flags, page offset and page size
     * limit.
     */
    ApiStatusData apiStatusDataService = new ApiStatusData();


    /**
     * initData must run first: initView reads the product's values and listeners uses the shop's
     * id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_product);

        initData();
        initView();
        listeners();
    }


    public void initData()
    {
        // Product and shop both come from the bundle under "data"; they are used without checks,
        // so the bundle and both entries must be present.
        Bundle bundle = getIntent().getBundleExtra("data");

        product = bundle.getParcelable("product");
        shop = bundle.getParcelable("shop");
    }



    @SuppressLint("SetTextI18n")
    public void initView()
    {
        CustomHeader.setToolbar(this,getString(R.string.edit_product));

        servicesAdapter=new SelectServicesAdapter(this,serviceModelArrayList);

        nameEdt=nameLayout.findViewById(R.id.input_edt);
        // Each field layout has its own input_edt child; the product's current values become the
        // starting text.
        Utility.setRawView(this,nameLayout,-1,nameEdt,getString(R.string.name)+"*",product.getName());

        descEdt=descLayout.findViewById(R.id.input_edt);
        Utility.setRawView(this,descLayout,-1,descEdt,getString(R.string.desc),product.getDescription());

        avgEdt=avgLayout.findViewById(R.id.input_edt);
        avgEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Numbers become text by concatenation: an average time of 30 shows "30" and a price of 25
        // shows "25.0", which Double.parseDouble reads back as 25.0.
        Utility.setRawView(this,avgLayout,-1,avgEdt,getString(R.string.avg_time),product.getAverageTime()+"");

        priceEdt=priceLayout.findViewById(R.id.input_edt);
        priceEdt.setInputType(InputType.TYPE_CLASS_NUMBER);
        Utility.setRawView(this,priceLayout,-1,priceEdt,getString(R.string.price),product.getPrice()+"");

        apiStatusDataService.initView(this, R.id.services_recycler);


        // Only the current image is displayed here. imageUrl is set only by a new upload; without
        // one, the product keeps this image.
        ImageDownloader.downloadImage(product.getImage(),-1,imageImv);
    }

    public void listeners() {

        imageImv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ImageHelper.imageDialog(EditProductActivity.this);
            }
        });

        final GridLayoutManager gridLayoutManager =new GridLayoutManager(this,3);
        servicesRecycler.setNestedScrollingEnabled(false);
        servicesRecycler.setHasFixedSize(true);
        servicesRecycler.setLayoutManager(gridLayoutManager);
        servicesRecycler.setAdapter(servicesAdapter);
        servicesRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int pastVisibleItems = gridLayoutManager.findFirstVisibleItemPosition();
                if (!apiStatusDataService.isLoading && !apiStatusDataService.isEmpty) {
                    // Requests another page once the last loaded item is visible and at least
                    // limit items exist; a first position of -1 means nothing is laid out and
                    // blocks the request. With limit 10, twenty items, first visible 14 and six
                    // visible: 20 >= 20, so the third page is fetched.
                    if ((visibleItemCount + pastVisibleItems) >= (totalItemCount) && pastVisibleItems >= 0 &&
                            totalItemCount >= apiStatusDataService.limit) {

                        getServices(EditProductActivity.this, shop.getId());
                    }
                }
            }
        });


        getServices(this, shop.getId());
    }


    /**
     * A call made while a request is running returns at once, so only one page request runs at a
     * time. Loading and display state go through ApiStatusData's own methods.
     */
    public void getServices(final Activity currentActivity, String shopId)
    {
        if(apiStatusDataService.isLoading)
            return;

        apiStatusDataService.setLoadingData();
        addCallToCancel(ServiceAPI.getServices(currentActivity, shopId, apiStatusDataService, new APIHelper.ResponsesListener() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            ServicesResponse servicesResponse = new Gson().fromJson(response, ServicesResponse.class);
                            if (servicesResponse.getServiceModelArrayList() != null) {
                                serviceModelArrayList.addAll(servicesResponse.getServiceModelArrayList());

                                // Applied again after every page, so the product's services become
                                // selected once their entries have loaded. It runs before
                                // notifyDataSetChanged so the redraw shows them checked.
                                servicesAdapter.addSelectedServiceIds(product.getServiceIds());
                                servicesAdapter.notifyDataSetChanged();

                                // Moves the offset on by one page size, for example from 0 to 10
                                // with limit 10.
                                apiStatusDataService.page += apiStatusDataService.limit;
                            }

                            // No list, or fewer items than limit, ends paging.
                            if (servicesResponse.getServiceModelArrayList() == null || servicesResponse.getServiceModelArrayList().size() < apiStatusDataService.limit)
                                apiStatusDataService.isEmpty = true;

                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onFinish() {

                        // Shows the no-result state only when nothing has loaded at all, otherwise
                        // the data. resetData is called after either outcome.
                        if(serviceModelArrayList.size()==0)
                            apiStatusDataService.viewNoResult();
                        else
                            apiStatusDataService.viewData();

                        apiStatusDataService.resetData();
                    }
                }
        ));
    }




    /**
     * Bound to the done button. Blank number fields count as 0 and pass the non-negative checks.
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
        // With no new upload, the product keeps the image it came with.
        product.setImage(imageUrl != null ? imageUrl : product.getImage());
        product.setShopId(shop.getId());
        product.setPrice(price);
        product.setCurrency("EGP");
        product.setServiceIds(checkedArrayList);
        product.setAverageTime(avgTime);

        // All three checks run, so every invalid field is flagged at once.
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



        // With a new image picked, saving waits for the upload callback; otherwise the edited
        // product is saved right away.
        if(isValid){
            if(getImageUri()!=null)
                startUpload(getImageUri());
            else
                ProductAPI.editProduct(this, product);

        }


    }


    /**
     * Receives the picked image on the main thread through EventBus, shows it in the preview and
     * passes it to the inherited uploading method.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageReceived(ImageHelper.ImageModel imageModel)
    {
        imageImv.setImageBitmap(imageModel.getBitmap());
            uploading(imageModel);
    }


    /**
     * Hides the preview behind the progress bar during the upload. The finished upload stores the
     * address in both imageUrl and the product before saving, so a later save without a new pick
     * keeps it.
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
                EditProductActivity.this.product.setImage(imageUrl);
                ProductAPI.editProduct(EditProductActivity.this, product);
            }
        });
    }
}
