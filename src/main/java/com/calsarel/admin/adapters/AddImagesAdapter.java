/*
 * Shows images that can be added and deleted. A null entry at index 0 serves as the add cell, and
 * tapping it calls ImageHelper.imageDialog. The add cell is removed once the list holds more than
 * 20 entries. pos marks the image currently in progress: while it is not -1, every delete button
 * is disabled and that row shows a progress bar instead of its delete icon.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.AddImageViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.ImageHelper;

import java.util.ArrayList;

public class AddImagesAdapter extends RecyclerView.Adapter<AddImageViewHolder> {
    Activity activity;
    ArrayList<ImageHelper.ImageModel> images = new ArrayList<>();
    /**
     * -1 means no image is in progress; getPos and setCurrentIndx move it forward one step at a
     * time.
     */
    int pos = -1;
    boolean isLoading = false;

    public AddImagesAdapter(Activity activity, ArrayList<ImageHelper.ImageModel> images) {
        this.activity = activity;
        if (images == null)
            images = new ArrayList<>();
        // When a list is passed, the placeholder is inserted into the caller's own list, so the
        // caller sees the extra null at index 0 too.
        images.add(0, null);
        this.images = images;
    }

    @Override
    public AddImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_add_image, parent, false);
        return new AddImageViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AddImageViewHolder holder, final int position) {
        if (images.get(position) != null) {
            if (images.get(position).getBitmap() != null) {
                holder.ad_imageView.setImageBitmap(images.get(position).getBitmap());
            } else
                ImageDownloader.downloadImage(images.get(position).getImageUrl(), -1, holder.ad_imageView);
            holder.ad_imageView.setVisibility(View.VISIBLE);
            holder.delete_imageView.setVisibility(View.VISIBLE);
            holder.ad_cardView.setOnClickListener(null);
        } else {
            // The size includes the placeholder, so the add cell stays while there are up to 20
            // entries and is dropped at 21. The removal is posted to the window's handler instead
            // of being done during binding.
            if (images.size() <= 20) {
                holder.ad_cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ImageHelper.imageDialog(activity);
                    }
                });
                holder.ad_imageView.setVisibility(View.GONE);
                holder.delete_imageView.setVisibility(View.GONE);
            } else
                activity.getWindow().getDecorView().getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        images.remove(0);
                        notifyItemRemoved(0);
                    }
                });
        }
        holder.delete_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (position < images.size())
                    images.remove(position);
                // Puts the add cell back after a deletion when other entries remain and index 0
                // now holds an image.
                if (images.size() > 1)
                    if (images.get(0) != null)
                        images.add(0, null);
                notifyDataSetChanged();
            }
        });
        holder.delete_imageView.setEnabled(pos == -1);
        if (pos != -1) {
            holder.progressBar.setVisibility(pos == position ? View.VISIBLE : View.GONE);
            holder.delete_imageView.setVisibility(pos != position ? View.VISIBLE : View.GONE);
        }
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
        notifyDataSetChanged();
    }

    public void setCurrentIndx() {
        this.pos++;
        notifyDataSetChanged();
    }

    public int getPos() {
        // The first call turns -1 into 0 and refreshes the list through setCurrentIndx; later
        // calls return pos unchanged.
        if (this.pos == -1)
            setCurrentIndx();
        return pos;
    }

    @Override
    public int getItemCount() {
        return images.size();
    }
}
