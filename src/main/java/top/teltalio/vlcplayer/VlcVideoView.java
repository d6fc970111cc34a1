/*
 * Wraps one lazily made LibVLC and MediaPlayer. setPath and addOption must come before startPlay,
 * which builds a fresh Media from them on each call and plays it. The player's events run through
 * onEvent into the single listener. onStop releases both native objects and nulls the player, so
 * pause, setMute and onEvent do nothing until startPlay creates new ones.
 */
package top.teltalio.vlcplayer;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.TextureView;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.MediaPlayer;

import java.util.ArrayList;
import java.util.List;

import top.teltalio.vlcplayer.listener.MediaListenerEvent;

/**
 * A view that plays one address with libVLC, with the media options given, and passes libVLC's
 * events on to one MediaListenerEvent. onStop() frees the player; startPlay() makes a new one.
 */
public class VlcVideoView extends TextureView {
    private final List<String> options = new ArrayList<>();
    private MediaListenerEvent listener;
    private LibVLC libVlc;
    private MediaPlayer player;
    private String path;

    public VlcVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaListenerEvent(MediaListenerEvent listener) {
        this.listener = listener;
    }

    /**
     * Options accumulate across calls and are never cleared here, so each later startPlay applies
     * all of them, duplicates included.
     */
    public void addOption(List<String> options) {
        this.options.addAll(options);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void startPlay() {
        if (player == null) {
            libVlc = new LibVLC(getContext(), new ArrayList<>());
            player = new MediaPlayer(libVlc);
            player.setEventListener(this::onEvent);
        }
        Media media = new Media(libVlc, Uri.parse(path));
        for (String option : options) media.addOption(option);
        player.setMedia(media);
        // The media has been handed to the player, so this view's own reference is released
        // straight away.
        media.release();
        player.play();
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public void setMute() {
        if (player != null) player.setVolume(0);
    }

    public void onStop() {
        if (player == null) return;
        player.stop();
        player.release();
        libVlc.release();
        player = null;
    }

    private void onEvent(MediaPlayer.Event event) {
        if (listener == null || player == null) return;
        // Read once per event, before the switch, and passed to every callback that takes a
        // playing flag; events not named in the switch are dropped.
        boolean playing = player.isPlaying();
        switch (event.type) {
            case MediaPlayer.Event.Opening:
                listener.eventPlayInit(playing);
                break;
            case MediaPlayer.Event.Buffering:
                listener.eventBuffing(event.type, event.getBuffering());
                break;
            case MediaPlayer.Event.Playing:
                listener.eventPlay(playing);
                break;
            case MediaPlayer.Event.Stopped:
            case MediaPlayer.Event.EndReached:
                listener.eventStop(playing);
                break;
            case MediaPlayer.Event.EncounteredError:
                listener.eventError(event.type, playing);
                break;
        }
    }
}
