// Stand-in for SimpleText (com.jaychang.st), which no registry here serves: a span builder set as
// a TextView's text. last() marks the last occurrence of a string; bold(), textColor() and onClick()
// style the marked text. The colour is a resource id, resolved with the TextView's context in
// onClick().
package com.jaychang.st;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

public class SimpleText extends SpannableString {

    private Range range;
    private int textColorRes;

    private SimpleText(CharSequence text) {
        super(text);
    }

    public static SimpleText from(String text) {
        return new SimpleText(text);
    }

    /** Marks the last occurrence of target; with none, nothing is marked. */
    public SimpleText last(String target) {
        int start = toString().lastIndexOf(target);
        range = start < 0 ? null : new Range(start, start + target.length());
        return this;
    }

    public SimpleText bold() {
        if (range != null)
            setSpan(new StyleSpan(Typeface.BOLD), range.from, range.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SimpleText textColor(int colorRes) {
        textColorRes = colorRes;
        return this;
    }

    /** Makes the marked text clickable in textView, in the colour asked. */
    public SimpleText onClick(TextView textView, final OnTextClickListener listener) {
        if (range == null) return this;
        final Range clicked = range;
        if (textColorRes != 0) {
            int color = ContextCompat.getColor(textView.getContext(), textColorRes);
            setSpan(new ForegroundColorSpan(color), clicked.from, clicked.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                listener.onClicked(subSequence(clicked.from, clicked.to), clicked, null);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Keeps the colour set above, without the link colour and underline.
            }
        }, clicked.from, clicked.to, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        return this;
    }
}
