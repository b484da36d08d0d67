/*
 * Binds queue turns, held as Slot objects, to row_shop_slot rows, showing the customer, the
 * service and how long the turn has been serving or waiting. Taps go to a listener of
 * QueueAdapter's OnItemClickListener type. The row body asks for a dialog, and the start and
 * finish buttons send the slot with the action start-turn or finish-turn. setShop supplies the
 * shop that is passed along when the service area is tapped, so it should be called before that
 * tap.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.SlotViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.GoToUtility;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.Slot;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ShopTurnsAdapter extends RecyclerView.Adapter<SlotViewHolder> {

    Activity activity;
    ArrayList<Slot> slotArrayList;
    Shop shop;
    /**
     * Typed with the listener interface declared in QueueAdapter rather than one of this adapter's
     * own.
     */
    private QueueAdapter.OnItemClickListener onItemClickListener;


    public ShopTurnsAdapter(Activity activity, ArrayList<Slot> slotArrayList) {
        this.activity=activity;
        this.slotArrayList=slotArrayList;
    }

    public void setOnItemClickListener(QueueAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setShop(Shop shop){
        this.shop = shop;
    }

    @NonNull
    @Override
    public SlotViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_slot,parent,false);

        return new SlotViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull SlotViewHolder holder, final int position) {

        final Slot slot=slotArrayList.get(position);

        ImageDownloader.downloadCircleImage(activity,slot.getUser().getImage(),slot.getUser().getName(),holder.imageImv);
        holder.nameTxv.setText(slot.getUser().getName());
        // The elapsed time counts from the slot's updatedAt. A SERVING_NOW turn shows the
        // serving_for text followed by that duration, and every other status shows waiting_for
        // instead.
        holder.remainTxv.setText((slot.getStatus().equals("SERVING_NOW") ? activity.getString(R.string.serving_for) : activity.getString(R.string.waiting_for)) + " "+ TimeHelper.getPassedTime(activity,new DateTime(slot.getUpdatedAt())));
        holder.serviceNameTxv.setText(slot.getServiceModel().getName());
        // Only WAITING turns show a start button and only SERVING_NOW turns a finish button. Other
        // statuses hide both.
        holder.startTxv.setVisibility(slot.getStatus().equals("WAITING")?View.VISIBLE:View.GONE);
        holder.finishTxv.setVisibility(slot.getStatus().equals("SERVING_NOW")?View.VISIBLE:View.GONE);
        holder.viewForeground.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.onOpenDialog(position);
            }
        });
        holder.startTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    // The slot is looked up in the list at tap time, using the position captured
                    // at bind.
                    onItemClickListener.onItemClick(position,slotArrayList.get(position),  "start-turn");
                }
            }
        });
        holder.finishTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(position,slotArrayList.get(position),  "finish-turn");
                }
            }
        });
        holder.serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceModel serviceModel=slotArrayList.get(position).getServiceModel();
                // Tags the service as a queue type, which changes the model held by this slot,
                // before opening its screen with the current shop.
                serviceModel.setType("QUEUE");
                Bundle bundle=new Bundle();
                bundle.putParcelable("service",serviceModel);
                GoToUtility.goToServiceType(activity,serviceModel,shop);
            }
        });
    }

    @Override
    public int getItemCount() {
        return slotArrayList.size();
    }


}
