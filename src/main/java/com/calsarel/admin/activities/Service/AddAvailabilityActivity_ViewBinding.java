/*
 * Connects AddAvailabilityActivity to its layout using ButterKnife. The constructor looks up each
 * view by id, stores it in the activity's fields and routes add-button clicks to validateInput,
 * while unbind reverses all of this. The one-argument constructor searches the activity window's
 * decor view.
 */
package com.calsarel.admin.activities.Service;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

public class AddAvailabilityActivity_ViewBinding implements Unbinder {
    private AddAvailabilityActivity target;

    /**
     * Keeps the add button so unbind can remove its listener.
     */
    private View view7f09004e;

    public AddAvailabilityActivity_ViewBinding(AddAvailabilityActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddAvailabilityActivity_ViewBinding(final AddAvailabilityActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups throw if the id is absent or the view has another type, so the layout
        // must contain all five views.
        target.daySpinner = Utils.findRequiredViewAsType(source, R.id.genral_spinner, "field 'daySpinner'", Spinner.class);
        target.fromTxv = Utils.findRequiredViewAsType(source, R.id.from_txv, "field 'fromTxv'", TextView.class);
        target.toTxv = Utils.findRequiredViewAsType(source, R.id.to_txv, "field 'toTxv'", TextView.class);
        target.toLayout = Utils.findRequiredViewAsType(source, R.id.to_layout, "field 'toLayout'", RelativeLayout.class);
        target.fromLayout = Utils.findRequiredViewAsType(source, R.id.from_layout, "field 'fromLayout'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.add_btn, "method 'validateInput'");
        view7f09004e = view;
        // The debouncing listener ignores a click that follows another too closely, so a quick
        // double tap does not submit twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.validateInput();
            }
        });
    }

    @Override
    public void unbind() {
        AddAvailabilityActivity target = this.target;
        // Unbinding is one-shot; a second call throws instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.daySpinner = null;
        target.fromTxv = null;
        target.toTxv = null;
        target.toLayout = null;
        target.fromLayout = null;

        view7f09004e.setOnClickListener(null);
        view7f09004e = null;
    }
}
