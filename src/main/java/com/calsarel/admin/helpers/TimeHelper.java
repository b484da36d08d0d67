package com.calsarel.admin.helpers;

import android.app.Activity;
import android.text.format.DateUtils;

import com.calsarel.admin.R;

import java.text.SimpleDateFormat;
import java.util.Locale;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;

/**
 * Time texts of the lists and the time values sent to the server. Joda prints ASCII digits in
 * every locale, so "HH:mm" results can be put into ISO strings.
 */
public abstract class TimeHelper {

    /**
     * 24-hour "HH:mm", e.g. "09:05".
     */
    public static String getTime(DateTime dateTime) {
        return dateTime.toString("HH:mm");
    }

    /**
     * The "HH:mm" of an ISO date-time, in the device's time zone.
     */
    public static String getTime(String dateTime) {
        return getTime(new DateTime(dateTime));
    }

    /**
     * The date of an ISO date-time with its weekday, e.g. "Mon 05/03/2018".
     */
    public static String getDateDay(String dateTime) {
        return new DateTime(dateTime).toString("EEE dd/MM/yyyy");
    }

    /**
     * 5 gives "05", 12 stays "12".
     */
    public static String setTimeHelper(int value) {
        return Utility.pad(value);
    }

    public static DateTime getDateTime(String dateTime) {
        return Utility.getDateTime(dateTime);
    }

    /**
     * 12-hour time with am/pm in the app's language, e.g. "02:30 PM".
     */
    public static String getTimeAmAndPM(Activity activity, DateTime dateTime) {
        return DateTimeFormat.forPattern("hh:mm a")
                .withLocale(activity.getResources().getConfiguration().locale).print(dateTime);
    }

    /**
     * How long ago (or how soon) the time is, e.g. "5 minutes ago", "2 days ago"; a week or more
     * away gives the date with its year.
     */
    public static String getPassedTimeByYear(DateTime dateTime) {
        return DateUtils.getRelativeTimeSpanString(dateTime.getMillis(), System.currentTimeMillis(),
                DateUtils.MINUTE_IN_MILLIS).toString();
    }

    /**
     * The whole minutes since the time, as setTime writes them.
     */
    public static String getPassedTime(Activity activity, DateTime dateTime) {
        long minutes = (System.currentTimeMillis() - dateTime.getMillis()) / DateUtils.MINUTE_IN_MILLIS;
        return setTime(activity, (int) Math.max(minutes, 0));
    }

    /**
     * A duration in minutes, e.g. 45 gives "45 min" and 80 gives "1 h 20 min".
     */
    public static String setTime(Activity activity, int minutes) {
        return Utility.setTimeHelperStr(minutes / 60, " " + activity.getString(R.string.hour_short) + " ")
                + minutes % 60 + " " + activity.getString(R.string.mins);
    }

    /**
     * The day of a calendar Day's "MM/dd" date. It carries no year, so the year is the one that
     * puts the day in the calendar's span: from eleven months ago up to a month ahead.
     */
    public static DateTime getDay(Activity activity, String dayDate) {
        DateTime now = new DateTime();
        try {
            DateTime date = new DateTime(new SimpleDateFormat("MM/dd", Locale.ENGLISH).parse(dayDate));
            DateTime day = now.withDate(now.getYear(), date.getMonthOfYear(), date.getDayOfMonth());
            if (day.isAfter(now.plusMonths(1)))
                day = day.minusYears(1);
            else if (!day.isAfter(now.plusMonths(1).minusYears(1)))
                day = day.plusYears(1);
            return day;
        } catch (Exception e) {
            return now;
        }
    }
}
