/*
 * Edit text that, after each constructor, uses the regular typeface from Fonts. Its text becomes
 * right-to-left when it contains any strong right-to-left character. Text is aligned to the view's
 * start edge unless gravity is centered.
 */
package com.calsarel.admin.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.calsarel.admin.helpers.Fonts;

public class CustomEditText extends AppCompatEditText {

    public CustomEditText(Context context) {
        super(context);
        setView();

    }

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView();


    }

    public CustomEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setView();


    }

    public void setView() {
        this.setTypeface(Fonts.regTypeface(getContext()));
        this.setTextDirection(TEXT_DIRECTION_ANY_RTL);

        // Only a gravity exactly equal to CENTER leaves alignment alone. For example,
        // center_horizontal alone differs from CENTER and still gets start alignment.
        if (getGravity() != Gravity.CENTER)
            this.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);

    }

}
