/*
 * Looks up the name, description and image views of one shop entry and keeps them in public
 * fields. It is a plain holder, not a RecyclerView.ViewHolder. Each lookup returns null when the
 * given view lacks that id.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsarel.admin.R;

public class ShopMapViewHolder {
    public RelativeLayout openLayout;
    public TextView nameTxv;
    public TextView descTxv;
    public ImageView imageImv;

    public ShopMapViewHolder(View view) {
        nameTxv = view.findViewById(R.id.name_txv);
        descTxv = view.findViewById(R.id.desc_txv);
        imageImv = view.findViewById(R.id.image_imv);
    }
}
