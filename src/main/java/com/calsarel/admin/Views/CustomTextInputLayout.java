/*
 * Text input layout that, after each constructor, sets the regular typeface from Fonts, text
 * direction driven by any right-to-left character and start alignment. Unlike the text views, it
 * applies alignment regardless of gravity, and it sets a fixed bottom padding.
 */
package com.calsarel.admin.Views;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.textfield.TextInputLayout;
import com.calsarel.admin.helpers.Fonts;

public class CustomTextInputLayout extends TextInputLayout {

    public CustomTextInputLayout(Context context) {
        super(context);
        setView();

    }

    public CustomTextInputLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView();


    }

    public CustomTextInputLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setView();


    }

    public void setView() {
        this.setTypeface(Fonts.regTypeface(getContext()));
        this.setTextDirection(TEXT_DIRECTION_ANY_RTL);

        this.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);
        // setPadding takes pixels, so the 24 is not scaled by screen density. It also replaces any
        // padding from XML, setting top and sides to 0.
        this.setPadding(0,0,0,24);

    }
}
