/*
 * Fills row_shop_role rows with each shop's picture, name, description, rating count, likes and
 * badge, plus a role icon taken from getMyRole. Tapping a row opens ShopActivity with that shop.
 * Each bound shop is also saved to Realm through RealmController on every bind.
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

public class ShopsRoleAdapter extends RecyclerView.Adapter<ShopViewHolder> {

    Activity activity;
    ArrayList<Shop> shopArrayList;


    public ShopsRoleAdapter(Activity activity, ArrayList<Shop> shopArrayList) {
        this.activity=activity;
        this.shopArrayList=shopArrayList;
    }

    @NonNull
    @Override
    public ShopViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_role,parent,false);

        return new ShopViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull ShopViewHolder holder, final int position) {

        final Shop shop=shopArrayList.get(position);
        ImageDownloader.downloadRadiusImage(activity,shopArrayList.get(position).getPictureUrl(),shop.getName(),holder.imageImv);
        holder.nameTxv.setText(Utility.capitalFirst(shop.getName()));
        holder.descTxv.setText(shop.getAbout());
        holder.rateTxv.setText(""+shop.getQuantityRates());
        holder.likesTxv.setText(Utility.setLikes(shop.getLikes()));
        // setBadge is only called when the shop has at least one badge; a recycled row's badge is
        // hidden otherwise.
        if(shop.getBadges().size()>0) {
            Utility.setBadge(activity, shop.getBadges(), holder.badgeImv,null);
        } else holder.badgeImv.setVisibility(View.GONE);
        // The role icon is set on every bind from the current shop's getMyRole, so a recycled row
        // does not keep an earlier shop's role.
        Utility.setRole(activity, shop.getMyRole(), holder.roleImv);
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Bundle bundle=new Bundle();
                // The shop is passed under the key shop and opened with goToActivity. No report
                // flag is stored before launching here.
                bundle.putParcelable("shop",shopArrayList.get(position));
                IntentClass.goToActivity(activity, ShopActivity.class,bundle);

            }
        });

      // Saving happens on each bind, so scrolling a shop back into view writes it again.
      RealmController.addOrUpdateShop(shop);
    }

    @Override
    public int getItemCount() {
        return shopArrayList.size();
    }



}
