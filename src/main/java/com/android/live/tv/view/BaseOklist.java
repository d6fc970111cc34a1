/*
 * Abstract RelativeLayout base that has only a Context constructor and adds no behavior.
 */
package com.android.live.tv.view;

import android.content.Context;
import android.widget.RelativeLayout;

public abstract class BaseOklist extends RelativeLayout {
    public BaseOklist(Context context) {
        super(context);
    }
}
