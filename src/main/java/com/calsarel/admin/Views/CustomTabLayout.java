/*
 * TabLayout that loads the regular typeface from Fonts once at construction and keeps it in
 * mTypeface. setTabs applies that font to the TextView children of one tab, so fonts change only
 * for positions passed to it, and only after those tabs exist. addTab forwards to the superclass
 * without touching fonts.
 */
package com.calsarel.admin.Views;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.calsarel.admin.helpers.Fonts;

public class CustomTabLayout extends TabLayout {
    private Typeface mTypeface;

    public CustomTabLayout(Context context) {
        super(context);
        init(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        mTypeface = Fonts.regTypeface(context);

    }

    @Override
    public void addTab(Tab tab) {
        super.addTab(tab);
    }

    public void setTabs(int position) {
        ViewGroup mainView = (ViewGroup) getChildAt(0);
        // The layout's first child holds one view per tab, indexed by position. A position past
        // the added tabs yields null here, and the next line then throws.
        ViewGroup tabView = (ViewGroup) mainView.getChildAt(position);
        int tabChildCount = tabView.getChildCount();
        for (int i = 0; i < tabChildCount; i++) {
            View tabViewChild = tabView.getChildAt(i);
            // Only TextView children get the typeface, with NORMAL style; other children such as
            // icons are skipped.
            if (tabViewChild instanceof TextView) {
                ((TextView) tabViewChild).setTypeface(mTypeface, Typeface.NORMAL);
            }
        }
    }
}
