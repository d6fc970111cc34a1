/*
 * Stand-in for libVLC's Media (org.videolan.android:libvlc-all 3.x): a media address with its
 * ":option=value" options. The stand-in MediaPlayer opens the address and sends the
 * ":http-user-agent=" option as its User-Agent.
 */
package org.videolan.libvlc;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class Media {
    private final Uri uri;
    private final List<String> options = new ArrayList<>();

    public Media(LibVLC libVLC, Uri uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return uri;
    }

    public void addOption(String option) {
        // Kept, but the player reads only the user agent, where libVLC applies every option.
        options.add(option);
    }

    /** Nothing is decoded here, so the choice of decoder has no effect. */
    public void setHWDecoderEnabled(boolean enabled, boolean force) {
    }

    public void release() {
    }

    /** The value of an option given as ":name=value", or null. */
    String option(String name) {
        for (String option : options) {
            if (option.startsWith(":" + name + "=")) return option.substring(name.length() + 2);
        }
        return null;
    }
}
