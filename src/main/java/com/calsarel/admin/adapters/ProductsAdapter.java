/*
 * Lists a shop's products in rows from row_product, each with a circular image, name, description
 * and a price formatted with the currency string. Tapping the row or its edit area starts
 * EditProductActivity for a result, with the product and the shop in a Bundle. The delete area
 * passes the bind-time position to the OnClickListener from setOnClickListener. Each bind also
 * writes the bound product through RealmController.addOrUpdateProduct, so every product that
 * scrolls into view is stored.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.ServiceViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.product.EditProductActivity;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.Shop;

import java.util.ArrayList;

public class ProductsAdapter extends RecyclerView.Adapter<ServiceViewHolder> {

    Activity activity;
    ArrayList<Product> productArrayList;
    ClickListener listener;
    /**
     * The shop the listed products belong to; it is sent along with a product to the edit screen.
     */
    Shop shop;

    public ProductsAdapter(Activity activity, Shop shop, ArrayList<Product> productArrayList) {
        this.activity = activity;
        this.productArrayList = productArrayList;
        this.shop = shop;

    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product, parent, false);
        return new ServiceViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ServiceViewHolder holder, final int position) {

        final Product product = productArrayList.get(position);
        ImageDownloader.downloadCircleImage(activity, product.getImage(), product.getName(), holder.imageImv);
        holder.nameTxv.setText(productArrayList.get(position).getName());
        holder.descTxv.setText(productArrayList.get(position).getDescription());
        holder.priceTxv.setText(Utility.setPrice(productArrayList.get(position).getPrice(), activity.getString(R.string.currency)));

        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The product is fetched by position at tap time, and both objects go in as
                // Parcelables under the keys product and shop.
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", productArrayList.get(position));
                bundle.putParcelable("shop", shop);
                IntentClass.goToResultActivity(activity, EditProductActivity.class, bundle);

            }
        });

        // Same Bundle and same destination as a tap on the whole row.
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putParcelable("product", productArrayList.get(position));
                bundle.putParcelable("shop", shop);
                IntentClass.goToResultActivity(activity, EditProductActivity.class, bundle);

            }
        });

        holder.deletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must be set through setOnClickListener before the first tap on this area.
                onClickListener.onClick(position);

            }
        });
        // Runs on every bind, so a product is written again each time its row is bound, including
        // after scrolling back to it.
        RealmController.addOrUpdateProduct(true, product);


    }

    public interface OnClickListener {
        void onClick(int position);
    }

    /**
     * A separate callback type, stored in the listener field through setListener.
     */
    public interface ClickListener {
        void onClick(int position);
    }

    public OnClickListener onClickListener;

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

}
