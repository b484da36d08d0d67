/*
 * Lets the user pick products from a list, marking each chosen row with a check image and a
 * highlight. The chosen products live in the adapter's own selection list and are matched to rows
 * by id, so the marks survive rebinding and can be seeded with setProductArrayList. After every
 * toggle the ClickListener gets the row position. Callers read the choice back as products, ids, a
 * summed price and a summed time.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.SelectProductViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Product;

import java.util.ArrayList;

public class SelectProductsAdapter extends RecyclerView.Adapter<SelectProductViewHolder> {
    Activity activity;
    ArrayList<Product> productArrayList;
    ClickListener clickListener;
    /**
     * Separate from productArrayList; it holds the chosen products in the order they were picked.
     */
    ArrayList<Product> selectedProductArrayList = new ArrayList<>();

    public SelectProductsAdapter(Activity activity, ArrayList<Product> productArrayList) {
        this.activity = activity;
        this.productArrayList = productArrayList;
    }

    public void setClickListener(ClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public SelectProductViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_select_product, parent, false);
        return new SelectProductViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SelectProductViewHolder holder, final int position) {
        final Product product = productArrayList.get(position);

        ImageDownloader.downloadCircleImage(activity, product.getImage(), product.getName(), holder.imageImv);

        holder.nameTxv.setText(product.getName());
        holder.priceTxv.setText(Utility.setPrice(product.getPrice(), activity.getString(R.string.currency)));
        // Both marks come from one membership test by id: they are visible when
        // Utility.searchProducts finds the product and invisible, still taking space, when it
        // returns -1.
        holder.doneImage.setVisibility(Utility.searchProducts(selectedProductArrayList, product.getId()) != -1 ? View.VISIBLE : View.INVISIBLE);
        holder.selectedView.setVisibility(Utility.searchProducts(selectedProductArrayList, product.getId()) != -1 ? View.VISIBLE : View.INVISIBLE);

        // Toggles the product's selection
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whether the row is selected is judged from the two marks on screen, which
                // onBindViewHolder set from the selection list.
                if (holder.doneImage.getVisibility() == View.VISIBLE && holder.selectedView.getVisibility() == View.VISIBLE) {
                    holder.doneImage.setVisibility(View.INVISIBLE);
                    holder.selectedView.setVisibility(View.INVISIBLE);
                    // ArrayList.remove with an int drops the entry at the index found by id, so a
                    // different Product object with the same id is also removed.
                    selectedProductArrayList.remove(Utility.searchProducts(selectedProductArrayList,
                            productArrayList.get(position).getId()));
                } else {
                    holder.doneImage.setVisibility(View.VISIBLE);
                    holder.selectedView.setVisibility(View.VISIBLE);
                    selectedProductArrayList.add(productArrayList.get(position));
                }
                // Called after the selection changes, so a listener reading getTotal or getTime
                // sees the new values.
                clickListener.onClick(position);
            }
        });
    }

    public ArrayList<String> getSelectedProductArrayListIds() {
        ArrayList<String> selectedList = new ArrayList<>();
        for (Product product : selectedProductArrayList) {
            selectedList.add(product.getId());
        }
        return selectedList;
    }

    public ArrayList<Product> getSelectedProductArrayList() {
        // A new list holding the same Product objects, so adding to or removing from it leaves the
        // selection alone.
        ArrayList<Product> selectedList = new ArrayList<>();
        for (Product product : selectedProductArrayList) {
            selectedList.add(product);
        }
        return selectedList;
    }

    public double getTotal() {
        // Prices of 10.5 and 4 give 14.5; an empty selection gives 0.
        double total = 0;
        for (Product product : selectedProductArrayList) {
            total += product.getPrice();
        }
        return total;
    }

    public int getTime() {
        int mins = 0;
        for (Product product : selectedProductArrayList) {
            // Average times of 20 and 15 give 35 minutes.
            mins += product.getAverageTime();
        }
        return mins;
    }

    /**
     * Adds to the selection rather than replacing the shown products, and does not check for
     * duplicates.
     */
    public void setProductArrayList(ArrayList<Product> selectedProductArrayList) {
        this.selectedProductArrayList.addAll(selectedProductArrayList);
    }

    @Override
    public int getItemCount() {
        return productArrayList.size();
    }

    public interface ClickListener {
        void onClick(int i);
    }
}
