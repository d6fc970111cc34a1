/*
 * Wraps a ProgressBar so that its progress can be set as a 0 to 1 fraction.
 */
package com.android.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class VerticalBrightnessView extends ProgressBar {

    public Context context;
    public VerticalBrightnessView(Context context) {
        this(context,null);
    }

    public VerticalBrightnessView(Context context,  AttributeSet attrs) {
        this(context, attrs,0);
    }

    public VerticalBrightnessView(Context context, AttributeSet attrs,
  int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    public final void initView() {

    }


    /**
     * 按比例(0~1)设置进度
     */
    public void setVolue(float progress){

        // Scales the fraction to ProgressBar's default maximum of 100, truncating, so 0.5 becomes
        // 50 and 0.999 becomes 99.
        setProgress((int) (progress*100));
        invalidate();
    }

}
