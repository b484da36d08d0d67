/*
 * Drives a live queue display. Each row shows a customer's image, name, one-based place and how
 * long the slot has been waiting or serving, with start and finish actions chosen from the slot
 * status. A Handler created in the constructor rebinds the whole list once a minute so the elapsed
 * times advance while the screen lives. Taps go out through OnItemClickListener, while removeItem,
 * restoreItem and updateItems change the shared list and tell the RecyclerView what changed.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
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

public class QueueAdapter extends RecyclerView.Adapter<SlotViewHolder> {
    Activity activity;
    ArrayList<Slot> slotArrayList;
    private OnItemClickListener onItemClickListener;
    /**
     * Handed to Utility.setStatus on every bind together with the row position; it stays -1 until
     * setIndexStartWaiting is called.
     */
    int indexStartWaiting = -1;
    final Handler handler;
    Runnable runnable;
    boolean stopRunnable = false;
    /**
     * Compared with "PAUSED" on each bind; the empty default counts as not paused.
     */
    String queueStatus = "";
    Shop shop;

    public QueueAdapter(Activity activity, ArrayList<Slot> slotArrayList) {
        this.activity = activity;
        this.slotArrayList = slotArrayList;
        // The no-argument Handler runs its callbacks on the Looper of the thread that builds the
        // adapter, so the adapter should be created on the main thread, where notifyDataSetChanged
        // is allowed.
        handler = new Handler();
        // Rebinds the list every minute so the elapsed times stay current
        runnable = new Runnable() {
            public void run() {
                if (!stopRunnable && !activity.isDestroyed()) {
                    notifyDataSetChanged();
                    // Reposts itself every 60000 ms (one minute) while stopRunnable is false and
                    // the screen is not destroyed; either ends the loop at the next tick.
                    handler.postDelayed(this, 60000);
                }
            }
        };
        // The first refresh runs after 1 ms, and after that the runnable keeps itself going.
        handler.postDelayed(runnable, 1);
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setQueueStatus(String queueStatus) {
        this.queueStatus = queueStatus;
    }

    public void setIndexStartWaiting(int indexStartWaiting) {
        this.indexStartWaiting = indexStartWaiting;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public SlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_queue_slot, parent, false);
        return new SlotViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final SlotViewHolder holder, final int position) {
        final Slot slot = slotArrayList.get(position);

        ImageDownloader.downloadCircleImage(activity, slot.getUser().getImage(), slot.getUser().getName(), holder.imageImv);

        holder.nameTxv.setText(slot.getUser().getName());
        // Places are one-based: the row at position 0 shows "1".
        holder.numTxv.setText((position + 1) + "");
        // SERVING_NOW reads as serving-for and every other status as waiting-for, followed by the
        // time since updatedAt.
        holder.remainTxv.setText((slot.getStatus().equals("SERVING_NOW") ? activity.getString(R.string.serving_for) : activity.getString(R.string.waiting_for))
                + " " + TimeHelper.getPassedTime(activity, new DateTime(slot.getUpdatedAt())));

        Utility.setStatus(activity, position, indexStartWaiting, holder);
        // A paused queue hides both actions whatever the status. Otherwise start shows only for
        // WAITING and finish only for SERVING_NOW, so a slot in any other status shows neither.
        if (queueStatus.equals("PAUSED")) {
            holder.startTxv.setVisibility(View.GONE);
            holder.finishTxv.setVisibility(View.GONE);
        } else {
            holder.startTxv.setVisibility(slot.getStatus().equals("WAITING") ? View.VISIBLE : View.GONE);
            holder.finishTxv.setVisibility(slot.getStatus().equals("SERVING_NOW") ? View.VISIBLE : View.GONE);
        }
        holder.viewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onOpenDialog(holder.getAdapterPosition());
            }
        });

        // The holder's current position is read at tap time, since removeItem and restoreItem
        // shift the rows without rebinding the others.
        holder.startTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), slotArrayList.get(holder.getAdapterPosition()), "start-turn");
                }
            }
        });

        holder.finishTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(holder.getAdapterPosition(), slotArrayList.get(holder.getAdapterPosition()), "finish-turn");
                }
            }
        });
    }

    public void removeItem(int position) {
        slotArrayList.remove(position);
        // notify the item removed by position
        // to perform recycler view delete animations
        // NOTE: don't call notifyDataSetChanged()
        notifyItemRemoved(position);
    }

    public void restoreItem(Slot item, int position) {
        slotArrayList.add(position, item);
        // notify item added by position
        notifyItemInserted(position);
    }

    public void updateItems(Slot item) {
        // Every entry whose id equals the given slot's id is replaced, and the whole list is
        // rebound once per match; when nothing matches, the list is left unchanged and nothing is
        // refreshed.
        for (int i = 0; i < slotArrayList.size(); i++) {
            if (item.getId().equals(slotArrayList.get(i).getId())) {
                slotArrayList.set(i, item);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getItemCount() {
        return slotArrayList.size();
    }

    /**
     * type is "start-turn" or "finish-turn" for the action buttons; onOpenDialog gets the position
     * of a tapped row body.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, Slot slot, String type);

        void onOpenDialog(int position);
    }
}
