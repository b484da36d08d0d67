/*
 * Shows a day's slots in two row layouts. Booked "FIXED" slots get a row with the client's
 * picture, name and status, and "FREE" or any other type get a time-range row. The view type is
 * the layout resource id itself, so onCreateViewHolder inflates it directly. Taps go out through
 * two listeners: OnItemClickListener for free ranges and for opening a dialog on booked slots, and
 * OnActionItemClickListener for start and finish with an action string. removeItem, restoreItem
 * and updateItems edit the caller's slot list in place and notify the adapter.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.SlotViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.Slot;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class CalendarAdapter extends RecyclerView.Adapter<SlotViewHolder> {
    Activity activity;
    ArrayList<Slot> slotArrayList;
    Shop shop;
    private OnItemClickListener onItemClickListener;
    private OnActionItemClickListener onActionItemClickListener;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    int lastPosition = -1;

    public interface OnActionItemClickListener {
        /**
         * action is the string sent with the tap, which is "start-slot-by-admin" or
         * "end-slot-by-admin" in this adapter.
         */
        void onItemClick(int pos, Slot s, String action);
    }

    public interface OnItemClickListener {
        void onItemClick(int pos, Slot s);

        public void onOpenDialog(int pos);
    }

    public CalendarAdapter(Activity activity, ArrayList<Slot> slotArrayList) {
        this.activity = activity;
        this.slotArrayList = slotArrayList;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnActionItemClickListener(OnActionItemClickListener onActionItemClickListener) {
        this.onActionItemClickListener = onActionItemClickListener;
    }

    @Override
    public SlotViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
        return new SlotViewHolder(v);
    }

    @Override
    public int getItemViewType(int position) {
        // equals is called on getType(), so every slot needs a non-null type; any type other than
        // FREE or FIXED also gets row_free.
        if (slotArrayList.get(position).getType().equals("FREE"))
            return R.layout.row_free;
        else if (slotArrayList.get(position).getType().equals("FIXED"))
            return R.layout.row_calendar;
        else
            return R.layout.row_free;
    }

    @Override
    public void onBindViewHolder(final SlotViewHolder holder, final int position) {
        Slot slot = slotArrayList.get(position);
        if (slot.getType().equals("FIXED")) {
            ImageDownloader.downloadCircleImage(activity, slot.getUser().getImage(), slot.getUser().getName(), holder.imageImv);
            holder.nameTxv.setText(slot.getUser().getName());
            DateTime date = new DateTime(slot.getBookedStartTime());
            // WAITING slots show the appointment label with the booked start time; every other
            // status shows its translated name.
            holder.remainTxv.setText(slot.getStatus().equals("WAITING") ? activity.getString(R.string.appointment) + " : " + TimeHelper.getTimeAmAndPM(activity, date) : Utility.translateStatus(activity, slot.getStatus()));
            // At most one action shows: start for WAITING, finish for SERVING_NOW, and neither for
            // other statuses.
            holder.startTxv.setVisibility(slot.getStatus().equals("WAITING") ? View.VISIBLE : View.GONE);
            holder.finishTxv.setVisibility(slot.getStatus().equals("SERVING_NOW") ? View.VISIBLE : View.GONE);
            holder.startTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onActionItemClickListener != null) {
                        // Position and slot are read at tap time, so the slot sent is correct even
                        // after rows above were inserted or removed.
                        onActionItemClickListener.onItemClick(holder.getAdapterPosition(), slotArrayList.get(holder.getAdapterPosition()), "start-slot-by-admin");
                    }
                }
            });
            holder.finishTxv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onActionItemClickListener != null) {
                        onActionItemClickListener.onItemClick(holder.getAdapterPosition(), slotArrayList.get(holder.getAdapterPosition()), "end-slot-by-admin");
                    }
                }
            });
            holder.viewForeground.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Unlike the other listener calls, this one is not null-checked, so
                    // OnItemClickListener must be set before a booked row is tapped.
                    onItemClickListener.onOpenDialog(holder.getAdapterPosition());
                }
            });
        } else if (slot.getType().equals("FREE")) {
            // Green marks a free range; tapping it reports the slot through onItemClick.
            holder.statusLayout.setBackgroundColor(activity.getResources().getColor(R.color.green));
            DateTime dateFrom = new DateTime(slot.getFrom());
            DateTime dateTo = new DateTime(slot.getTo());
            holder.rangeTxv.setText(TimeHelper.getTimeAmAndPM(activity, dateFrom) + " - " + TimeHelper.getTimeAmAndPM(activity, dateTo));
            holder.statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(holder.getAdapterPosition(), slotArrayList.get(holder.getAdapterPosition()));
                    }
                }
            });

        } else {
            // Other types are shown in red with a listener that does nothing, which replaces any
            // listener left on a recycled holder.
            holder.statusLayout.setBackgroundColor(activity.getResources().getColor(R.color.red_error));
            DateTime dateFrom = new DateTime(slot.getFrom());
            DateTime dateTo = new DateTime(slot.getTo());
            holder.rangeTxv.setText(TimeHelper.getTimeAmAndPM(activity, dateFrom) + " - " + TimeHelper.getTimeAmAndPM(activity, dateTo));
            holder.statusLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        setAnimation(holder.itemView, position);
    }

    private void setAnimation(View view, int position) {
        // Only positions beyond the highest one animated so far get the slide, so scrolling back
        // up does not replay it.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_up);
            view.startAnimation(animation);
            lastPosition = position;
        }
    }

    public void removeItem(Slot s) {
        for (int i = 0; i < slotArrayList.size(); i++) {
            // Matches by id, so rows without an id, such as free ranges, are never removed here.
            if (slotArrayList.get(i).getId() != null && slotArrayList.get(i).getId().equals(s.getId())) {
                slotArrayList.remove(i);
                notifyItemRemoved(i);
            }
        }
    }

    /**
     * position must be between 0 and the list size, or ArrayList.add throws
     * IndexOutOfBoundsException.
     */
    public void restoreItem(Slot s, int position) {
        slotArrayList.add(position, s);
        notifyItemInserted(position);
    }

    public void updateItems(Slot slot) {
        for (int i = 0; i < slotArrayList.size(); i++) {
            // Rows with an id are matched by id, which needs slot.getId() to be non-null. Rows
            // without one match when the slot's booked start equals the row's start, so a booking
            // replaces the free range it begins in.
            if (slotArrayList.get(i).getId() != null) {
                if (slot.getId().equals(slotArrayList.get(i).getId())) {
                    slotArrayList.set(i, slot);
                    // The full refresh runs one second after the replacement.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 1000);
                }
            } else {
                if (slot.getBookedStartTime().equals(slotArrayList.get(i).getFrom())) {
                    slotArrayList.set(i, slot);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            notifyDataSetChanged();
                        }
                    }, 1000);
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return slotArrayList.size();
    }
}
