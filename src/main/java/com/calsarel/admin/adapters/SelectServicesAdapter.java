/*
 * Shows services with a check mark and a highlight on the chosen ones, keeping the choice as a
 * list of service ids. Binding marks each row from that id list, and a tap toggles the marks and
 * adds or removes the id. Callers seed the choice with addSelectedServiceIds and read it back with
 * getSelectedServiceIds.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.ServiceViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.ImageDownloader;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.ServiceModel;

import java.util.ArrayList;

public class SelectServicesAdapter extends RecyclerView.Adapter<ServiceViewHolder> {
    Activity activity;
    ArrayList<ServiceModel> serviceModelArrayList;
    /**
     * Holds ids rather than ServiceModel objects, so a row counts as selected whenever its id is
     * present, even if the list of services is replaced.
     */
    ArrayList<String> selectedServiceIds = new ArrayList<>();

    public SelectServicesAdapter(Activity activity, ArrayList<ServiceModel> serviceModelArrayList) {
        this.activity = activity;
        this.serviceModelArrayList = serviceModelArrayList;
    }

    @NonNull
    @Override
    public ServiceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_select_service, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ServiceViewHolder holder, final int position) {
        final ServiceModel serviceModel = serviceModelArrayList.get(position);

        ImageDownloader.downloadCircleImage(activity, serviceModel.getImage(), serviceModel.getName(), holder.imageImv);

        holder.nameTxv.setText(serviceModelArrayList.get(position).getName());
        holder.doneImage.setVisibility(Utility.searchStrings(selectedServiceIds, serviceModel.getId()) != -1 ? View.VISIBLE : View.INVISIBLE);
        holder.selectedView.setVisibility(Utility.searchStrings(selectedServiceIds, serviceModel.getId()) != -1 ? View.VISIBLE : View.INVISIBLE);

        // Toggles the service's selection
        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A row counts as selected only when both marks are visible, since binding always
                // sets them together.
                if (holder.doneImage.getVisibility() == View.VISIBLE && holder.selectedView.getVisibility() == View.VISIBLE) {
                    holder.doneImage.setVisibility(View.INVISIBLE);
                    holder.selectedView.setVisibility(View.INVISIBLE);
                    int index = Utility.searchStrings(selectedServiceIds,
                            serviceModelArrayList.get(position).getId());
                    // The guard skips removal when the id is not found, which searchStrings
                    // reports as -1.
                    if (index != -1)
                        selectedServiceIds.remove(index);
                } else {
                    holder.doneImage.setVisibility(View.VISIBLE);
                    holder.selectedView.setVisibility(View.VISIBLE);
                    selectedServiceIds.add(serviceModelArrayList.get(position).getId());
                }
            }
        });
    }

    public ArrayList<String> getSelectedServiceIds() {
        // Returns the adapter's own list, so changes a caller makes to it change the selection
        // shown on the next bind.
        return selectedServiceIds;
    }

    public void addSelectedServiceIds(ArrayList<String> serviceIds) {
        // Appends without checking for ids already present.
        selectedServiceIds.addAll(serviceIds);
    }

    @Override
    public int getItemCount() {
        return serviceModelArrayList.size();
    }
}
