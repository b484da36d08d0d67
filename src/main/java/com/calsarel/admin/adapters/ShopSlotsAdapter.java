/*
 * Binds booked calendar slots to row_shop_slot rows, showing the customer's picture, name, service
 * and a status line. Taps are forwarded to a host-supplied OnItemClickListener. Tapping the row
 * body asks for a dialog, and the start or finish button sends the slot with an action string. The
 * listener must be set before rows are tapped. setShop should be called before the service area is
 * tapped, because that shop is handed on when the service screen opens.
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
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;
import com.calsarel.admin.models.Data.Slot;

import java.util.ArrayList;

import org.joda.time.DateTime;

public class ShopSlotsAdapter extends RecyclerView.Adapter<SlotViewHolder> {

    Activity activity;
    ArrayList<Slot> slotArrayList;
    Shop shop;
    /**
     * Receives row taps and the start or finish actions. It is read at tap time, so it can be set
     * after binding.
     */
    private ShopSlotsAdapter.OnItemClickListener onItemClickListener;


    public ShopSlotsAdapter(Activity activity, ArrayList<Slot> slotArrayList) {
        this.activity=activity;
        this.slotArrayList=slotArrayList;
    }

    public void setOnItemClickListener(ShopSlotsAdapter.OnItemClickListener onItemClickListener) {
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

        // The user and service model of each slot are dereferenced directly below, so every slot
        // in the list must carry both.
        final Slot slot=slotArrayList.get(position);

        ImageDownloader.downloadCircleImage(activity,slot.getUser().getImage(),slot.getUser().getName(),holder.imageImv);
        holder.nameTxv.setText(slot.getUser().getName());
        DateTime dateTime = new DateTime(slot.getBookedStartTime());
        // A WAITING slot shows the appointment label followed by its booked start time in AM/PM
        // form. Any other status, for example SERVING_NOW, shows only the translated status text.
        holder.remainTxv.setText(slot.getStatus().equals("WAITING") ?activity.getString(R.string.appointment)+" : "+TimeHelper.getTimeAmAndPM(activity,dateTime) : Utility.translateStatus(activity,slot.getStatus()));
        // Only a WAITING slot can be started and only a SERVING_NOW slot finished. Any other
        // status hides both buttons, so no action can be sent for it.
        holder.startTxv.setVisibility(slot.getStatus().equals("WAITING")?View.VISIBLE:View.GONE);
        holder.finishTxv.setVisibility(slot.getStatus().equals("SERVING_NOW")?View.VISIBLE:View.GONE);
        holder.serviceNameTxv.setText(slot.getServiceModel().getName());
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
                    // The position captured at bind time is looked up in the list again on tap, so
                    // the slot sent is whatever sits at that index then. The action string tells
                    // the listener which admin operation to run.
                    onItemClickListener.onItemClick(position,slotArrayList.get(position),"start-slot-by-admin");
                }
            }
        });
        holder.serviceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ServiceModel serviceModel=slotArrayList.get(position).getServiceModel();
                // Marks the service as a calendar type before navigating, which changes the model
                // object held by this slot itself.
                serviceModel.setType("CALENDAR");
                Bundle bundle=new Bundle();
                bundle.putParcelable("service",serviceModel);
                GoToUtility.goToServiceType(activity,serviceModel,shop);
            }
        });
        holder.finishTxv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null){
                    onItemClickListener.onItemClick(position,slotArrayList.get(position),  "end-slot-by-admin");
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return slotArrayList.size();
    }


    /**
     * Implemented by the host screen. onOpenDialog gets the tapped row's position, and onItemClick
     * gets the position, the slot and either start-slot-by-admin or end-slot-by-admin.
     */
    public interface OnItemClickListener{
        void onOpenDialog(int position);
        void onItemClick(int position, Slot slot, String action);
    }
}
