/*
 * Text view that, after each constructor, uses the regular typeface from Fonts. Its text becomes
 * right-to-left when it contains any strong right-to-left character. It aligns text to the view
 * start unless gravity is centered.
 */
package com.calsarel.admin.Views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.calsarel.admin.helpers.Fonts;

public class CustomTextView extends AppCompatTextView {

    public CustomTextView(Context context) {
        super(context);
        setView();

    }

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setView();


    }

    public CustomTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setView();
    }

    public void setView() {
        setTypeface(Fonts.regTypeface(getContext()));
        this.setTextDirection(TEXT_DIRECTION_ANY_RTL);

        // Runs after the superclass has read XML gravity. Only exactly CENTER keeps the default
        // alignment; for example, center_vertical alone still gets start alignment.
        if (getGravity() != Gravity.CENTER)
            this.setTextAlignment(TEXT_ALIGNMENT_VIEW_START);

    }
}
