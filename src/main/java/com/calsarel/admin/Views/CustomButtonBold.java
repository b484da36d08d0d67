/*
 * Button that sets the bold typeface from Fonts right after each superclass constructor. This
 * covers creation in code and inflation from XML, with or without a default style attribute. The
 * font therefore replaces any typeface from attributes, and drawing is left unchanged.
 */
package com.calsarel.admin.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.calsarel.admin.helpers.Fonts;

public class CustomButtonBold extends AppCompatButton {
    public CustomButtonBold(Context context) {
        super(context);
        this.setTypeface(Fonts.boldTypeface(context));

    }

    public CustomButtonBold(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(Fonts.boldTypeface(context));

    }

    public CustomButtonBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setTypeface(Fonts.boldTypeface(context));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
