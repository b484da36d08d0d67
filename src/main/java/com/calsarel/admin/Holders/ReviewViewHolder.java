/*
 * Holds the views of one review row: image, name, rating bar, comment and time. ButterKnife fills
 * the annotated fields in the constructor. The image field is the project's FullScreenImageView,
 * so the row must use that class at image_imv.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;
import com.calsarel.admin.Views.FullScreenImageView;

public class ReviewViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.image_imv)
    public FullScreenImageView imageImv;
    @BindView(R.id.name_txv)
    public TextView nameTxv;
    @BindView(R.id.rate_bar)
    public RatingBar rateBar;
    @BindView(R.id.comment_txv)
    public TextView commentTxv;
    @BindView(R.id.time_txv)
    public TextView timeTxv;

    public ReviewViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
