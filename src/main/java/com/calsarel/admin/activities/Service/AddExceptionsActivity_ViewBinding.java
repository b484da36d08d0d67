/*
 * Connects AddExceptionsActivity to its layout with ButterKnife. The constructor looks up the
 * three text views and three row layouts by id, stores them in the activity's fields and routes
 * add-button clicks to validateInput, while unbind clears them again. The one-argument constructor
 * searches the activity window's decor view.
 */
package com.calsarel.admin.activities.Service;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class AddExceptionsActivity_ViewBinding implements Unbinder {
    private AddExceptionsActivity target;

    /**
     * Kept so unbind can detach the add button's listener.
     */
    private View view7f09004e;

    public AddExceptionsActivity_ViewBinding(AddExceptionsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddExceptionsActivity_ViewBinding(final AddExceptionsActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing or the view is not of the given type,
        // so the layout must contain all six.
        target.fromTxv = Utils.findRequiredViewAsType(source, R.id.from_txv, "field 'fromTxv'", TextView.class);
        target.dateTxv = Utils.findRequiredViewAsType(source, R.id.date_txv, "field 'dateTxv'", TextView.class);
        target.toTxv = Utils.findRequiredViewAsType(source, R.id.to_txv, "field 'toTxv'", TextView.class);
        target.toLayout = Utils.findRequiredViewAsType(source, R.id.to_layout, "field 'toLayout'", RelativeLayout.class);
        target.fromLayout = Utils.findRequiredViewAsType(source, R.id.from_layout, "field 'fromLayout'", RelativeLayout.class);
        target.dateLayout = Utils.findRequiredViewAsType(source, R.id.date_layout, "field 'dateLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.add_btn, "method 'validateInput'");
        view7f09004e = view;
        // Debounced so a quick second tap does not submit the exception twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.validateInput();
            }
        });
    }

    @Override
    public void unbind() {
        AddExceptionsActivity target = this.target;
        // A second unbind throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.fromTxv = null;
        target.dateTxv = null;
        target.toTxv = null;
        target.toLayout = null;
        target.fromLayout = null;
        target.dateLayout = null;

        view7f09004e.setOnClickListener(null);
        view7f09004e = null;
    }
}
