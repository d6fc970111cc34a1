/*
 * Text view that sizes its font from its own laid-out height and, when an aspect ratio is given,
 * sets its height from its width. Both values, plus marquee and focus switches, come from raw XML
 * attributes in a custom namespace, read once at construction. onLayout applies the font size on
 * each changed layout, and onDraw re-applies the height on every draw.
 */
package com.android.live.tv.view.element;

import android.content.Context;
import android.graphics.Canvas;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

public class AdaptiveText  extends TextView{
    /**
     * Fraction of the inner height (measured height minus vertical padding) used as the font size
     * in pixels; e.g. height 60 with 6 px padding top and bottom gives 48 × 2/3 = 32 px.
     */
    public float textSizeRatio = 2.0f / 3;
    public float aspectRatio = 0;
    /**
     * Static, so one instance inflated with HasFocus makes isFocused return true for every
     * instance; applyAttributes only ever sets it to true.
     */
    public static boolean hasFocusFlag = false;

    public AdaptiveText(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(attrs);
    }

    public AdaptiveText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(attrs);
    }

    public final void applyAttributes(AttributeSet attrs) {
        if (attrs != null) {
            textSizeRatio = attrs.getAttributeFloatValue("http://com.histar.tv.view.AdaptiveText",
                    "TextSizeRatioViewHeight", 2.0f / 3);
            aspectRatio = attrs.getAttributeFloatValue("http://com.histar.tv.view.AdaptiveText",
                    "AspectRatio", 0);
            if (attrs.getAttributeBooleanValue("http://com.histar.tv.view.AdaptiveText",
                    "Marquee", false)) {
                setSingleLine();
                setEllipsize(TextUtils.TruncateAt.MARQUEE);
                setMarqueeRepeatLimit(-1);
            }
            if(attrs.getAttributeBooleanValue("http://com.histar.tv.view.AdaptiveText",
                    "HasFocus", false)){
                hasFocusFlag = true;
            }
        }
    }

    // Always reports focus once any instance declared HasFocus
    @Override
    public boolean isFocused() {
        if (hasFocusFlag) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Zero or negative means no ratio is applied; e.g. width 320 and ratio 2 sets the height
        // to 160.
        if (aspectRatio > 0)
            setHeight((int) (getWidth() / aspectRatio));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed) {
            setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    (getMeasuredHeight() - getPaddingTop() - getPaddingBottom()) * textSizeRatio
            );
            if (aspectRatio > 0)
                setHeight((int) (getWidth() / aspectRatio));
        }
        super.onLayout(changed, left, top, right, bottom);
    }
}
