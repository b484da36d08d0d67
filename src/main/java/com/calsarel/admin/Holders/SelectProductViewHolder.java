/*
 * Holds the views of one selectable product row: name, image, price, a done image and a selection
 * view. The constructor has ButterKnife fill the fields from the row. The last two may stay null
 * when the row lacks them.
 */
package com.calsarel.admin.Holders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;

public class SelectProductViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.open_layout)
    public LinearLayout openLayout;
    @BindView(R.id.name_txv)
    public TextView nameTxv;
    @BindView(R.id.image_imv)
    public ImageView imageImv;
    @BindView(R.id.price_txv)
    public TextView priceTxv;
    @BindView(R.id.done_imv)
    public ImageView doneImage;
    @BindView(R.id.selected_view)
    public View selectedView;

    public SelectProductViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
    }
}
