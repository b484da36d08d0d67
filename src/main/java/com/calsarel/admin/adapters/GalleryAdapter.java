/*
 * Shows gallery images, one URL string per row from row_gallery_image. For each non-empty URL it
 * first asks Picasso for a copy from its cache only. A hit is followed by a resized load at half
 * the screen width, and a miss by a plain ImageDownloader.downloadImage. Every row, whether its
 * URL is empty or not, is also passed to the view's setImageUrl together with the activity.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.GalleryViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.ImageDownloader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class GalleryAdapter extends RecyclerView.Adapter {
    Activity activity;
    ArrayList<String> images;


    public GalleryAdapter(Activity activity, ArrayList<String> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public GalleryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout params on the root of row_gallery_image are
        // not resolved against the RecyclerView.
        View view = LayoutInflater.from(activity).inflate(R.layout.row_gallery_image, null);
        return new GalleryViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        final GalleryViewHolder holder = (GalleryViewHolder) viewHolder;

        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // Half the current display width in pixels, read on each bind. For a screen 1080 pixels
        // wide this is 540.
        final int halfScreenWidth = metrics.widthPixels / 2;

        if (!TextUtils.isEmpty(images.get(position))) {
            // With NetworkPolicy.OFFLINE, Picasso skips the network, so onError fires whenever the
            // image is not already cached.
            Picasso.get()
                    .load(images.get(position))
                    .networkPolicy(NetworkPolicy.OFFLINE)
                    .placeholder(R.drawable.gallery_placeholder)
                    .into(holder.imageImv, new Callback() {
                        @Override
                        public void onSuccess() {
                            ImageDownloader.downloadImageWithChangeSize(images.get(position), halfScreenWidth, R.drawable.gallery_placeholder, holder.imageImv);
                        }

                        @Override
                        public void onError(Exception e) {
                            // Cache miss: the full image is fetched without the half-width resize.
                            ImageDownloader.downloadImage(images.get(position), holder.imageImv);
                        }
                    });
        }
        holder.imageImv.setImageUrl(activity, images.get(position));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
