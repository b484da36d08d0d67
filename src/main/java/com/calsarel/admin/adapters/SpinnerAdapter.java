/*
 * Adapts a list of strings for a spinner, rendering each one as an item_spinner row. The text
 * color, and optionally the gravity, are fixed at construction. BaseAdapter's default drop-down
 * view delegates to getView, so the open list is styled the same way.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calsarel.admin.R;

import java.util.List;

public class SpinnerAdapter extends BaseAdapter {

    List<String> groupList;
    Activity activity;
    int textColor;
    /**
     * -1 means no gravity was given, so the layout's own gravity is kept. Only the four-argument
     * constructor changes it.
     */
    int gravity = -1;

    public SpinnerAdapter(List<String> groupList, Activity activity, int textColor) {
        this.groupList = groupList;
        this.activity = activity;
        this.textColor = textColor;
    }
    public SpinnerAdapter(List<String> groupList, Activity activity, int textColor, int gravity) {
        this.groupList = groupList;
        this.activity = activity;
        this.textColor = textColor;
        this.gravity = gravity;
    }

    @Override
    public int getCount() {
        return groupList.size();
    }

    @Override
    public Object getItem(int position) {
        return groupList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they do not stay tied to an item if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        convertView= activity.getLayoutInflater().inflate(R.layout.item_spinner,parent,false);

        TextView dayTxv=convertView.findViewById(R.id.spin_txt);
        dayTxv.setText(groupList.get(position));
        // textColor is a color resource id that is resolved on each call, not a raw color value.
        dayTxv.setTextColor(activity.getResources().getColor(textColor));
        if(gravity != -1){
            dayTxv.setGravity(gravity);
        }


        return convertView;
    }
}
