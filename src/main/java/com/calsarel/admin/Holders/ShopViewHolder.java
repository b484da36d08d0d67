/*
 * Holds the views of one shop row. ButterKnife fills the seven annotated fields through
 * ShopViewHolder_ViewBinding, and the constructor then looks up the distance and role views
 * itself. All seven bound ids are required, while the two looked-up views may be absent.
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

public class ShopViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.open_layout)
    public RelativeLayout openLayout;
    @BindView(R.id.name_txv)
    public TextView nameTxv;
    @BindView(R.id.desc_txv)
    public TextView descTxv;
    @BindView(R.id.image_imv)
    public ImageView imageImv;
    @BindView(R.id.rate_txv)
    public TextView rateTxv;
    @BindView(R.id.likes_txv)
    public TextView likesTxv;
    @BindView(R.id.badge_imv)
    public ImageView badgeImv;

    public TextView distanceTxv;
    public ImageView roleImv;

    public ShopViewHolder(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // These two fields have no annotation, so the binding does not touch them. Looking them up
        // directly leaves them null in layouts that lack the ids, and unbind does not clear them.
        distanceTxv = view.findViewById(R.id.distance_txv);
        roleImv = view.findViewById(R.id.role_imv);
    }
}
