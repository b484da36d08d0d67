/*
 * Gathers the name, email, password and mobile error labels plus one layout from whichever host
 * shows a form, an activity, an inflated view or a dialog, so validation code can reach them the
 * same way.
 */
package com.calsarel.admin.Holders;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.calsarel.admin.R;

public class ErrorViewHolder {

    /**
     * Searches the activity's content view; any id not present yields a null field, so callers
     * should expect nulls on screens lacking some error label.
     */
    public ErrorViewHolder(Activity activity) {
        nameErrorTxv = activity.findViewById(R.id.name_error_txv);
        emailErrorTxv = activity.findViewById(R.id.email_error_txv);
        emailOrMobileLayout = activity.findViewById(R.id.email_or_mobile_layout);
        passErrorTxv = activity.findViewById(R.id.password_error_txv);
        mobileErrorTxv = activity.findViewById(R.id.mobile_error_txv);
    }

    public ErrorViewHolder(View view) {
        nameErrorTxv = view.findViewById(R.id.name_error_txv);
        mobileErrorTxv = view.findViewById(R.id.mobile_error_txv);
        emailOrMobileLayout = view.findViewById(R.id.email_or_mobile_layout);
        emailErrorTxv = view.findViewById(R.id.email_error_txv);
        passErrorTxv = view.findViewById(R.id.password_error_txv);
    }

    /**
     * Unlike the other two constructors, this one fills emailOrMobileLayout from
     * R.id.mobile_layout, so a dialog layout must carry that id for the field to be set.
     */
    public ErrorViewHolder(Dialog dialog) {
        nameErrorTxv = dialog.findViewById(R.id.name_error_txv);
        mobileErrorTxv = dialog.findViewById(R.id.mobile_error_txv);
        emailOrMobileLayout = dialog.findViewById(R.id.mobile_layout);
        emailErrorTxv = dialog.findViewById(R.id.email_error_txv);
        passErrorTxv = dialog.findViewById(R.id.password_error_txv);
    }

    public TextView nameErrorTxv, emailErrorTxv, passErrorTxv, mobileErrorTxv;
    public View emailOrMobileLayout;
}
