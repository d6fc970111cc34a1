/*
 * Keeps a single-line TextView's marquee running at all times by always reporting focus.
 */
package com.android.live.tv.view.element;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

/** A one-line text that scrolls without end whether or not it has the focus. */
public class AlwaysMarqueeTextView extends TextView {

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setMarqueeRepeatLimit(-1);
    }

    /** A marquee runs only in a focused view. */
    @Override
    public boolean isFocused() {
        // Only this getter is overridden, so the view's real focus and key handling are unchanged;
        // the marquee logic alone sees it as focused.
        return true;
    }
}
