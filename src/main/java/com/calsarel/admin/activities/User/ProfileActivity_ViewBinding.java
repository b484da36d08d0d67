/*
 * Connects ProfileActivity's annotated layouts, verify prompts, progress bar and image view, plus
 * the save button's click handler, to views found under a source view. Given only the activity,
 * the window's decor view is the source. Every lookup is required, so a missing id or wrong type
 * throws at bind time. unbind nulls the fields, removes the save listener and throws on a second
 * call.
 */
package com.calsarel.admin.activities.User;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calsarel.admin.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class ProfileActivity_ViewBinding implements Unbinder {
    private ProfileActivity target;

    /**
     * Keeps the save button so unbind can detach its listener.
     */
    private View view2131296740;

    public ProfileActivity_ViewBinding(ProfileActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
        this.target = target;

        View view;
        target.nameLayout = Utils.findRequiredViewAsType(source, R.id.name_layout, "field 'nameLayout'", LinearLayout.class);
        target.emailLayout = Utils.findRequiredViewAsType(source, R.id.email_layout, "field 'emailLayout'", LinearLayout.class);
        target.mobileLayout = Utils.findRequiredViewAsType(source, R.id.mobile_layout, "field 'mobileLayout'", LinearLayout.class);
        target.mobileVerifyMsgTxv = Utils.findRequiredViewAsType(source, R.id.mobile_verify_msg_txv, "field 'mobileVerifyMsgTxv'", TextView.class);
        target.emailVerifyMsgTxv = Utils.findRequiredViewAsType(source, R.id.email_verify_msg_txv, "field 'emailVerifyMsgTxv'", TextView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.imageImv = Utils.findRequiredViewAsType(source, R.id.image_imv, "field 'imageImv'", CircleImageView.class);
        view = Utils.findRequiredView(source, R.id.save_btn, "method 'validateInput'");
        view2131296740 = view;
        // Debouncing filters quick repeat taps, so one press runs validateInput once and starts
        // one upload or edit.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.validateInput();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read and cleared first, so a second unbind hits the null check and throws.
        ProfileActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.nameLayout = null;
        target.emailLayout = null;
        target.mobileLayout = null;
        target.mobileVerifyMsgTxv = null;
        target.emailVerifyMsgTxv = null;
        target.progressBar = null;
        target.imageImv = null;

        view2131296740.setOnClickListener(null);
        view2131296740 = null;
    }
}
