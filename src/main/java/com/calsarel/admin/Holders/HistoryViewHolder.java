/*
 * Holds the fifteen views of one history row, covering pricing and discount, duration, image,
 * details, rating and review, status and time, for an adapter to fill on each bind.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;

public class HistoryViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.name_txv) public TextView nameTxv;
    @BindView(R.id.price_txv) public TextView priceTxv;
    @BindView(R.id.price_after_txv) public TextView priceAfterTxv;
    @BindView(R.id.discount_txv) public TextView discountTxv;
    @BindView(R.id.discount_price_layout) public LinearLayout discountPriceLayout;
    @BindView(R.id.duration_txv) public TextView durationTxv;
    @BindView(R.id.image_imv) public ImageView imageImv;
    @BindView(R.id.details_layout) public LinearLayout detailsLayout;
    @BindView(R.id.rate_bar) public RatingBar rateBar;
    @BindView(R.id.review_layout) public LinearLayout reviewLayout;
    @BindView(R.id.comment_txv) public TextView commentTxv;
    @BindView(R.id.status_txv) public TextView statusTxv;
    @BindView(R.id.time_txv) public TextView timeTxv;
    @BindView(R.id.open_layout) public RelativeLayout openLayout;
    @BindView(R.id.details_btn) public TextView detailsBtn;

    /**
     * ButterKnife.bind delegates to HistoryViewHolder_ViewBinding, which assigns all fifteen
     * fields or throws if the row layout lacks one, so every field is non-null once construction
     * succeeds.
     */
    public HistoryViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
