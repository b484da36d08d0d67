/*
 * Button that sets the regular typeface from Fonts right after each of its three superclass
 * constructors. It looks the same whether created in code or inflated from XML, with or without a
 * default style attribute. onDraw only forwards to the superclass.
 */
package com.calsarel.admin.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.calsarel.admin.helpers.Fonts;

public class CustomButton extends AppCompatButton {
    public CustomButton(Context context) {
        super(context);

        this.setTypeface(Fonts.regTypeface(context));

    }

    public CustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.setTypeface(Fonts.regTypeface(context));


    }

    public CustomButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.setTypeface(Fonts.regTypeface(context));

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

}
