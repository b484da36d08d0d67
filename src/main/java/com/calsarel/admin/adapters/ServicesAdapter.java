/*
 * Lists services with an image and a name. A tap opens the service through GoToUtility with the
 * shop from setShop, and a long press reports the row position to OnClickListener. Every bind also
 * saves the service through RealmController. Both tap and long press do nothing until
 * setOnClickListener has been called.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.ServiceViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.GoToUtility;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.RealmController;
import com.calsarel.admin.models.Data.ServiceModel;
import com.calsarel.admin.models.Data.Shop;

import java.util.ArrayList;

public class ServicesAdapter extends RecyclerView.Adapter<ServiceViewHolder> {
    Activity activity;
    ArrayList<ServiceModel> serviceModelArrayList;
    ClickListener listener;
    /**
     * Its presence gates both the tap and the long press, though only the long press calls it.
     */
    public ServicesAdapter.OnClickListener onClickListener;
    /**
     * Passed as is to GoToUtility.goToServiceType; it is null until setShop is called.
     */
    Shop shop;

    public ServicesAdapter(Activity activity, ArrayList<ServiceModel> serviceModelArrayList) {
        this.activity = activity;
        this.serviceModelArrayList = serviceModelArrayList;
    }

    public void setShop(Shop shop) {
        this.shop = shop;
    }

    public void setListener(ClickListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_service, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ServiceViewHolder holder, final int position) {
        ServiceModel serviceModel = serviceModelArrayList.get(position);


        ImageDownloader.downloadRadiusImage(activity, serviceModel.getImage(), serviceModel.getName(), holder.imageImv);

        holder.nameTxv.setText(serviceModelArrayList.get(position).getName());

        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClickListener != null) {
                    Bundle data = new Bundle();
                    data.putParcelable("service", serviceModelArrayList.get(position));
                    // The service is fetched by the position captured at bind time.
                    GoToUtility.goToServiceType(activity, serviceModelArrayList.get(position), shop);
                }
            }
        });
        holder.openLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (onClickListener != null)
                    onClickListener.onClick(position);
                // Returning true consumes the long press, so lifting the finger does not also fire
                // the tap handler.
                return true;
            }
        });

        // This runs on each bind, so every row that scrolls into view writes its service again.
        RealmController.addOrUpdateService(true,serviceModel);
    }
    public void setOnClickListener(ServicesAdapter.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
    @Override
    public int getItemCount() {
        return serviceModelArrayList.size();
    }

    public interface ClickListener {
        void onClick(int i);
    }
    /**
     * Receives the position of a long-pressed row.
     */
    public interface OnClickListener {
        void onClick(int i);
    }

}
