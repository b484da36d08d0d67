/*
 * Material text input field that, after each constructor, uses the regular typeface from Fonts.
 * Its text becomes right-to-left when it contains any strong right-to-left character. It aligns
 * text to the view start unless gravity is centered.
 */
package com.calsarel.admin.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.google.android.material.textfield.TextInputEditText;
import com.calsarel.admin.helpers.Fonts;

public class CustomTextInputEditText extends TextInputEditText {

    public CustomTextInputEditText(Context context) {
        super(context);
        setView();

    }

    public CustomTextInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView();


    }

    public CustomTextInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setView();


    }

    public void setView() {
        this.setTypeface(Fonts.regTypeface(getContext()));
        this.setTextDirection(TEXT_DIRECTION_ANY_RTL);

        // Gravity from XML is already set at this point. Only a value exactly equal to CENTER
        // keeps the default alignment; center_horizontal alone does not.
        if (getGravity() != Gravity.CENTER)
            this.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);

    }

}
