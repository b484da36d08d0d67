/*
 * Lists availability periods as swipeable rows that show the day and the from/to times with a
 * time-zone suffix. A tap on a row's info or action area opens or closes its swipe layout. A
 * delete tap is handed to the registered onClickListener with the row position, while an edit tap
 * opens EditAvailabilityActivity directly. The list passed in is used as is for both binding and
 * item count.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.AvailabilityViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.Service.EditAvailabilityActivity;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Availability;

import java.util.ArrayList;

public class AvailabilitiesAdapter extends RecyclerView.Adapter<AvailabilityViewHolder> {
    Activity activity;
    ArrayList<Availability> availabilityArrayList;


    public AvailabilitiesAdapter(Activity activity, ArrayList<Availability> availabilityArrayList) {
        this.activity = activity;
        this.availabilityArrayList = availabilityArrayList;
    }

    @Override
    public AvailabilityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_availability, parent, false);
        return new AvailabilityViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final AvailabilityViewHolder holder, final int position) {
        final Availability availability = availabilityArrayList.get(position);
        // Both times get the same suffix, built from the availability's own time zone.
        holder.fromTxv.setText(TimeHelper.getTime(availability.getFrom())+Utility.setTimeZone(availability.getTimeZone()));
        holder.toTxv.setText(TimeHelper.getTime(availability.getTo())+ Utility.setTimeZone(availability.getTimeZone()));
        holder.dayTxv.setText(availability.getDay());
        // Recycled holders may come from a row left open, so each bind closes the swipe first.
        holder.swipeLayout.close(true);

        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The info area below uses the same toggle, so a tap on either area opens a closed
                // row or closes an open one.
                if (!holder.swipeLayout.isOpened())
                    holder.swipeLayout.open(true);
                else
                    holder.swipeLayout.close(true);
            }
        });
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!holder.swipeLayout.isOpened())
                    holder.swipeLayout.open(true);
                else
                    holder.swipeLayout.close(true);
            }
        });
        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onClickListener is not null-checked, so it must be set before a delete tap. It
                // receives the row's current position, which moves up when a row above is removed.
                onClickListener.onClick(holder.getAdapterPosition());
            }
        });
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // Passes the availability at the row's current position to the edit screen under
                // "availability".
                bundle.putParcelable("availability", availabilityArrayList.get(holder.getAdapterPosition()));
                IntentClass.goToActivity(activity, EditAvailabilityActivity.class, bundle);
            }
        });
    }

    @Override
    public int getItemCount() {
        return availabilityArrayList.size();
    }

    /**
     * Holds a single delete callback; calling this again replaces it.
     */
    public void setOnClickListener(onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public onClickListener onClickListener;

    /**
     * pos is the adapter position of the row whose delete area was tapped.
     */
    public interface onClickListener {
        public void onClick(int pos);
    }


}
