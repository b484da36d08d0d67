/*
 * Shows a list of CountryCode entries in rows inflated from row_country_code, with each entry's
 * code in country_txv and its number in code_txv. The list and the ClickListener come in through
 * the constructor and are kept as given. A tap anywhere on a row's country_layout reports that
 * row's index to the listener, which then looks the entry up in its own list.
 */
package com.calsarel.admin.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calsarel.admin.R;
import com.calsarel.admin.models.Data.CountryCode;

import java.util.ArrayList;

public class CountriesCodeAdapter  extends RecyclerView.Adapter<CountriesCodeAdapter.ViewHolder>  {

    Activity activity;
    ArrayList<CountryCode> countryCodes;
    CountriesCodeAdapter.ClickListener listener;

    public CountriesCodeAdapter(Activity activity, ArrayList<CountryCode> countryCodes, CountriesCodeAdapter.ClickListener listener) {
        this.activity = activity;
        this.countryCodes = countryCodes;
        this.listener = listener;

    }

    /**
     * Callback for a tapped row. The position is the index in the constructor's list as it was
     * when the row was bound.
     */
    public interface ClickListener {
        void onClick(int position);
    }

    @Override
    public CountriesCodeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_country_code, parent, false);
        return new CountriesCodeAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final CountriesCodeAdapter.ViewHolder holder, final int position) {
        // Note the pairing: getCode goes into country_txv and getNumber into code_txv.
        holder.country_txv.setText(countryCodes.get(position).getCode());
        holder.code_txv.setText(countryCodes.get(position).getNumber());

        holder.country_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is the value captured at bind time, so it matches the list only
                // while the list is unchanged since this row was last bound.
                listener.onClick(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return countryCodes.size();
    }

    /**
     * Looks up the row's two text views and its clickable layout once, when the row view is
     * created, so binding only has to set text.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView code_txv, country_txv;
        public RelativeLayout country_layout;
        public ViewHolder(View itemView) {
            super(itemView);
             code_txv = itemView.findViewById(R.id.code_txv);
             country_txv = itemView.findViewById(R.id.country_txv);
            country_layout = itemView.findViewById(R.id.country_layout);

        }

    }
}
