/*
 * Holds the views of one queue row: name, image, two layouts and a SwipeRevealLayout. ButterKnife
 * fills the annotated fields from the row view in the constructor, through
 * QueueViewHolder_ViewBinding.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;
import com.calsarel.admin.Views.SwipeReveal.SwipeRevealLayout;

public class QueueViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.name_txv)
    public TextView nameTxv;
    @BindView(R.id.image_imv)
    public ImageView imageImv;
    @BindView(R.id.leave_layout)
    public RelativeLayout leaveLayout;
    @BindView(R.id.info_layout)
    public RelativeLayout infoLayout;
    /**
     * The row must place the project's SwipeRevealLayout at this id, or binding fails on the type
     * check.
     */
    @BindView(R.id.swipe_layout)
    public SwipeRevealLayout swipeLayout;

    public QueueViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
