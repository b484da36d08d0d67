/*
 * Collects a one-off exception for a service, made of a date and a from/to time, and submits it
 * through ServiceAPI.addException. The date row opens the helper date picker, and its result
 * arrives in datePickerListener, which stores it on the shared exception object and in dateTxv.
 * The time rows open addTimeDialog, which keeps hour:minute strings in the from and to fields.
 * validateInput, bound to the add button, joins the date with each time, parses both with Joda,
 * rejects ranges where from is not before to, and then calls addException. On success the times
 * are cleared but the date stays.
 */
package com.calsarel.admin.activities.Service;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.NumberPicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calsarel.admin.API.ServiceAPI;
import com.calsarel.admin.R;
import com.calsarel.admin.activities.BaseActivity;
import com.calsarel.admin.helpers.APIHelper;
import com.calsarel.admin.helpers.CustomHeader;
import com.calsarel.admin.helpers.Dialogs;
import com.calsarel.admin.helpers.TimeHelper;
import com.calsarel.admin.models.Data.ExceptionService;
import com.calsarel.admin.models.Data.ServiceModel;

import java.util.Calendar;

import org.joda.time.DateTime;

public class AddExceptionsActivity extends BaseActivity {

    @BindView(R.id.from_txv)
    TextView fromTxv;

    @BindView(R.id.date_txv)
    TextView dateTxv;

    @BindView(R.id.to_txv)
    TextView toTxv;

    @BindView(R.id.to_layout)
    RelativeLayout toLayout;

    @BindView(R.id.from_layout)
    RelativeLayout fromLayout;

    @BindView(R.id.date_layout)
    RelativeLayout dateLayout;

    /**
     * Holds the picked date and the from/to values sent to the server; reused across submissions.
     */
    ExceptionService exception = new ExceptionService();

    ServiceModel serviceModel;

    /**
     * Raw times from addTimeDialog, joined to the date in validateInput; they are not reset after
     * a successful add.
     */
    String from, to;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_exception);

        initData();

        initView();

        listeners();

        prepareView();

    }

    public void initData() {
        Bundle data = getIntent().getBundleExtra("data");
        if (data != null) {
            serviceModel = data.getParcelable("service");

        }
    }

    public void initView() {

    }

    public void listeners() {
        toLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeDialog(2);
            }
        });

        fromLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addTimeDialog(1);
            }
        });

        dateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                com.calsarel.admin.helpers.DatePicker.chooseDate(v, AddExceptionsActivity.this);
            }
        });
    }

    public void prepareView() {
        CustomHeader.setToolbar(AddExceptionsActivity.this, getString(R.string.add_exceptions));
    }

    /**
     * type 1 writes the "from" time and text, type 2 the "to"; any other value only dismisses on
     * OK.
     */
    public void addTimeDialog(final int type) {

        final Dialog dialog = new Dialog(this);

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_add_time);
        dialog.setCancelable(true);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The pickers are looked up after show; the content view is already set, so findViewById
        // finds them.
        dialog.show();

        Button ok = dialog.findViewById(R.id.ok_btn);
        Button cancel = dialog.findViewById(R.id.cancel_btn);

        final NumberPicker hours = dialog.findViewById(R.id.hour_picker);
        final NumberPicker min = dialog.findViewById(R.id.min_picker);


        // Ranges cover a 24-hour clock: hours 0 to 23, minutes 0 to 59.
        hours.setMinValue(0);
        hours.setMaxValue(23);

        min.setMinValue(0);
        min.setMaxValue(59);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The same formatted string is stored and shown, so the text view and the field
                // stay in step.
                String time = TimeHelper.setTimeHelper(hours.getValue()) + ":" + TimeHelper.setTimeHelper(min.getValue());

                if (type == 1) {
                    from = time;
                    fromTxv.setText(TimeHelper.setTimeHelper(hours.getValue()) + ":" + TimeHelper.setTimeHelper(min.getValue()));

                }
                if (type == 2) {
                    to = time;
                    toTxv.setText(TimeHelper.setTimeHelper(hours.getValue()) + ":" + TimeHelper.setTimeHelper(min.getValue()));
                }
                dialog.dismiss();

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    @OnClick(R.id.add_btn)
    public void validateInput() {

        String fromTime = fromTxv.getText().toString();
        String toTime = toTxv.getText().toString();
        String dateString = dateTxv.getText().toString();

        // All three fields must be non-empty; dateTxv is set only together with exception.setDate,
        // so getDate() has a value here.
        if (fromTime.length() != 0 && toTime.length() != 0 && dateString.length() != 0) {

            // The first ten characters are kept, which fits a four-digit year followed by a
            // two-digit month and a two-digit day.
            String date = exception.getDate().substring(0, 10);

            // With a from time of "09:30", fromDate becomes the date followed by "T09:30", which
            // Joda parses in the device's default zone.
            String fromDate = date + "T" + from;
            String toDate = date + "T" + to;

            exception.setServiceId(serviceModel.getId());

            // These locals shadow the String fields, which were already read into fromDate and
            // toDate above.
            DateTime from = new DateTime(fromDate);
            DateTime to = new DateTime(toDate);

            exception.setFrom(from.toString());
            exception.setTo(to.toString());

            // The comparison is strict, so equal times are refused with the from_after_to message.
            if (from.isBefore(to)) {
                addException(AddExceptionsActivity.this);
            } else {
                Dialogs.showToast(getString(R.string.from_after_to), AddExceptionsActivity.this);
            }

        } else {
            Dialogs.showToast(getString(R.string.fill_data), AddExceptionsActivity.this);
        }

    }

    public void addException(final Activity currentActivity) {
        // The request uses this activity, while the toasts use currentActivity.
        ServiceAPI.addException(this, exception, new APIHelper.ApiResponseListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onSuccess(String result) {
                Dialogs.showToast(currentActivity.getString(R.string.added_success), currentActivity);
                // Sets the static isUpdated flag on ExceptionsActivity.
                ExceptionsActivity.isUpdated = true;
                // Clearing the times and their text views blocks another submit until both are
                // picked again; the date stays, so several slots can be added for one day.
                exception.setFrom("");
                exception.setTo("");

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


    //Date

    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

        // when a date is set in the dialog, below method will be called.
        @Override
        public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

            // selectedMonth is zero-based, hence the +1: a picker month of 0 is written as month
            // 1.
            String date = selectedYear + "-" + com.calsarel.admin.helpers.DatePicker.pad((selectedMonth + 1)) + "-"
                    + com.calsarel.admin.helpers.DatePicker.pad(selectedDay);

            exception.setDate(date);

            dateTxv.setText(date);

        }
    };


    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 0:
                // create a new DatePickerDialog with values you want to show
                final Calendar calendar = Calendar.getInstance();
                final int currentYear = calendar.get(Calendar.YEAR);
                final int currentMonth = calendar.get(Calendar.MONTH);
                final int currentDay = calendar.get(Calendar.DAY_OF_MONTH);

                DatePickerDialog datePickerDialog = new DatePickerDialog(this, R.style.DatePickerStyle, datePickerListener, currentYear, currentMonth, currentDay);

                // Before Lollipop the picker's window background is made transparent.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    datePickerDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }

                return datePickerDialog; // default date is current date

        }
        return null;
    }

}
