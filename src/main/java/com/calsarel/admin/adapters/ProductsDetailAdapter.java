/*
 * Lists products as RecyclerView rows, each showing an image, a capitalised name, a description, a
 * labelled price and an average time. The Activity supplies the strings and is the context for
 * image loading and navigation. The Shop given at construction goes along with each product when a
 * tapped row opens ProductActivity. A long press hands the row position to an OnClickListener, and
 * setFromInfo switches rows to a smaller layout.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.ProductViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.product.ProductActivity;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.Shop;

import java.util.ArrayList;

public class ProductsDetailAdapter extends RecyclerView.Adapter<ProductViewHolder> {
    Activity activity;
    ArrayList<Product> productArrayList;
    public ProductsDetailAdapter.OnClickListener onClickListener;
    /**
     * Read only in onCreateViewHolder, so it must be set before rows are created; holders already
     * built keep the layout they were inflated with.
     */
    boolean isFromInfo = false;
    Shop shop;

    public ProductsDetailAdapter(Activity activity, Shop shop, ArrayList<Product> productArrayList) {
        this.activity = activity;
        this.productArrayList = productArrayList;
        this.shop = shop;
    }

    public void setOnClickListener(ProductsDetailAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public void setFromInfo(boolean fromInfo) {
        isFromInfo = fromInfo;
    }

    @NonNull
    @Override
    public ProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_detail, parent, false);
        if (isFromInfo){
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_product_small_detail, parent, false);
        }
        return new ProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductViewHolder holder, final int position) {

        final Product product = productArrayList.get(position);

        ImageDownloader.downloadRadiusImage(activity, product.getImage(), product.getName(), holder.imageImv);
        holder.nameTxv.setText(Utility.capitalFirst(product.getName()));
        holder.descTxv.setText(product.getDescription());
        // Builds text from the cost label, then " : ", then whatever Utility.setPrice makes from
        // the price and the currency string.
        holder.priceTxv.setText(activity.getString(R.string.cost) + " : " + Utility.setPrice(product.getPrice(), activity.getString(R.string.currency)));
        holder.timeTxv.setText(TimeHelper.setTime(activity, product.getAverageTime()));
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle data = new Bundle();
                // Reads the product again by the position captured at bind time and sends it with
                // the shop under the keys "product" and "shop"; the opened screen has to use the
                // same keys to read them back.
                data.putParcelable("product", productArrayList.get(position));
                data.putParcelable("shop", shop);
                IntentClass.goToActivity(activity, ProductActivity.class, data);
            }
        });
        holder.openLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                onClickListener.onClick(position);
                // Returning false leaves the long press unconsumed, so the view can still deliver
                // the ordinary tap when the finger lifts.
                return false;
            }
        });

    }


    @Override
    public int getItemCount() {
        return productArrayList.size();
    }


    /**
     * Receives the adapter position of a long-pressed row.
     */
    public interface OnClickListener {
        void onClick(int i);
    }
}
