/*
 * Holds the views of one product row in a RecyclerView list. The constructor hands the row to the
 * superclass, then has ButterKnife fill the annotated fields through
 * ProductViewHolder_ViewBinding, which finds each id in that row.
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

public class ProductViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.open_layout)
    public RelativeLayout openLayout;
    @BindView(R.id.name_txv)
    public TextView nameTxv;
    @BindView(R.id.desc_txv)
    public TextView descTxv;
    @BindView(R.id.image_imv)
    public ImageView imageImv;
    @BindView(R.id.time_txv)
    public TextView timeTxv;
    @BindView(R.id.price_txv)
    public TextView priceTxv;

    public ProductViewHolder(View view) {
        super(view);
        // Binding must follow super so the fields are set before any adapter code reads them.
        ButterKnife.bind(this, view);
    }
}
