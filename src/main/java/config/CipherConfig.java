/*
 * Holds the static constants that other code reads: the cipher key and IV strings, a changeable
 * default player source, and the names under which the player's track and screen-mode settings are
 * stored.
 */
package config;

/**
 * The app's cipher constants and the names of a few stored settings. KEY and IV stand in for the
 * product's own values, which are not part of this tree.
 */
public final class CipherConfig {
    /** AES key of the mobile QR code and of scanned login codes (16 characters). */
    public static final String KEY = "CIPHER_KEY_PLACE";
    /** AES IV of request signatures and QR codes (16 characters). */
    public static final String IV = "CIPHER_IV_PLACEH";

    /** The player source chosen by default. */
    public static String defaultSource = "";

    public static final String audioTrackKey = "backplay_audio_track";
    public static final String subtitleTrackKey = "backplay_subtitle_track";
    /** Screen mode of the live picture: 0 full, 1 original, 2 16:9, 3 4:3. */
    public static final String ZOOM_MODE_KEY = "zoom_mode";
    /**
     * KEY_ZOOM_MODE is a different name from ZOOM_MODE_KEY, so a value saved under one is not
     * found under the other.
     */
    public static final String KEY_AUDIO_MODE = "video_view_audio_mode";
    public static final String KEY_ZOOM_MODE = "video_view_zoom_mode";

    private CipherConfig() {
    }
}
