package com.calsarel.admin.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.API.ShopAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.adapters.AddImagesAdapter;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.ImageHelper;
import com.calsarel.admin.models.Data.Shop;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Edits the shop's gallery (from the gallery tab): its pictures are shown by URL, new ones are
 * picked through the adapter's add tile. On save each new picture is compressed and uploaded in
 * turn, then the whole gallery is sent with ShopAPI.updateShopApi.
 */
public class AddImagesActivity extends ImageUploaderActivity {

    Shop shop;
    ArrayList<ImageHelper.ImageModel> images = new ArrayList<>();
    ArrayList<String> gallery = new ArrayList<>();
    AddImagesAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_images);
        shop = getIntent().getBundleExtra("data").getParcelable("shop");

        CustomHeader.setToolbar(this, getString(R.string.add_images));
        for (String url : shop.getGallery())
            images.add(new ImageHelper.ImageModel(url));
        adapter = new AddImagesAdapter(this, images);
        RecyclerView recyclerView = findViewById(R.id.images_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        findViewById(R.id.save_btn).setOnClickListener(v -> uploadNext());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onImageReceived(ImageHelper.ImageModel imageModel) {
        images.add(imageModel);
        adapter.notifyDataSetChanged();
    }

    /**
     * Walks the list from the adapter's current index: URLs are kept, pictures are uploaded one at
     * a time (the adapter shows the progress on that tile). A failed upload stops here; saving
     * again resumes from the same picture.
     */
    void uploadNext() {
        int pos = adapter.getPos();
        while (pos < images.size() && (images.get(pos) == null || images.get(pos).getBitmap() == null)) {
            if (images.get(pos) != null)
                gallery.add(images.get(pos).getImageUrl());
            adapter.setCurrentIndx();
            pos = adapter.getPos();
        }
        if (pos >= images.size()) {
            saveGallery();
            return;
        }
        compress(images.get(pos), () -> ImageHelper.imageUpload(this, getImageUri(), url -> {
            gallery.add(url);
            adapter.setCurrentIndx();
            uploadNext();
        }));
    }

    private void saveGallery() {
        HashMap<String, Object> request = new HashMap<>();
        request.put("gallery", gallery);
        ShopAPI.updateShopApi(this, request, shop.getId(), response -> {
            Dialogs.showToast(getString(R.string.updated_sccess), this);
            ShopActivity.loadGallery = true;
            finish();
        });
    }
}
