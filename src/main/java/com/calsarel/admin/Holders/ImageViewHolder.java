/*
 * Holds the single image view of one list row for an adapter to load pictures into.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;

public class ImageViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_imv) public ImageView imageImv;

    /**
     * ButterKnife.bind assigns imageImv from itemView before the constructor returns.
     */
    public ImageViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
