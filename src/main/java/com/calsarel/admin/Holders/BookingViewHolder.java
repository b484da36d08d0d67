/*
 * Caches the child views of one booking row, its labels, image, divider lines, start and finish
 * controls and layered layouts, so an adapter can fill them without repeated lookups.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.R;

public class BookingViewHolder extends RecyclerView.ViewHolder {

    public TextView rangeTxv, nameTxv, remainTxv, statusTxv, startTxv, finishTxv;
    public ImageView imageImv;
    public View lineView;
    public View bottomLineView;
    public RelativeLayout statusLayout, viewBackground, viewForeground;

    /**
     * Lookups use findViewById, so any id absent from the row layout leaves its field null rather
     * than failing here.
     */
    public BookingViewHolder(@NonNull View itemView) {
        super(itemView);
        rangeTxv = itemView.findViewById(R.id.range_txv);
        nameTxv = itemView.findViewById(R.id.name_txv);
        remainTxv = itemView.findViewById(R.id.remain_txv);
        imageImv = itemView.findViewById(R.id.image_imv);
        lineView = itemView.findViewById(R.id.line_view);
        statusTxv = itemView.findViewById(R.id.status_txv);
        statusLayout = itemView.findViewById(R.id.status_layout);
        viewBackground = itemView.findViewById(R.id.view_background);
        viewForeground = itemView.findViewById(R.id.view_foreground);
        bottomLineView = itemView.findViewById(R.id.bottom_line_view);
        // The start and finish controls come from button ids but are held as TextView, so only
        // TextView behaviour is reachable through these fields.
        startTxv = itemView.findViewById(R.id.start_btn);
        finishTxv = itemView.findViewById(R.id.finish_btn);
    }
}
