// Stand-in for SimpleText's click listener (com.jaychang.st), which no registry here serves.
package com.jaychang.st;

public interface OnTextClickListener {

    void onClicked(CharSequence text, Range range, Object data);
}
