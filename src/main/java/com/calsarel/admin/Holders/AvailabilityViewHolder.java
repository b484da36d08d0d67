/*
 * Keeps references to one availability row's from, to and day labels and to its swipe layout with
 * info, open, delete and edit areas, for a RecyclerView adapter to fill and attach listeners to.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;
import com.calsarel.admin.Views.SwipeReveal.SwipeRevealLayout;

public class AvailabilityViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.from_txv) public TextView fromTxv;
    @BindView(R.id.to_txv) public TextView toTxv;
    @BindView(R.id.day_txv) public TextView dayTxv;
    @BindView(R.id.info_layout) public RelativeLayout infoLayout;
    @BindView(R.id.action_layout) public LinearLayout actionLayout;
    @BindView(R.id.open_layout) public RelativeLayout openLayout;
    @BindView(R.id.swipe_layout) public SwipeRevealLayout swipeLayout;
    @BindView(R.id.delete_layout) public RelativeLayout deleteLayout;
    @BindView(R.id.edit_layout) public RelativeLayout editLayout;

    public AvailabilityViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
