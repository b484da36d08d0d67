/*
 * Holds one RecyclerView row for a user. It exposes the row's clickable layout, name and email
 * text views and image view as public fields, which ButterKnife fills from the row's view ids as
 * soon as the holder is constructed.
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

public class UserViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.open_layout)
    public LinearLayout openLayout;
    @BindView(R.id.name_txv)
    public TextView nameTxv;
    @BindView(R.id.email_txv)
    public TextView emailTxv;
    @BindView(R.id.image_imv)
    public ImageView imageImv;

    public UserViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
