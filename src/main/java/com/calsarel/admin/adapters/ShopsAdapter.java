/*
 * Fills row_shop rows with each shop's picture, name, description, rating count, state and likes.
 * Tapping a row's open area opens ShopActivity. Binding also writes each displayed shop to the
 * local Realm store through RealmController. Because this happens on every bind, including
 * rebinding on scroll, each bind writes that shop again.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.ShopViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.ShopActivity;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Shop;

import java.util.ArrayList;

public class ShopsAdapter extends RecyclerView.Adapter<ShopViewHolder> {

    Activity activity;
    ArrayList<Shop> shopArrayList;


    public ShopsAdapter(Activity activity, ArrayList<Shop> shopArrayList) {
        this.activity=activity;
        this.shopArrayList=shopArrayList;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop,parent,false);

        return new ShopViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, final int position) {

        final Shop shop=shopArrayList.get(position);
        ImageDownloader.downloadRadiusImage(activity,shopArrayList.get(position).getPictureUrl(),shop.getName(),holder.imageImv);
        holder.nameTxv.setText(Utility.capitalFirst(shop.getName()));
        holder.descTxv.setText(shop.getAbout());
        // The count is turned into a String first, so setText receives text rather than a number.
        holder.rateTxv.setText(""+shop.getQuantityRates());
        // The distance field shows the shop's state string, not a computed distance.
        holder.distanceTxv.setText(shop.getState());
        holder.likesTxv.setText(Utility.setLikes(shop.getLikes()));
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle=new Bundle();
                Shop tappedShop = shopArrayList.get(position);
                bundle.putParcelable("shop",tappedShop);
                // The report-page flag from the tapped shop's root settings is stored through
                // Utility before the activity is launched.
                Utility.setShowReport(tappedShop.rootSettings.admin_report_page);
                // The shop is parcelled under the key shop and the activity is launched through
                // goToResultActivity.
                IntentClass.goToResultActivity(activity, ShopActivity.class,bundle);


            }
        });

       RealmController.addOrUpdateShop(shop);
    }

    @Override
    public int getItemCount() {
        return shopArrayList.size();
    }



}
