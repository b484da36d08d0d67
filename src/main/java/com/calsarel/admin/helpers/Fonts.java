package com.calsarel.admin.helpers;

import android.content.Context;
import android.graphics.Typeface;

import com.calsarel.admin.R;

/**
 * The app's typefaces, read from the assets named by the font_* strings. Each is loaded once and
 * kept, since every custom view asks for one in its constructor.
 */
public abstract class Fonts {

    private static Typeface reg, medium, bold, light;

    public static Typeface regTypeface(Context context) {
        if (reg == null)
            reg = load(context, R.string.font_reg);
        return reg;
    }

    public static Typeface mediumTypeface(Context context) {
        if (medium == null)
            medium = load(context, R.string.font_medium);
        return medium;
    }

    public static Typeface boldTypeface(Context context) {
        if (bold == null)
            bold = load(context, R.string.font_bold);
        return bold;
    }

    public static Typeface lightTypeface(Context context) {
        if (light == null)
            light = load(context, R.string.font_light);
        return light;
    }

    private static Typeface load(Context context, int name) {
        return Typeface.createFromAsset(context.getAssets(), context.getString(name));
    }
}
