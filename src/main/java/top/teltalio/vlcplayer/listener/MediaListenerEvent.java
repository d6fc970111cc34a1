/*
 * Callbacks that VlcVideoView makes from its event switch; eventStop covers both stop and end of
 * media, and code carries the libVLC event type.
 */
package top.teltalio.vlcplayer.listener;

/** The events of a VlcVideoView; play tells whether the player is playing when the event comes. */
public interface MediaListenerEvent {
    void eventStop(boolean play);

    void eventPlayInit(boolean play);

    void eventError(int code, boolean play);

    void eventPlay(boolean play);

    void eventBuffing(int code, float percent);
}
