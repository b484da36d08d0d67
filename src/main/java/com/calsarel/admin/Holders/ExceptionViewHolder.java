/*
 * Holds one exception row's from, to and date labels and its swipe layout with info, delete and
 * edit areas, for an adapter to fill and attach listeners to.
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

public class ExceptionViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.from_txv) public TextView fromTxv;
    @BindView(R.id.to_txv) public TextView toTxv;
    @BindView(R.id.date_txv) public TextView dateTxv;
    @BindView(R.id.info_layout) public RelativeLayout infoLayout;
    @BindView(R.id.action_layout) public LinearLayout actionLayout;
    @BindView(R.id.swipe_layout) public SwipeRevealLayout swipeLayout;
    @BindView(R.id.delete_layout) public RelativeLayout deleteLayout;
    @BindView(R.id.edit_layout) public RelativeLayout editLayout;

    /**
     * Binding through ButterKnife assigns every annotated field from itemView or throws when one
     * is missing, so a layout lacking any of these ids fails here.
     */
    public ExceptionViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
