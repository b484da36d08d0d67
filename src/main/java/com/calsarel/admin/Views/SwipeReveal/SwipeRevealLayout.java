package com.calsarel.admin.Views.SwipeReveal;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A row whose actions lie under it. The first child is the actions part, placed at the end edge;
 * the second is the main part, drawn over it. Opening slides the main part toward the start by the
 * actions' width, closing slides it back.
 */
public class SwipeRevealLayout extends FrameLayout {

    private boolean opened = false;

    public SwipeRevealLayout(Context context) {
        super(context);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void open(boolean animation) {
        opened = true;
        slide(animation);
    }

    public void close(boolean animation) {
        opened = false;
        slide(animation);
    }

    public boolean isOpened() {
        return opened;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getChildCount() < 2)
            return;
        View actions = getChildAt(0);
        int width = actions.getMeasuredWidth();
        int start = isRtl() ? getPaddingLeft() : getWidth() - getPaddingRight() - width;
        actions.layout(start, actions.getTop(), start + width, actions.getBottom());
        slide(false);
    }

    private void slide(boolean animation) {
        if (getChildCount() < 2)
            return;
        View main = getChildAt(1);
        int width = getChildAt(0).getWidth();
        float x = opened ? (isRtl() ? width : -width) : 0;
        main.animate().cancel();
        if (animation)
            main.animate().translationX(x).setDuration(200).start();
        else
            main.setTranslationX(x);
    }

    private boolean isRtl() {
        return getLayoutDirection() == LAYOUT_DIRECTION_RTL;
    }
}
