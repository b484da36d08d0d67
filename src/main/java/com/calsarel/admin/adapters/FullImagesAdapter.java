/*
 * Shows each URL string in the list as a full-screen image from row_full_screen_image, loading it
 * through ImageDownloader.downloadImage with gallery_placeholder as the placeholder. Rows have no
 * click handling, and the item count is simply the size of the list as given.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.ImageViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.ImageDownloader;

import java.util.ArrayList;

public class FullImagesAdapter extends RecyclerView.Adapter<ImageViewHolder> {

    Activity activity;
    ArrayList<String> images;
    ImageView imgImv;


    public FullImagesAdapter(Activity activity, ArrayList<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_full_screen_image, parent, false);
        return new ImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        // Every bind starts a new load, because a recycled holder's ImageView still shows the
        // previous row's image until then.
        ImageDownloader.downloadImage(images.get(position), R.drawable.gallery_placeholder, holder.imageImv);
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

}
