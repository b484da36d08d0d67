/*
 * Shows products as a small table. The row at index 0 carries the header labels, and each later
 * row carries a product's capitalised name, raw price and average time in minutes. A divider
 * separates the rows and is hidden under the final row. Views are bound by Butter Knife in the
 * nested holder.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calsarel.admin.R;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Product;

import java.util.ArrayList;

public class ProductsSlotDetailAdapter extends RecyclerView.Adapter<ProductsSlotDetailAdapter.ViewHolder> {
    Activity activity;
    ArrayList<Product> productArrayList;

    public ProductsSlotDetailAdapter(Activity activity, ArrayList<Product> productArrayList) {
        this.activity = activity;
        this.productArrayList = productArrayList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_product_slot_detail, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProductsSlotDetailAdapter.ViewHolder holder, final int position) {

        // This is fetched even for the header row, where its fields are ignored, so the list needs
        // an element at index 0 that is not shown as a product.
        final Product product = productArrayList.get(position);

        // The first row acts as the table header
        if (position == 0) {
            holder.nameTxv.setText(activity.getString(R.string.products));
            holder.priceTxv.setText(activity.getString(R.string.price));
            holder.timeTxv.setText(activity.getString(R.string.duration));
        } else {
            holder.nameTxv.setText(Utility.capitalFirst(product.getName()));
            // The price is shown by plain string concatenation, with no currency formatting.
            holder.priceTxv.setText(product.getPrice() + "");
            holder.timeTxv.setText(product.getAverageTime() + " " + activity.getString(R.string.mins));
        }

        // With three entries, indices 0 and 1 keep the divider and index 2 hides it; a one-entry
        // list shows only the header, with no line. Visibility is set in both branches because
        // recycled holders keep the last value.
        if (position == productArrayList.size() - 1) {
            holder.line_view.setVisibility(View.GONE);
        } else {
            holder.line_view.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.line_view)
        public View line_view;
        @BindView(R.id.name_txv)
        public TextView nameTxv;
        @BindView(R.id.time_txv)
        public TextView timeTxv;
        @BindView(R.id.price_txv)
        public TextView priceTxv;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
