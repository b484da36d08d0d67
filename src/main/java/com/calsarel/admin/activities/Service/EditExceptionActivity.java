package com.calsarel.admin.activities.Service;

import android.widget.TextView;

import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.TimeHelper;

import org.joda.time.DateTime;

/**
 * Edits the exception passed under "exception". It reuses AddExceptionsActivity's layout,
 * binding, time dialog and date picker (onCreateDialog(0)); only the data, the prefill and the
 * save differ.
 */
public class EditExceptionActivity extends AddExceptionsActivity {

    @Override
    public void initData() {
        exception = getIntent().getBundleExtra("data").getParcelable("exception");
    }

    /**
     * The list shows the date from "from", and the item's date may be unset, so all three are
     * taken from "from" and "to".
     */
    @Override
    public void prepareView() {
        CustomHeader.setToolbar(this, getString(R.string.edit_exception));
        ((TextView) findViewById(R.id.add_btn)).setText(R.string.save);
        String date = new DateTime(exception.getFrom()).toString("yyyy-MM-dd");
        exception.setDate(date);
        dateTxv.setText(date);
        from = TimeHelper.getTime(exception.getFrom());
        fromTxv.setText(from);
        to = TimeHelper.getTime(exception.getTo());
        toTxv.setText(to);
    }

    /**
     * AddExceptionsActivity's checks; the id and serviceId of the item are kept.
     */
    @Override
    public void validateInput() {
        if (fromTxv.getText().length() == 0 || toTxv.getText().length() == 0 || dateTxv.getText().length() == 0) {
            Dialogs.showToast(getString(R.string.fill_data), this);
            return;
        }
        String date = exception.getDate().substring(0, 10);
        DateTime fromDate = new DateTime(date + "T" + from);
        DateTime toDate = new DateTime(date + "T" + to);
        if (!fromDate.isBefore(toDate)) {
            Dialogs.showToast(getString(R.string.from_after_to), this);
            return;
        }
        exception.setFrom(fromDate.toString());
        exception.setTo(toDate.toString());

        ServiceAPI.editException(this, exception, new APIHelper.ResponsesListener() {
            @Override
            public void onSuccess(String response) {
                ExceptionsActivity.isUpdated = true;
                finish();
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
