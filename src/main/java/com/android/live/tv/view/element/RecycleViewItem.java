/*
 * Item container that enlarges itself by 14% while focused and shrinks back when focus leaves,
 * using the shared scale animation helper.
 */
package com.android.live.tv.view.element;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import logging.Logger;

import app.util2.ViewAnimUtils;

public class RecycleViewItem extends RelativeLayout {
    public RecycleViewItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RecycleViewItem(Context context) {
        super(context);
    }
    public RecycleViewItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            // The whole root view is invalidated before scaling, so the window redraws around the
            // growing item.
            getRootView().invalidate();
            Logger.log("onFocusChanged_gain");
            ViewAnimUtils.scaleView(1f,1.14f,1f,1.14f,this);

        } else {
            Logger.log("onFocusChanged_lost");
            // The loss animation starts from 1.14, so it assumes the item was scaled up by an
            // earlier gain.
            ViewAnimUtils.scaleView(1.14f,1f,1.14f,1f,this);
        }
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
    }
}
