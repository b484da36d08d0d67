/*
 * Image view whose height can follow its width. Once setRatio stores a non-zero ratio, onMeasure
 * keeps the measured width and derives the height from it. setImageUrl, or init directly, installs
 * a click listener that opens FullScreenImageActivity with the URL in a Bundle under imageUrl.
 */
package com.calsarel.admin.Views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.calsarel.admin.activities.FullScreenImageActivity;
import com.calsarel.admin.helpers.IntentClass;

public class DynamicHeightImageView extends AppCompatImageView {

    /**
     * Zero means no ratio, and the superclass measurement is kept unchanged.
     */
    private float whRatio = 0;

    public DynamicHeightImageView(Context context) {
        super(context);
    }

    public DynamicHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public void setImageUrl(Activity activity, String imageUrl) {
        init(activity, imageUrl);
    }

    /**
     * Only stores the value and does not request a layout, so the ratio takes effect on the next
     * measure pass.
     */
    public void setRatio(float ratio) {
        this.whRatio = ratio;
    }

    // Height is the measured width times whRatio
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (this.whRatio != 0) {
            int width = getMeasuredWidth();
            // With ratio 0.75 and width 400, the height is 300. The cast truncates, so width 401
            // gives 300.75, which becomes 300.
            int height = (int) (whRatio * width);
            setMeasuredDimension(width, height);
        }
    }

    /**
     * Each call replaces the previous click listener, so the last URL set wins. The URL is passed
     * on even when null or empty.
     */
    public void init(Activity activity, String imageUrl) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("imageUrl", imageUrl);
                IntentClass.goToActivity(activity, FullScreenImageActivity.class, data);
            }
        });
    }

}
