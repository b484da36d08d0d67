/*
 * Holds the single FullScreenImageView of one gallery row.
 */
package com.calsarel.admin.Holders;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;
import com.calsarel.admin.Views.FullScreenImageView;

public class GalleryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_imv) public FullScreenImageView imageImv;

    /**
     * ButterKnife.bind sets imageImv from itemView and throws if image_imv is missing or not a
     * FullScreenImageView.
     */
    public GalleryViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
