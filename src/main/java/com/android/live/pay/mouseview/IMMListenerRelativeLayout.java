/*
 * Extends LinearLayout and adds no layout behaviour of its own. Each draw, layout, measure and
 * size-change callback first runs the superclass version and then writes a debug log line, so the
 * view lays out its children exactly like a plain LinearLayout.
 */
package com.android.live.pay.mouseview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.LinearLayout;

public class IMMListenerRelativeLayout extends LinearLayout {

    public IMMListenerRelativeLayout(Context context) {
        super(context );
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IMMListenerRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes a LayoutListener, but its body is empty, so it has no effect on the view.
     */
    public void setListener(LayoutListener listener) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The superclass runs first, so logging never changes what is drawn.
        super.onDraw(canvas);
        Log.d("ListenerRelativeLayout", "onDraw()=====");
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // l, t, r and b are this view's edges relative to its parent.
        Log.d("ListenerRelativeLayout", "onLayout()===changed:" + changed + " l====:" + l + " t====:" + t + " r===:" + r + " b====:" + b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Both specs are logged as raw packed ints, where the mode and the size share one value.
        Log.d("ListenerRelativeLayout", "onMeasure()===widthMeasureSpec:" + widthMeasureSpec + " heightMeasureSpec====:" + heightMeasureSpec);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Logs the height change; the listener part of the message is the literal null.
        Log.d("ListenerRelativeLayout", "onSizeChanged()====== oldh: " + oldh + " H====: " + h + " listener===: " + null);
    }

    /**
     * Declares no methods, so any class can implement it without adding code.
     */
    public interface LayoutListener {
    }
}
