/*
 * Holds one notification row's container, title, body and creation-time labels, open area and
 * image for an adapter to fill.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;

public class NotificationViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.container_layout) public RelativeLayout containerLayout;
    @BindView(R.id.title_txv) public TextView titleTxv;
    @BindView(R.id.body_txv) public TextView bodyTxv;
    @BindView(R.id.created_at_txv) public TextView createdAtTxv;
    @BindView(R.id.open_layout) public RelativeLayout openLayout;
    @BindView(R.id.image_imv) public ImageView imageImv;

    /**
     * ButterKnife.bind assigns all six annotated fields from itemView, so the holder is ready to
     * fill as soon as it is constructed.
     */
    public NotificationViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
