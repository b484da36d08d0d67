package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.R;

/**
 * Row holder for a slot, filled by plain lookups, so any field is null when its id is absent.
 * RecyclerItemTouchHelper moves viewForeground and uncovers viewBackground during a swipe.
 */
public class SlotViewHolder extends RecyclerView.ViewHolder {
    public TextView serviceNameTxv;
    public TextView rangeTxv;
    public RelativeLayout viewBackground;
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

    public SlotViewHolder(View view) {
        super(view);
        serviceNameTxv = (TextView) view.findViewById(R.id.service_name_txv);
        rangeTxv = (TextView) view.findViewById(R.id.range_txv);
        viewBackground = (RelativeLayout) view.findViewById(R.id.view_background);
        // If view_foreground is missing, the swipe callbacks find null and draw nothing.
        viewForeground = (RelativeLayout) view.findViewById(R.id.view_foreground);
        bottomLineView = view.findViewById(R.id.bottom_line_view);
        nameTxv = (TextView) view.findViewById(R.id.name_txv);
        remainTxv = (TextView) view.findViewById(R.id.remain_txv);
        imageImv = (ImageView) view.findViewById(R.id.image_imv);
        serviceLayout = (LinearLayout) view.findViewById(R.id.service_layout);
        lineView = view.findViewById(R.id.line_view);
        statusTxv = (TextView) view.findViewById(R.id.status_txv);
        numTxv = (TextView) view.findViewById(R.id.num_txv);
        statusLayout = (RelativeLayout) view.findViewById(R.id.status_layout);
        // These TextView fields read ids named as buttons. The cast passes for a Button, since
        // Button extends TextView.
        startTxv = (TextView) view.findViewById(R.id.start_btn);
        finishTxv = (TextView) view.findViewById(R.id.finish_btn);
    }
}
