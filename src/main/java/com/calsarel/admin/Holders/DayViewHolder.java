/*
 * Holds the clickable container, name label and date label of one day row for a RecyclerView
 * adapter.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;

public class DayViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.open_layout) public LinearLayout openLayout;
    @BindView(R.id.name_txv) public TextView nameTxv;
    @BindView(R.id.date_txv) public TextView dateTxv;

    /**
     * ButterKnife.bind fills the three annotated fields from itemView through
     * DayViewHolder_ViewBinding.
     */
    public DayViewHolder(@NonNull View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
