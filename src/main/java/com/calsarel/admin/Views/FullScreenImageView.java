/*
 * Image view that measures like a plain image view. Once setImageUrl or init receives an activity
 * and URL, a click opens FullScreenImageActivity with the URL in a Bundle under imageUrl.
 */
package com.calsarel.admin.Views;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.calsarel.admin.activities.FullScreenImageActivity;
import com.calsarel.admin.helpers.IntentClass;

public class FullScreenImageView extends AppCompatImageView {

    public FullScreenImageView(Context context) {
        super(context);
    }

    public FullScreenImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullScreenImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setImageUrl(Activity activity, String imageUrl) {
        init(activity, imageUrl);
    }

    /**
     * Each call replaces the previous click listener, so the most recent URL is the one sent. The
     * activity and URL are captured by the listener until it is replaced.
     */
    public void init(Activity activity, String imageUrl) {
        this.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("imageUrl", imageUrl);
                // A null or empty URL makes the click do nothing. The bundle is built anyway but
                // is only handed on when a URL is present.
                if (!TextUtils.isEmpty(imageUrl))
                IntentClass.goToActivity(activity, FullScreenImageActivity.class, data);
            }
        });
    }

}
