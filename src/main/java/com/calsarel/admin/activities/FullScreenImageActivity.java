/*
 * Wraps the one URL from the "data" bundle in a single-item list and shows it through
 * FullImagesAdapter in a vertical RecyclerView.
 */
package com.calsarel.admin.activities;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.R;
import com.calsarel.admin.adapters.FullImagesAdapter;

import java.util.ArrayList;

/**
 * Shows the picture at "imageUrl" over the whole screen; an empty URL shows the placeholder.
 */
public class FullScreenImageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen_image);

        ArrayList<String> images = new ArrayList<>();
        // A missing key makes getString return null, and that null goes into the list as is.
        images.add(getIntent().getBundleExtra("data").getString("imageUrl"));
        RecyclerView recyclerView = findViewById(R.id.images_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new FullImagesAdapter(this, images));
    }
}
