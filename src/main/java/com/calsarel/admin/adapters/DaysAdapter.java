/*
 * Lists Day entries as selectable rows from row_day, each showing the day name and date with the
 * first letter capitalised through Utility.capitalFirst. One row at a time is the current one and
 * is drawn on gray_light, while the others are white. The current row starts at index 0, can be
 * moved to the index Utility.getIndexDay picks through setCurrentPosition, and moves to any row
 * that is tapped. A tap also forwards the index to the listener given to setOnClickListener, which
 * must be set before the first tap.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.Holders.DayViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Day;

import java.util.ArrayList;

public class DaysAdapter extends RecyclerView.Adapter<DayViewHolder> {

    int currentPosition = 0;
    boolean isSmallSize = false;
    Activity activity;
    ArrayList<Day> dayArrayList;

    public DaysAdapter(Activity activity, ArrayList<Day> dayArrayList) {
        this.activity = activity;
        this.dayArrayList = dayArrayList;
    }

    /**
     * A width of 130 or less switches day names to font_size_mini, and a larger width leaves the
     * flag as it was; the whole list is rebound either way. For example, 120 gives mini names,
     * while 200 on its own keeps medium.
     */
    public void setTextSize(float width) {
        if (width <= 130) {
            isSmallSize = true;
        }
        notifyDataSetChanged();
    }

    /**
     * Does not rebind by itself. Call it before the list is shown, or follow it with a notify
     * call, for the highlight to move.
     */
    public void setCurrentPosition() {
        this.currentPosition = Utility.getIndexDay(dayArrayList);
    }

    @Override
    public DayViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_day, parent, false);
        return new DayViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final DayViewHolder holder, final int position) {

        holder.nameTxv.setText(Utility.capitalFirst(dayArrayList.get(position).getDay()));
        holder.dateTxv.setText(Utility.capitalFirst(dayArrayList.get(position).getDate()));
        holder.nameTxv.setTextSize(TypedValue.COMPLEX_UNIT_PX, isSmallSize ? activity.getResources().getDimension(R.dimen.font_size_mini) : activity.getResources().getDimension(R.dimen.font_size_medium));

        holder.openLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new current index is stored before notifyDataSetChanged, so the full rebind
                // repaints the old row white and this row gray.
                currentPosition = position;
                notifyDataSetChanged();
                onClickListener.onClick(position);
            }
        });

        // Both branches set a background because recycled holders keep the colour of the row they
        // showed before.
        if (position == currentPosition) {
            holder.openLayout.setBackgroundResource(R.color.gray_light);

        } else {
            holder.openLayout.setBackgroundResource(R.color.white);

        }
    }

    @Override
    public int getItemCount() {
        return dayArrayList.size();
    }

    public onClickListener onClickListener;

    public void setOnClickListener(DaysAdapter.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {
        void onClick(int position);
    }

}
