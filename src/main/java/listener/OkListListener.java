package listener;

import com.android.live.bean.LiveDataBean;

/** What the channel list asks of the live screen: play, re-create for a new decoder, zoom. */
public interface OkListListener {
    /** Plays the channel at this position of the current group. */
    void selectIndex(int position);

    /** Plays a channel found by the search. */
    void playItem(LiveDataBean channel);

    /** The decoder setting changed; the screen is built again with it. */
    void onDecoderChanged();

    /** The screen-ratio setting changed to this mode. */
    void onScreenModeChanged(int mode);
}
