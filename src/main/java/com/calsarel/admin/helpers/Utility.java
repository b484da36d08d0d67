/*
 * Static helpers shared by the admin screens: they format prices, ratings, likes and time offsets,
 * turn status codes into labels and colour resources, build the list of calendar days and find
 * today in it, configure small UI pieces, play event sounds, switch the app locale, check
 * connectivity and load country codes from a raw JSON resource. Most methods stand alone and take
 * the activity or views they need as arguments. Two static fields hold state for the whole
 * process: currentActivity, which setText and isInternetAvailable read, and the report flag. Some
 * methods feed others: readFromFile feeds getCountryCodes, pad feeds setDays, and getIndexDay
 * searches the MM/dd dates that setDays produces.
 */
package com.calsarel.admin.helpers;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.google.android.material.textfield.TextInputLayout;
import com.calsarel.admin.Holders.SlotViewHolder;
import com.calsarel.admin.R;
import com.calsarel.admin.Views.CustomTabLayout;
import com.calsarel.admin.models.Data.Availability;
import com.calsarel.admin.models.Data.CountryCode;
import com.calsarel.admin.models.Data.Day;
import com.calsarel.admin.models.Data.Product;
import com.calsarel.admin.models.Data.PromoCode;
import com.calsarel.admin.models.Data.ServiceModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Being abstract, the class cannot be instantiated directly, so its members are reached only
 * through the class name.
 */
public abstract class Utility {

    /**
     * Set through setCurrentActivity. While it is null, setText falls back to the non-Arabic order
     * and isInternetAvailable returns false.
     */
    public static Activity currentActivity = null;

    public static boolean showReport() {
        return viewReport;
    }

    /**
     * A process-wide report flag that starts true and is read and written only through showReport
     * and setShowReport.
     */
    public static boolean viewReport = true;

    public static void setShowReport(boolean viewReport) {
        Utility.viewReport = viewReport;
    }

    public static DateTime getDateTime(String day) {
        SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ", Locale.ENGLISH);
        Date date = null;
        try {
            // The Z pattern letter expects a numeric offset such as +0000, not a literal trailing
            // 'Z', so a trailing 'Z' is rewritten before parsing.
            date = serverDateFormat.parse(day.replaceAll("Z$", "+0000"));
        } catch (ParseException ignored) {

        }
        // If parsing failed, date is still null, and Joda treats a null instant as the current
        // time.
        return new DateTime(date);
    }

    public static String translateStatus(Activity activity, String status) {
        // status must be non-null, because a switch on a null String throws NullPointerException.
        // Any unknown code maps to an empty label.
        switch (status) {
            case "SERVING_NOW":
                return activity.getString(R.string.serving_now);
            case "WAITING":
                return activity.getString(R.string.waiting_now);
            case "FINISHED":
                return activity.getString(R.string.finished);
            case "CANCELLED_BY_ADMIN":
                return activity.getString(R.string.cancelled_by_admin);
            case "CANCELLED_BY_CLIENT":
                return activity.getString(R.string.cancelled_by_client);
            case "CANCELLED_BY_SERVER":
                return activity.getString(R.string.cancelled_by_system);
            default:
                return "";
        }
    }

    /**
     * Returns a colour resource id, not a colour value, so callers must still resolve it. All
     * three cancellation codes share red, and unknown codes get gray.
     */
    public static int colorStatus(String status) {
        switch (status) {
            case "SERVING_NOW":
                return R.color.blue;
            case "WAITING":
                return R.color.yellow;
            case "FINISHED":
                return R.color.green;
            case "CANCELLED_BY_ADMIN":
                return  R.color.red;
            case "CANCELLED_BY_CLIENT":
                return  R.color.red;
            case "CANCELLED_BY_SERVER":
                return R.color.red;
            default:
                return R.color.gray;
        }
    }

    /**
     * Adds up the product prices. An empty list gives 0.
     */
    public static double getTotal(ArrayList<Product> products) {
        double total = 0;
        for (Product product : products) {
            total += product.getPrice();
        }
        return total;
    }

    /**
     * Returns the price after the discount, never below zero. For example, a total of 200 with a
     * 10 percent code gives 180, and a fixed code of 250 gives -50, which is clamped to 0.
     */
    public static double getPromoCodePrice(double total, PromoCode promoCode) {
        double result = 0;
        if (promoCode.isPercent()) {
            double percentage = promoCode.getValue();
            result = total - (percentage / 100 * total);
        } else {
            result = total - promoCode.getValue();
        }
        if (result < 0) {
            result = 0;
        }
        return result;
    }

    /**
     * Returns the discount amount itself, capped at the total. For example, a total of 200 with a
     * fixed code of 250 gives 200, and a 10 percent code gives 20.
     */
    public static double getDiscountPrice(double total, PromoCode promoCode) {
        double result = 0;
        if (promoCode.isPercent()) {
            double percentage = promoCode.getValue();
            result = percentage / 100 * total;
        } else {
            result = promoCode.getValue();
        }
        if (result > total) {
            result = total;
        }
        return result;
    }

    /**
     * Adds up each product's average time. An empty list gives 0.
     */
    public static double getTime(ArrayList<Product> products) {
        double total = 0;
        for (Product product : products) {
            total += product.getAverageTime();
        }
        return total;
    }

    public static String setText(String first, String second) {
        // The two parts are joined around a left-to-right mark. When the saved language is "ar"
        // their order is swapped.
        if (currentActivity != null && new SharedPref(currentActivity).getLang().equals("ar"))
            return second + " \u200E " + first;
        return first + " \u200E " + second;
    }

    public static String setPrice(double price, String currency) {
        // A zero difference means the value is whole, so 12.0 prints as "12". Otherwise "#.##" in
        // US format keeps at most two decimals with a '.' separator, so 3.14159 becomes "3.14" and
        // 12.5 stays "12.5".
        if ((int) price - price == 0)
            return (int) price + " " + currency;
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("#.##");
        return df.format(price) + " " + currency;
    }

    /**
     * Same formatting as setPrice but without a currency suffix.
     */
    public static String setRate(double price) {
        if ((int) price - price == 0)
            return (int) price + "";
        DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
        df.applyPattern("#.##");
        return df.format(price);
    }

    public static void playSound(Activity activity, String sound) {
        MediaPlayer player = new MediaPlayer();
        // queue_stop is the default, so any event key that no case matches plays it.
        String soundUrl = "android.resource://" + activity.getPackageName() + "/raw/queue_stop";
        switch (sound) {
            case "END_QUEUE":
                soundUrl = "android.resource://" + activity.getPackageName() + "/raw/queue_stop";
                break;
            case "PAUSE_QUEUE":
                soundUrl = "android.resource://" + activity.getPackageName() + "/raw/queue_stop";
                break;
            case "ADD_QUEUE_TURN":
            case "CREATE_SLOT":
                soundUrl = "android.resource://" + activity.getPackageName() + "/raw/add_new";
                break;

            case "CANCEL_SLOT_BY_ADMIN":
            case "END_SLOT_BY_ADMIN":

            case "CANCEL_BY_ADMIN_QUEUE_TURN":
            case "CANCEL_BY_CLIENT_QUEUE_TURN":
            case "CANCEL_SLOT_BY_CLIENT":
                soundUrl = "android.resource://" + activity.getPackageName() + "/raw/leave";
                break;
            case "CREATE_QUEUE":
            case "START_QUEUE":
                soundUrl = "android.resource://" + activity.getPackageName() + "/raw/queue_start";
                break;
        }
        try {
            player.setDataSource(activity, Uri.parse(soundUrl));
        } catch (Exception ignored) {
        }
        try {
            player.prepare();
        } catch (Exception ignored) {
        }
        // Once playback completes, the player releases itself. No reference to it is kept anywhere
        // else.
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();

    }


    public static void setLang(Activity activity, String lang) {
        Resources res = activity.getResources();
        DisplayMetrics dm = res.getDisplayMetrics();
        Configuration conf = res.getConfiguration();
        // Changes the locale of the activity's own Resources, so the new language applies only to
        // resource lookups made after this call.
        conf.setLocale(new Locale(lang));
        res.updateConfiguration(conf, dm);
    }


    public static void setBadge(Activity activity,ArrayList<String> list,ImageView badge, RelativeLayout badgeLayout ) {
        // badge must be non-null, but badgeLayout is optional. A null or empty list hides both,
        // and any entries show both.
        if (list == null || list.size() == 0){
            if (badgeLayout != null)
                badgeLayout.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
        }else {
            if (badgeLayout != null)
                badgeLayout.setVisibility(View.VISIBLE);
            badge.setVisibility(View.VISIBLE);
        }
    }

    public static String setLikes(int likes) {
        // The thresholds are strict and the result is not rounded. For example, 1000 stays "1000",
        // 1500 gives "1.5 k", 1234 gives "1.234 k" and 2500000 gives "2.5 m".
        if (likes > 1000000) {
            double res = likes / 1000000d;
            return res + " m";
        } else if (likes > 1000) {
            double res = likes / 1000d;
            return res + " k";
        } else
            return likes + "";
    }

    /**
     * db_days and days are indexed in parallel, and the wrap-around below assumes seven entries.
     */
    public static String reversDay(Activity activity, Availability availability) {
        String day = availability.getDay();
        String[] days = activity.getResources().getStringArray(R.array.days);
        String[] dbDays = activity.getResources().getStringArray(R.array.db_days);
        int index = 0;

        // The stored day is found among the sent names (db_days) and the shown name at that index
        // is returned. If it is not found, index stays 0, so the first entry becomes the base day.
        for (int i = 0; i < dbDays.length; i++) {
            if (dbDays[i].equals(day)) {
                index = i;
                break;
            }
        }

        DateTime from = new DateTime(availability.getFrom());
        DateTime to = new DateTime(availability.getTo());

        // Both branches move the bounds by the negated offset, so from and to are compared after
        // the offset has been removed.
        if (availability.getTimeZone() > 0) {
            from = from.minus(availability.getTimeZone());
            to = to.minus(availability.getTimeZone());
        } else {
            from = from.plus(-1 * (availability.getTimeZone()));
            to = to.plus(-1 * (availability.getTimeZone()));
        }

        // When the shifted range crosses midnight, the shown day moves one step: forward for a
        // positive offset, otherwise backward. For example, index 6 with a positive offset becomes
        // 7, which wraps to 0.
        if (from.getDayOfWeek() != to.getDayOfWeek()) {
            if (availability.getTimeZone() > 0)
                index++;
            else
                index--;
        }
        if (index < 0)
            index = 6;
        if (index == 7)
            index = 0;
        return days[index];

    }

    public static int getTimeZone() {
        // The raw offset leaves out daylight saving, and integer division truncates toward zero.
        // For example, +5:30 gives 5 and -3:30 gives -3.
        return TimeZone.getDefault().getRawOffset() / (1000 * 60 * 60);
    }

    /**
     * Formats an offset with a leading space. For example, 3 gives " +3", 0 gives " 0" and -2
     * gives " -2".
     */
    public static String setTimeZone(int index) {
        if (index > 0)
            return " +" + index;
        return " " + index;
    }

    /**
     * Returns the index of the first day whose MM/dd matches today's month and day, or 0 if none
     * matches. The year is ignored.
     */
    public static int getIndexDay(ArrayList<Day> days) {

        DateTime current = new DateTime(new Date());

        for (int i = 0; i < days.size(); i++) {
            String dayTxt = days.get(i).getDate();
            // The pattern has no year, so only the month and day fields of the parsed date take
            // part in the comparison below.
            SimpleDateFormat serverDateFormat = new SimpleDateFormat("MM/dd", Locale.ENGLISH);
            Date date = null;
            try {
                date = serverDateFormat.parse(dayTxt.replaceAll("Z$", "+0000"));
            } catch (ParseException ignored) {

            }
            DateTime day = new DateTime(date);
            if (day.getDayOfMonth() == current.getDayOfMonth() && day.getMonthOfYear() == current.getMonthOfYear())
                return i;
        }
        return 0;
    }

    public static void setRole(Activity activity, String role, ImageView icon) {

        // Matching ignores case. A null role leaves the icon exactly as it was, while any other
        // unknown role hides it.
        if (role != null) {
            switch (role.toLowerCase()) {
                case "worker":
                    icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_tie));
                    icon.setVisibility(View.VISIBLE);
                    break;
                case "admin":
                    icon.setImageDrawable(activity.getResources().getDrawable(R.drawable.ic_crown));
                    icon.setVisibility(View.VISIBLE);
                    break;
                default:
                    icon.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Produces one Day per calendar day, from the given ISO timestamp up to (but not including)
     * one month after now. An empty or null input starts from a fixed built-in timestamp.
     */
    public static ArrayList<Day> setDays(Activity activity, String timeString) {

        if (timeString == null || timeString.length() == 0)
            timeString = "2018-09-17T00:00:00.026+02:00";

        ArrayList<Day> days = new ArrayList<>();

        DateTime start = new DateTime(timeString);
        DateTime end = new DateTime(new Date()).plusMonths(1);

        Date date = new Date(start.getMillis());

        while (start.isBefore(end)) {
            Day day = new Day();
            // The weekday name is formatted in the device's default locale, which is why the
            // Arabic branch below must normalise it.
            String theDay = (String) DateFormat.format("EEEE", date);
            ArrayList<String> dbDays = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.db_days)));
            ArrayList<String> enDays = new ArrayList<>(Arrays.asList(activity.getResources().getStringArray(R.array.days)));
            int i = -1;
            if (new SharedPref(activity).getLang().equals("ar"))

            {
                // Strips the article prefix so that the name can be matched against db_days. When
                // a match is found, the entry at the same index in the days array is used, with
                // the same prefix removed.
                theDay = theDay.replace("ال", "");
                for (i = 0; i < dbDays.size(); i++) {
                    if (theDay.equalsIgnoreCase(dbDays.get(i)))
                        break;
                }
                // not found among the stored day names
                if (i == dbDays.size())
                    i = -1;
                if (i != -1)
                    theDay = enDays.get(i).replace("ال", "");
            } else
                theDay = theDay.substring(0, 3);

            day.setDay(theDay);

            // Dates are stored as MM/dd. For example, the 7th of March becomes "03/07", which is
            // the format getIndexDay parses.
            String dayOfWeek = pad(start.getMonthOfYear()) + "/" + pad(start.getDayOfMonth());
            day.setDate(dayOfWeek);

            days.add(day);
            start = start.plusDays(1);
            date = new Date(start.getMillis());
        }
        return days;
    }

    /**
     * Left-pads single digits with a zero. For example, 7 gives "07" and 12 gives "12". Negative
     * values also get the prefix.
     */
    public static String pad(long value) {
        if (value < 10)
            return "0" + value;
        else
            return value + "";
    }

    public static void setStatus(Activity activity, int currentPos, int position, SlotViewHolder holder) {
        int caseNo = -1;
        // The equality test runs first, so when currentPos and position are both 0 the waiting
        // style wins over the serving style.
        if (currentPos == position) {
            caseNo = 1;
        } else if (currentPos == 0) {
            caseNo = 0;
        }
        switch (caseNo) {
            case 0:
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusTxv.setText(activity.getString(R.string.serving));
                holder.statusTxv.setBackgroundResource(R.drawable.rounded_rectangle_green);
                holder.lineView.setBackgroundColor(activity.getResources().getColor(R.color.green));
                holder.bottomLineView.setVisibility(View.GONE);
                break;
            case 1:
                holder.statusLayout.setVisibility(View.VISIBLE);
                holder.statusTxv.setText(activity.getString(R.string.waiting));
                holder.statusTxv.setBackgroundResource(R.drawable.rounded_rectangle_blue_16);
                holder.lineView.setBackgroundColor(activity.getResources().getColor(R.color.lightBlue));
                break;
            default:
                holder.statusLayout.setVisibility(View.GONE);
        }
        // Also hides the bottom line of the row just after the current one. The -1 guard excludes
        // a position of -1.
        if (currentPos == position - 1 && position != -1)
            holder.bottomLineView.setVisibility(View.GONE);
    }

    public static String convertNumbersToEnglish(String number) {
        char[] translatedChars = new char[number.length()];
        for (int i = 0; i < number.length(); i++) {
            char c = number.charAt(i);
            // These ranges are the Unicode Arabic-Indic digits (U+0660 to U+0669) and the Extended
            // Arabic-Indic digits (U+06F0 to U+06F9). Subtracting shifts each into ASCII '0' to
            // '9'; for example, 1635 minus 1584 gives 51, which is '3'. All other characters pass
            // through unchanged.
            if (c >= 1632 && c <= 1641) c -= 1584;
            else if (c >= 1776 && c <= 1785) c -= 1728;
            translatedChars[i] = c;
        }
        return new String(translatedChars);
    }


    public static void setTabs(String[] titles, CustomTabLayout tabLayout) {
        for (int i = 0; i < titles.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(titles[i]));
        }
    }

    public static void setSpinner(String title, Spinner spinner, List<String> list) {

        // The comparison ignores case and the loop does not stop early, so the last match is the
        // one selected. If nothing matches, the current selection is kept.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).toLowerCase().equals(title.toLowerCase()))
                spinner.setSelection(i);
        }

    }

    public static int getColor(Activity context, String colorName) {
        // Looks up a string resource named after the lower-cased colour name and parses its value
        // as a colour. When no such resource exists, the literal fallback is used.
        // Color.parseColor throws IllegalArgumentException if the text is not a valid colour.
        int id = context.getResources().getIdentifier(colorName.toLowerCase(), "string", "com.calsarel.admin");
        return Color.parseColor(id != 0 ? context.getResources().getString(id) : "#00BCD4");
    }

    /**
     * An empty string gives "". Otherwise only the first character is returned, upper-cased, so
     * "hello" gives "H".
     */
    public static String getCapitalChar(String string) {
        if (string.length()>0)
            return  (""+string.charAt(0)).toUpperCase();
        return "";
    }
    /**
     * An empty string gives "". Otherwise the first character is upper-cased and the rest kept as
     * is, so "hello" becomes "Hello".
     */
    public static String capitalFirst(String string) {
        if (string.length()>0)
            return  (""+string.charAt(0)).toUpperCase() +
                    string.substring(1, string.length());
        return "";
    }

    /**
     * Zero gives an empty string so that the part can be dropped from a joined time. For example,
     * 3 with "h" gives "3h".
     */
    public static String setTimeHelperStr(int hours, String type) {
        if (hours == 0)
            return "";
        else
            return hours + type;
    }

    public static String gettingDeviceId(Context context) {
        // Returns the platform's per-device ANDROID_ID value.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * rowView must contain the enter_txtLayout and icon_imv views. An icon of -1 hides the image,
     * and a null editText skips setting the text.
     */
    public static void setRawView(Activity activity, View rowView, int icon, EditText editText, String label, String text) {
        TextInputLayout layout = rowView.findViewById(R.id.enter_txtLayout);
        layout.setHint(label);
        ImageView iconImv = rowView.findViewById(R.id.icon_imv);
        if (icon != -1)
            iconImv.setImageDrawable(activity.getResources().getDrawable(icon));
        else
            iconImv.setVisibility(View.GONE);
        if (editText != null)
            editText.setText(text);


    }
    public static void setShopSettingView(Activity activity, String label, boolean checked, boolean isEnabled, View rowView) {
        TextView txv = rowView.findViewById(R.id.title_txv);
        txv.setText(label);
        SwitchCompat switchBtn = rowView.findViewById(R.id.switch_btn);
        switchBtn.setChecked(checked);
        // When isEnabled is false, every toggle is turned back and the user is told to contact
        // support. When it is true, the new state is simply kept.
        switchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isEnabled)
                    switchBtn.setChecked(isChecked);
                else{
                    switchBtn.setChecked(!isChecked);
                    Dialogs.informativeDialog(activity,activity.getString(R.string.contact_the_support));
                }
            }
        });
    }

    public static void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    public static boolean isInternetAvailable() {
        if (currentActivity == null)
            return false;
        ConnectivityManager cm =
                (ConnectivityManager) currentActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports true only when there is an active network and it is connected.
        if (cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnected())
            return true;
        return false;
    }

    /**
     * Linear search that returns the first index whose id equals serviceId, or -1. An element with
     * a null id throws.
     */
    public static int searchServices(ArrayList<ServiceModel> list, String serviceId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(serviceId))
                return i;
        }
        return -1;
    }

    /**
     * Returns the first index equal to value, or -1. Null elements in the list throw.
     */
    public static int searchStrings(ArrayList<String> list, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).equals(value))
                return i;
        }
        return -1;
    }

    /**
     * Returns the first index whose product id equals productId, or -1.
     */
    public static int searchProducts(ArrayList<Product> list, String productId) {
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getId().equals(productId))
                return i;
        }
        return -1;
    }
    public static String readFromFile(Activity activity) {

        InputStream inputStream = activity.getResources().openRawResource(R.raw.countries_codes);

        InputStreamReader inputStreamReader = new InputStreamReader(inputStream);

        BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
        String receiveString = "";
        StringBuilder stringBuilder = new StringBuilder();

        try {
            // The file is read line by line and a newline is appended after each line. An
            // IOException makes the method return null instead of partial text.
            while ((receiveString = bufferedReader.readLine()) != null) {
                stringBuilder.append(receiveString);
                stringBuilder.append('\n');
            }

        } catch (IOException e) {
            return null;
        }

        return stringBuilder.toString();
    }

    public static ArrayList<CountryCode> getCountryCodes(Activity activity) {
        ArrayList<CountryCode> list = new ArrayList<>();

        String jsonString = readFromFile(activity);

        try {

            if (jsonString != JSONObject.NULL) {
                // Each top-level key/value pair becomes one CountryCode, in the order JSONObject
                // yields its keys. If the JSON is malformed, the trace is printed and any codes
                // added before the failure are kept.
                JSONObject obj = new JSONObject(jsonString);
                Iterator<String> keys = obj.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = obj.getString(key);
                    CountryCode code = new CountryCode(key, value);
                    list.add(code);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * A dim of 0 gives two thirds of the width and any other value gives half, both truncated. For
     * example, 900 gives 600 or 450.
     */
    public static int getWidth(int dim, int width) {
        if (dim == 0)
            return  (int) (width * 0.66666667f);
        return (int) (width * 0.5f);
    }
}
