/*
 * Connects AddServiceActivity's annotated fields and its add-button handler to views in the
 * inflated layout. The constructor looks up each id in the source view and assigns it into the
 * activity's package-visible fields; a missing or wrongly typed view makes the lookup fail. The
 * add button gets a debouncing click listener that calls validateInput. unbind nulls the fields
 * and removes that listener, and a second unbind throws.
 */
package com.calsarel.admin.activities.Service;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class AddServiceActivity_ViewBinding implements Unbinder {

    private AddServiceActivity target;

    /**
     * The button is kept so that unbind can detach its click listener.
     */
    private View addBtnView;

    public AddServiceActivity_ViewBinding(AddServiceActivity target) {
        // Without an explicit source, the activity window's decor view is searched, so the content
        // view must be set before binding.
        this(target, target.getWindow().getDecorView());
    }

    public AddServiceActivity_ViewBinding(final AddServiceActivity target, View source) {
        this.target = target;

        View view;
        target.avgErrorTxv = Utils.findRequiredViewAsType(source, R.id.avg_error_txv, "field 'avgErrorTxv'", TextView.class);
        target.nameErrorTxv = Utils.findRequiredViewAsType(source, R.id.name_error_txv, "field 'nameErrorTxv'", TextView.class);
        target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", CircleImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
        target.descLayout = Utils.findRequiredViewAsType(source, R.id.desc_layout, "field 'descLayout'", LinearLayout.class);
        target.queueRadio = Utils.findRequiredViewAsType(source, R.id.queue_radio, "field 'queueRadio'", RadioButton.class);
        target.calendarRadio = Utils.findRequiredViewAsType(source, R.id.calendar_radio, "field 'calendarRadio'", RadioButton.class);
        target.otherRadio = Utils.findRequiredViewAsType(source, R.id.other_radio, "field 'otherRadio'", RadioButton.class);
        target.egyptianRadio = Utils.findRequiredViewAsType(source, R.id.egyptian_radio, "field 'egyptianRadio'", RadioButton.class);
        target.allRadio = Utils.findRequiredViewAsType(source, R.id.all_radio, "field 'allRadio'", RadioButton.class);
        target.serviceTypeLayout = Utils.findRequiredViewAsType(source, R.id.service_type_layout, "field 'serviceTypeLayout'", LinearLayout.class);
        target.avgLayout = Utils.findRequiredViewAsType(source, R.id.avg_layout, "field 'avgLayout'", LinearLayout.class);
        // The message passed to the lookup names the handler method, so a missing add_btn is
        // reported against validateInput.
        view = Utils.findRequiredView(source, R.id.add_btn, "method 'validateInput'");
        addBtnView = view;
        // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
        // thread, so a quick double tap runs validateInput only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.validateInput();
            }
        });
    }

    @Override
    public void unbind() {
        AddServiceActivity target = this.target;
        // Clearing target first makes a second unbind throw here instead of nulling fields on an
        // activity that is already unbound.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.avgErrorTxv = null;
        target.nameErrorTxv = null;
        target.imageImv = null;
        target.progressBar = null;
        target.nameLayout = null;
        target.descLayout = null;
        target.queueRadio = null;
        target.calendarRadio = null;
        target.otherRadio = null;
        target.egyptianRadio = null;
        target.allRadio = null;
        target.serviceTypeLayout = null;
        target.avgLayout = null;

        addBtnView.setOnClickListener(null);
        addBtnView = null;
    }
}
