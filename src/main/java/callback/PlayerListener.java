package callback;

/** What a live player reports to its screen, and the URL it asks for when it retries. */
public interface PlayerListener {
    /** The player is buffering (true) or has stopped buffering (false). */
    void showLoading(boolean loading);

    /** The first video frame is shown. */
    void onRenderingStart();

    /** Shows (true) or hides (false) a message over the video. */
    void showMessage(boolean visible, String message);

    /** The player could not be set up. */
    void onError();

    /** The URL to play on a retry; an empty one plays nothing. */
    String getPlayUrl();
}
