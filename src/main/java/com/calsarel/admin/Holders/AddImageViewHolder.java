/*
 * Holds the card, image, delete icon and progress bar of one list row, so an adapter can reach
 * them without searching the row again each time it binds data.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.R;

public class AddImageViewHolder extends RecyclerView.ViewHolder {

    public CardView ad_cardView;
    public ImageView ad_imageView, delete_imageView;
    public ProgressBar progressBar;

    /**
     * Each child is looked up once by id; findViewById returns null when the inflated layout lacks
     * an id, and that field then stays null.
     */
    public AddImageViewHolder(@NonNull View itemView) {
        super(itemView);
        ad_cardView = itemView.findViewById(R.id.ad_cardView);
        ad_imageView = itemView.findViewById(R.id.ad_imageView);
        delete_imageView = itemView.findViewById(R.id.delete_imageView);
        progressBar = itemView.findViewById(R.id.progress_bar);
    }
}
