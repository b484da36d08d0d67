package com.calsarel.admin.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.calsarel.admin.R;

/**
 * Asks once to rate the app. Either answer sets "rate_done", so the question is not asked again;
 * rating opens the app's store page.
 */
public abstract class AppRater {

    public static void showRateDialog(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setContentView(R.layout.dialog_layout);
        dialog.setCancelable(true);
        dialog.show();
        Button cancelBtn = dialog.findViewById(R.id.cancel_btn);
        Button okBtn = dialog.findViewById(R.id.ok_btn);
        TextView titleTxv = dialog.findViewById(R.id.title_txv);
        TextView bodyTxv = dialog.findViewById(R.id.body_txv);
        titleTxv.setText(activity.getString(R.string.rate_app_title));
        bodyTxv.setText(activity.getString(R.string.rate_app_msg));
        okBtn.setText(activity.getString(R.string.rate_now));
        cancelBtn.setText(activity.getString(R.string.no));

        okBtn.setOnClickListener(view -> {
            new SharedPref(activity).putBoolean("rate_done", true);
            dialog.dismiss();
            IntentClass.goToLink(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        });
        cancelBtn.setOnClickListener(view -> {
            new SharedPref(activity).putBoolean("rate_done", true);
            dialog.dismiss();
        });
    }
}
