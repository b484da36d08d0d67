/*
 * Edit text that, after each constructor, applies the bold typeface from Fonts. Its text direction
 * turns right-to-left when it contains any strong right-to-left character. It aligns text to the
 * view start unless gravity is centered.
 */
package com.calsarel.admin.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.calsarel.admin.helpers.Fonts;

public class CustomEditTextBold extends AppCompatEditText {
    public CustomEditTextBold(Context context) {
        super(context);
        setView();

    }

    public CustomEditTextBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView();


    }

    public CustomEditTextBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setView();


    }

    public void setView() {
        this.setTypeface(Fonts.boldTypeface(getContext()));
        this.setTextDirection(TEXT_DIRECTION_ANY_RTL);

        // Gravity from XML is already applied here. Only exactly CENTER skips the alignment; a
        // combined value such as center_vertical|start does not.
        if (getGravity() != Gravity.CENTER)
            this.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);

    }
}
