/*
 * Collects a weekly availability slot for one service and submits it through ServiceAPI. The slot
 * is a day chosen in a spinner plus from/to times chosen in time dialogs. onCreate runs initData,
 * initView, listeners and prepareView in that order: the service comes from the launching intent,
 * the spinner gets display day names, and each time row opens Dialogs.addTimeDialog on the shared
 * availability object. validateInput, bound to the add button, fills that object, requires from to
 * be before to and only then calls addAvailability. After a successful add the times are cleared
 * so another slot can be entered for the same service.
 */
package com.calsarel.admin.activities.Service;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.adapters.SpinnerAdapter;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.Utility;
import com.calsarel.admin.models.Data.Availability;
import com.calsarel.admin.models.Data.ServiceModel;

import java.util.ArrayList;
import java.util.Arrays;

import org.joda.time.DateTime;

public class AddAvailabilityActivity extends BaseActivity {

    @BindView(R.id.genral_spinner)
    Spinner daySpinner;

    @BindView(R.id.from_txv)
    TextView fromTxv;

    @BindView(R.id.to_txv)
    TextView toTxv;

    @BindView(R.id.to_layout)
    RelativeLayout toLayout;

    @BindView(R.id.from_layout)
    RelativeLayout fromLayout;

    /**
     * Display names shown in the spinner, index-aligned with originalDaysList.
     */
    ArrayList<String> daysList;

    /**
     * Day values actually stored on the availability, picked by spinner position, so R.array.days
     * and R.array.db_days must share length and order.
     */
    ArrayList<String> originalDaysList;

    /**
     * Handed to both time dialogs and reused across submissions; this class assigns its from/to
     * only in validateInput and in the success reset.
     */
    Availability availability = new Availability();

    ServiceModel serviceModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_availability);

        initData();

        initView();

        listeners();

        prepareView();
    }

    public void initData() {
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            // serviceModel stays null when no "data" bundle is sent, and validateInput then fails
            // at getId, so callers must pass the service.
            serviceModel = data.getParcelable("service");
        }
    }

    public void initView() {

        daysList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.days)));

        originalDaysList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.db_days)));

        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(daysList, this, R.color.black);

        daySpinner.setAdapter(spinnerAdapter);


    }

    public void listeners() {
        toLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The last argument tells the dialog which end is being set: 2 for this "to" row,
                // 1 for the "from" row below.
                Dialogs.addTimeDialog(AddAvailabilityActivity.this, toTxv, availability, 2);
            }
        });

        fromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialogs.addTimeDialog(AddAvailabilityActivity.this, fromTxv, availability, 1);
            }
        });

    }

    public void prepareView() {
        CustomHeader.setToolbar(AddAvailabilityActivity.this, getString(R.string.add_availability));
    }

    @OnClick(R.id.add_btn)
    public void validateInput() {

        String fromTime = fromTxv.getText().toString();
        String toTime = toTxv.getText().toString();


        // Only the text views are checked for emptiness; the times themselves are read from
        // availability, which the dialogs were given.
        if (fromTime.length() != 0 && toTime.length() != 0) {

            // Parsing the stored values and writing back toString() puts them in Joda's ISO form
            // before sending.
            DateTime from = new DateTime(availability.getFrom());
            DateTime to = new DateTime(availability.getTo());

            availability.setServiceId(serviceModel.getId());


            // Spinner position p maps to originalDaysList.get(p), so position 0 sends the first
            // db_days entry while the user saw the first days entry.
            availability.setDay(originalDaysList.get(daySpinner.getSelectedItemPosition()));
            availability.setFrom(from.toString());
            availability.setTo(to.toString());
            availability.setTimeZone(Utility.getTimeZone());

            // isBefore is strict, so equal times are refused as well.
            if (from.isBefore(to)) {
                addAvailability(AddAvailabilityActivity.this);
            } else {
                Dialogs.showToast(getString(R.string.from_after_to), AddAvailabilityActivity.this);
            }

        } else {
            Dialogs.showToast(getString(R.string.fill_data), AddAvailabilityActivity.this);
        }
    }

    public void addAvailability(final Activity currentActivity) {
        ServiceAPI.addAvailability(currentActivity, availability, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onSuccess(String result) {
                Dialogs.showToast(currentActivity.getString(R.string.added_success), currentActivity);

                // Clearing the model times and the text views makes the fill check block another
                // submit until both times are picked again; the day and service id are kept.
                availability.setFrom("");
                availability.setTo("");

                AvailabilitiesActivity.isUpdated = true;

                fromTxv.setText("");
                toTxv.setText("");
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {

            }
        });

    }

}
