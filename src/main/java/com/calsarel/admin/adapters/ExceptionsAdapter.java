/*
 * Lists ExceptionService entries in swipeable rows from row_exception, showing the start time, the
 * end time and the start's date through TimeHelper. Tapping the row's action or info area toggles
 * the swipe layout open or closed. In the revealed actions, the delete area passes the row's
 * current adapter position to the listener from setOnClickListener. The edit area packs that entry
 * into a Bundle under "exception" and opens EditExceptionActivity through IntentClass. The adapter
 * never removes entries itself; that is left to the listener.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.ExceptionViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.Service.EditExceptionActivity;
import com.calsarel.admin.helpers.IntentClass;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.models.Data.ExceptionService;

import java.util.ArrayList;

public class ExceptionsAdapter extends RecyclerView.Adapter<ExceptionViewHolder> {

    Activity activity;
    ArrayList<ExceptionService> exceptionArrayList;

    public ExceptionsAdapter(Activity activity, ArrayList<ExceptionService> exceptionArrayList) {
        this.activity = activity;
        this.exceptionArrayList = exceptionArrayList;
    }

    @Override
    public ExceptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_exception, parent, false);
        return new ExceptionViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ExceptionViewHolder holder, final int position) {

        final ExceptionService item = exceptionArrayList.get(position);

        holder.fromTxv.setText(TimeHelper.getTime(item.getFrom()));
        holder.toTxv.setText(TimeHelper.getTime(item.getTo()));
        // The date comes from the start value, so an exception that runs past midnight shows only
        // its first day.
        holder.dateTxv.setText(TimeHelper.getDateDay(item.getFrom()));
        // Closed on every bind because a recycled holder may still be swiped open from the row it
        // showed before.
        holder.swipeLayout.close(true);

        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as on the info area: opens when closed, otherwise closes.
                if (!holder.swipeLayout.isOpened())
                    holder.swipeLayout.open(true);
                else
                    holder.swipeLayout.close(true);
            }
        });
        holder.infoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!holder.swipeLayout.isOpened())
                    holder.swipeLayout.open(true);
                else
                    holder.swipeLayout.close(true);
            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at tap time, so the index follows the list even after
                // earlier rows were removed without a full rebind. While the holder is detached it
                // is NO_POSITION (-1).
                onClickListener.onClick(holder.getAdapterPosition());
            }
        });

        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The entry is looked up again by the tap-time index, not taken from the bind-time
                // item, so it stays in step with the position used for delete.
                bundle.putParcelable("exception", exceptionArrayList.get(holder.getAdapterPosition()));

                IntentClass.goToActivity(activity, EditExceptionActivity.class, bundle);

            }
        });


    }

    @Override
    public int getItemCount() {
        return exceptionArrayList.size();
    }

    public onClickListener onClickListener;

    public void setOnClickListener(ExceptionsAdapter.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int position);
    }

}
