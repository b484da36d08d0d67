/*
 * Button styled with the medium typeface, all-caps text and white text color. Every constructor
 * calls applyOption after the superclass constructor, so these settings replace whatever XML
 * attributes or a style set for them.
 */
package com.calsarel.admin.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.calsarel.admin.R;
import com.calsarel.admin.helpers.Fonts;

public class CustomButtonColoredMedium extends AppCompatButton {

    public CustomButtonColoredMedium(Context context) {
        super(context);
        applyOption(context);

    }

    public CustomButtonColoredMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyOption(context);


    }

    public CustomButtonColoredMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyOption(context);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Public and free of side effects beyond these three setters. Calling it again restores the
     * styling if code changed it later, and the color is resolved through the given context's
     * resources.
     */
    public void applyOption(Context context){
        this.setTypeface(Fonts.mediumTypeface(context));
        this.setAllCaps(true);
        this.setTextColor(context.getResources().getColor(R.color.white));
    }

}
