/*
 * Filled button. Every constructor runs applyOption after the superclass constructor, which sets
 * the medium typeface, all-caps text, white text and the rounded_rectangle_blue drawable as
 * background. These override the same properties given in XML or a style.
 */
package com.calsarel.admin.Views;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.calsarel.admin.R;
import com.calsarel.admin.helpers.Fonts;

public class CustomButtonMedium extends AppCompatButton {

    public CustomButtonMedium(Context context) {
        super(context);
        applyOption(context);

    }

    public CustomButtonMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyOption(context);


    }

    public CustomButtonMedium(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyOption(context);


    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public void applyOption(Context context){
        this.setTypeface(Fonts.mediumTypeface(context));
        this.setAllCaps(true);
        // The drawable replaces the whole background, including one declared in the layout. It is
        // loaded through the context passed to applyOption.
        this.setBackground(context.getResources().getDrawable(R.drawable.rounded_rectangle_blue));
        this.setTextColor(context.getResources().getColor(R.color.white));
    }

}
