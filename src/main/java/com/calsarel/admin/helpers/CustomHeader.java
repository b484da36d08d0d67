/*
 * Both public methods find the title and back views in their own window and hand them to setHeader
 * with a back action: the activity's Back handling or the dialog's dismissal.
 */
package com.calsarel.admin.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calsarel.admin.R;

/**
 * Fills the shared toolbar (include_toolbar): its title, and a back arrow that leaves the screen
 * or closes the dialog.
 */
public abstract class CustomHeader {

    public static void setToolbar(Activity activity, String title) {
        setHeader(activity.findViewById(R.id.toolbar_title), activity.findViewById(R.id.ic_back),
                title, view -> activity.onBackPressed());
    }

    public static void setDialogToolbar(Dialog dialog, String title) {
        setHeader(dialog.findViewById(R.id.toolbar_title), dialog.findViewById(R.id.ic_back),
                title, view -> dialog.dismiss());
    }

    /**
     * A view missing from the layout comes back null from findViewById and is skipped, so the
     * other view is still set.
     */
    private static void setHeader(TextView titleTxv, View backView, String title, View.OnClickListener onBack) {
        if (titleTxv != null)
            titleTxv.setText(title);
        if (backView != null)
            backView.setOnClickListener(onBack);
    }
}
