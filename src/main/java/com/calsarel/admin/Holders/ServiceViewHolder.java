/*
 * Holds the views of one service row: name, description, price, image, selection markers and edit
 * and delete controls. ButterKnife fills the fields in the constructor through
 * ServiceViewHolder_ViewBinding. That binding requires only the name and image views.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;

public class ServiceViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.open_layout)
    public View openLayout;
    @BindView(R.id.name_txv)
    public TextView nameTxv;
    @BindView(R.id.desc_txv)
    public TextView descTxv;
    @BindView(R.id.price_txv)
    public TextView priceTxv;
    @BindView(R.id.image_imv)
    public ImageView imageImv;
    @BindView(R.id.done_imv)
    public ImageView doneImage;
    @BindView(R.id.selected_view)
    public View selectedView;
    @BindView(R.id.edit_layout)
    public View editLayout;
    /**
     * Several of these fields stay null when the row lacks them; see the binding below.
     */
    @BindView(R.id.delete_layout)
    public View deletLayout;

    public ServiceViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
