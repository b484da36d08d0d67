/*
 * Lists booking slots as history rows from row_history. Each row shows the user's circular picture
 * and name, the time passed since the slot was last updated, and its status text and colour. When
 * the slot has products, the row also shows total duration and price. A promo code strikes through
 * the full price and reveals the discounted price and the discount, and a rating reveals the
 * comment and stars. Tapping the details button or the row sends the bound position to the
 * listener from setClickListener, which has to be set before any tap.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.HistoryViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Review;
import com.calsarel.admin.models.Data.Slot;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

    Activity activity;
    ArrayList<Slot> slotArrayList;

    /**
     * Receives the index of the tapped slot in the adapter's list.
     */
    public interface ClickListener {
        void onClick(int position);
    }

    public void setClickListener(ClickListener listener) {
        this.listener = listener;
    }

    ClickListener listener;

    public HistoryAdapter(Activity activity, ArrayList<Slot> slotArrayList) {
        this.activity = activity;
        this.slotArrayList = slotArrayList;

    }

    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_history, parent, false);
        return new HistoryViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final HistoryViewHolder holder, final int position) {
        final Slot slot = slotArrayList.get(position);

        // Image and name are the slot's user's; without a user, the placeholder and no name.
        if (slot.getUser() != null) {
            ImageDownloader.downloadCircleImage(activity, slot.getUser().getImage(), slot.getUser().getName(), holder.imageImv);
            holder.nameTxv.setText(slot.getUser().getName());
        } else {
            ImageDownloader.downloadCircleImage(activity, null, null, holder.imageImv);
            holder.nameTxv.setText("");
        }

        // The value of getUpdatedAt is handed straight to Joda's DateTime(Object) constructor,
        // which accepts types such as a Date, a Long of milliseconds or an ISO string.
        DateTime date = new DateTime(slot.getUpdatedAt());
        String passedTime = TimeHelper.getPassedTimeByYear(date);

        holder.timeTxv.setText(passedTime);

        // With no products, duration and price are skipped and detailsLayout is hidden further
        // down, so those views are out of sight.
        if(slot.getProducts()!=null && slot.getProducts().size()>0) {
            // Duration and total are derived from the product list through Utility, with the mins
            // and currency strings appended after a space.
            holder.durationTxv.setText(Utility.getTime(slot.getProducts()) + " " + activity.getString(R.string.mins));
            holder.priceTxv.setText(Utility.getTotal(slot.getProducts()) + " " + activity.getString(R.string.currency));

            if(slot.getPromoCode()!=null){
                // With a promo, the price after discount and the discount amount are both computed
                // from the same undiscounted total.
                double total = Utility.getTotal(slot.getProducts());
                holder.priceAfterTxv.setText(Utility.getPromoCodePrice(total,slot.getPromoCode()) + " " + activity.getString(R.string.currency));
                holder.discountTxv.setText(Utility.getDiscountPrice(total,slot.getPromoCode()) + " " + activity.getString(R.string.currency));
                // The strike-through flag is OR-ed in with a promo and masked out without one,
                // because a recycled holder may carry the flag over from another slot.
                holder.priceTxv.setPaintFlags(holder.priceTxv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                holder.discountPriceLayout.setVisibility(View.VISIBLE);
            }
            else {
                holder.discountPriceLayout.setVisibility(View.GONE);
                holder.priceTxv.setPaintFlags(holder.priceTxv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
            }
        }

        holder.statusTxv.setText(Utility.translateStatus(activity, slot.getStatus()));
        // colorStatus yields a colour resource id, which getColor turns into the actual colour
        // value.
        holder.statusTxv.setTextColor(activity.getResources().getColor(Utility.colorStatus(slot.getStatus())));

        holder.detailsLayout.setVisibility(slot.getProducts() != null && slot.getProducts().size() != 0 ? View.VISIBLE : View.GONE);

        final Review rate = slot.getRate();

        // The review section is hidden when there is no rate, so a recycled row shows no stars
        // from an earlier slot.
        if (rate != null) {
            holder.commentTxv.setText(rate.getComment());
            holder.rateBar.setRating(rate.getValue());
            holder.reviewLayout.setVisibility(View.VISIBLE);
        } else {
            holder.reviewLayout.setVisibility(View.GONE);
        }

        holder.detailsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return slotArrayList.size();
    }



}
