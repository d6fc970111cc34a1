/*
 * Stand-in for libVLC's LibVLC (org.videolan.android:libvlc-all 3.x), the library instance that
 * Media and MediaPlayer are made from. The served AAR is native code that Robolectric cannot
 * load; this one takes the same options and needs nothing native.
 */
package org.videolan.libvlc;

import android.content.Context;

import java.util.List;

public class LibVLC {

    /**
     * The options are ignored, where libVLC applies them.
     */
    public LibVLC(Context context, List<String> options) {
    }

    public void release() {
    }
}
