/*
 * Stand-in for libVLC's VLCVideoLayout (org.videolan.android:libvlc-all 3.x), the frame a
 * MediaPlayer draws its video into. The stand-in player draws nothing, so the frame stays empty.
 */
package org.videolan.libvlc.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class VLCVideoLayout extends FrameLayout {

    /**
     * Adds no child views, unlike libVLC's class, which inflates its own video layout in its
     * constructors.
     */
    public VLCVideoLayout(Context context) {
        super(context);
    }

    public VLCVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
