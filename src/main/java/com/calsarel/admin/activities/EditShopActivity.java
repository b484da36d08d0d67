/*
 * onCreate reads the Shop from the "data" bundle, fills each labelled input row from it and loads
 * the current logo. Tapping the logo opens the image dialog. A picked image arrives through the
 * event bus in onImageReceived and is passed to the base class's uploading. On save, validateInput
 * checks the name and builds the request map. It then either uploads the picked image first and
 * adds its URL as pictureUrl, or saves at once.
 */
package com.calsarel.admin.activities;

import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calsarel.admin.API.ShopAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.ImageHelper;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.helpers.Validations;
import com.calsarel.admin.models.Data.Shop;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edits the shop's name, about, mobile, address, Facebook link and logo (from the about tab). A new
 * logo is uploaded first; the fields are then sent with ShopAPI.updateShopApi and the shop screen
 * fetches the shop again.
 */
public class EditShopActivity extends ImageUploaderActivity {

    Shop shop;
    ImageView imageImv;
    ProgressBar progressBar;
    TextView nameErrorTxv;
    LinearLayout nameLayout;
    EditText nameEdt, descEdt, mobileEdt, addressEdt, facebookEdt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_shop);
        shop = getIntent().getBundleExtra("data").getParcelable("shop");

        CustomHeader.setToolbar(this, getString(R.string.edit));
        imageImv = findViewById(R.id.image_imv);
        progressBar = findViewById(R.id.progress_bar);
        nameErrorTxv = findViewById(R.id.name_error_txv);
        nameLayout = findViewById(R.id.name_layout);
        nameEdt = row(nameLayout, R.string.name, shop.getName());
        descEdt = row(findViewById(R.id.desc_layout), R.string.about, shop.getAbout());
        mobileEdt = row(findViewById(R.id.mobile_layout), R.string.mobile, shop.getMobile());
        mobileEdt.setInputType(InputType.TYPE_CLASS_PHONE);
        addressEdt = row(findViewById(R.id.address_layout), R.string.address, shop.getAddress());
        facebookEdt = row(findViewById(R.id.facebook_layout), R.string.facebook, shop.getFacebookUrl());
        ImageDownloader.downloadImage(shop.getPictureUrl(), R.drawable.gallery_placeholder, imageImv);

        imageImv.setOnClickListener(v -> ImageHelper.imageDialog(this));
        findViewById(R.id.save_btn).setOnClickListener(v -> validateInput());
    }

    /**
     * Finds the row's input_edt and lets Utility.setRawView set its label and starting text, then
     * returns it so the caller can keep a field for it.
     */
    private EditText row(View rowView, int label, String text) {
        EditText editText = rowView.findViewById(R.id.input_edt);
        Utility.setRawView(this, rowView, -1, editText, getString(label), text);
        return editText;
    }

    public void validateInput() {
        // Only the name is checked; when animateNameView returns false, nothing is sent.
        if (!Validations.animateNameView(this, nameEdt.getText().toString(), nameErrorTxv, nameLayout))
            return;
        // Every text field is sent even when empty, so a cleared field goes as an empty string.
        HashMap<String, Object> request = new HashMap<>();
        request.put("name", nameEdt.getText().toString());
        request.put("about", descEdt.getText().toString());
        request.put("mobile", mobileEdt.getText().toString());
        request.put("address", addressEdt.getText().toString());
        request.put("facebookUrl", facebookEdt.getText().toString());
        // A non-null getImageUri means there is a new logo to send. The request then waits for the
        // upload, and save runs from its callback.
        if (getImageUri() != null)
            startUpload(getImageUri(), request);
        else
            save(request);
    }

    /**
     * Shows the picked bitmap right away as a preview, then hands the model to uploading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageReceived(ImageHelper.ImageModel imageModel) {
        imageImv.setImageBitmap(imageModel.getBitmap());
        uploading(imageModel);
    }

    public void startUpload(Uri imageUri, HashMap<String, Object> request) {
        // The spinner takes the logo's place while the upload runs, and the callback swaps them
        // back.
        progressBar.setVisibility(View.VISIBLE);
        imageImv.setVisibility(View.GONE);
        ImageHelper.imageUpload(this, imageUri, image -> {
            progressBar.setVisibility(View.GONE);
            imageImv.setVisibility(View.VISIBLE);
            // The uploaded URL goes into the same map built in validateInput, so the text fields
            // and the logo go out in one update.
            request.put("pictureUrl", image);
            save(request);
        });
    }

    private void save(HashMap<String, Object> request) {
        ShopAPI.updateShopApi(this, request, shop.getId(), response -> {
            Dialogs.showToast(getString(R.string.edit_success), this);
            // Set before finish, so the flag is already true when control returns to ShopActivity.
            ShopActivity.loadDataShop = true;
            finish();
        });
    }
}
