package com.calsarel.admin.activities.Service;

import android.widget.TextView;

import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.helpers.Utility;

import org.joda.time.DateTime;

/**
 * Edits the availability passed under "availability". It reuses AddAvailabilityActivity's layout,
 * binding and time dialogs; only the data, the prefill and the save differ.
 */
public class EditAvailabilityActivity extends AddAvailabilityActivity {

    @Override
    public void initData() {
        availability = getIntent().getBundleExtra("data").getParcelable("availability");
    }

    @Override
    public void prepareView() {
        CustomHeader.setToolbar(this, getString(R.string.edit_availability));
        ((TextView) findViewById(R.id.add_btn)).setText(R.string.save);
        Utility.setSpinner(Utility.reversDay(this, availability), daySpinner, daysList);
        fromTxv.setText(TimeHelper.getTime(availability.getFrom()));
        toTxv.setText(TimeHelper.getTime(availability.getTo()));
    }

    /**
     * AddAvailabilityActivity's checks; the id and serviceId of the item are kept.
     */
    @Override
    public void validateInput() {
        if (fromTxv.getText().length() == 0 || toTxv.getText().length() == 0) {
            Dialogs.showToast(getString(R.string.fill_data), this);
            return;
        }
        DateTime from = new DateTime(availability.getFrom());
        // A re-picked time carries today's date and the other one the slot's, so both are put on
        // the start's date before they are compared and sent.
        DateTime to = new DateTime(availability.getTo()).withDate(from.toLocalDate());
        if (!from.isBefore(to)) {
            Dialogs.showToast(getString(R.string.from_after_to), this);
            return;
        }
        availability.setDay(originalDaysList.get(daySpinner.getSelectedItemPosition()));
        availability.setFrom(from.toString());
        availability.setTo(to.toString());
        availability.setTimeZone(Utility.getTimeZone());

        ServiceAPI.editAvailability(this, availability, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                AvailabilitiesActivity.isUpdated = true;
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
