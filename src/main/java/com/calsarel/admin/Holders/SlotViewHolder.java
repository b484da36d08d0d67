/*
 * Holds the views of one list row with service, range, status, remaining and start and finish
 * controls, plus a foreground and background layer. Each view is found by findViewById without
 * annotations, so a missing id leaves its field null instead of failing. RecyclerItemTouchHelper
 * casts rows to this type and slides viewForeground during swipes while viewBackground stays
 * behind it.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.R;

public class SlotViewHolder extends RecyclerView.ViewHolder {
    public TextView serviceNameTxv;
    public TextView rangeTxv;
    public RelativeLayout viewBackground;
    /**
     * The swipe helper moves only this view and skips drawing when it is null, so a layout without
     * view_foreground does not slide.
     */
    public RelativeLayout viewForeground;
    public View bottomLineView;
    public TextView nameTxv;
    public TextView remainTxv;
    public ImageView imageImv;
    public LinearLayout serviceLayout;
    public View lineView;
    public TextView statusTxv;
    public TextView numTxv;
    public RelativeLayout statusLayout;
    public TextView startTxv;
    public TextView finishTxv;

    /**
     * No lookup here checks types, so a layout that puts a different view class at one of these
     * ids fails with ClassCastException on that assignment.
     */
    public SlotViewHolder(View view) {
        super(view);
        serviceNameTxv = view.findViewById(R.id.service_name_txv);
        rangeTxv = view.findViewById(R.id.range_txv);
        viewBackground = view.findViewById(R.id.view_background);
        viewForeground = view.findViewById(R.id.view_foreground);
        bottomLineView = view.findViewById(R.id.bottom_line_view);
        nameTxv = view.findViewById(R.id.name_txv);
        remainTxv = view.findViewById(R.id.remain_txv);
        imageImv = view.findViewById(R.id.image_imv);
        serviceLayout = view.findViewById(R.id.service_layout);
        lineView = view.findViewById(R.id.line_view);
        statusTxv = view.findViewById(R.id.status_txv);
        numTxv = view.findViewById(R.id.num_txv);
        statusLayout = view.findViewById(R.id.status_layout);
        // These TextView fields read ids named as buttons. That holds for a Button, since Button
        // extends TextView.
        startTxv = view.findViewById(R.id.start_btn);
        finishTxv = view.findViewById(R.id.finish_btn);
    }
}
