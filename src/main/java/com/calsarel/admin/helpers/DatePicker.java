package com.calsarel.admin.helpers;

import android.app.Activity;
import android.view.View;

/**
 * Date choosing for screens that build their DatePickerDialog in onCreateDialog(0).
 */
public abstract class DatePicker {

    public static void chooseDate(View view, Activity activity) {
        activity.showDialog(0);
    }

    /**
     * 5 gives "05", 12 stays "12".
     */
    public static String pad(int value) {
        return Utility.pad(value);
    }
}
