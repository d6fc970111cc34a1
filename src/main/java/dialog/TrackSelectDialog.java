/*
 * Adapts TrackDialog to track ids. The constructor turns the current audio and subtitle ids into
 * list positions. The adapter listener turns a clicked position back into that entry's id before
 * calling Listener.
 */
package dialog;

import android.content.Context;

import com.android.live.bean.DataAudio;
import com.android.live.bean.DataSubtitle;

import java.util.ArrayList;
import java.util.List;

/**
 * The track choice of the ExoPlayer screen: the same lists as TrackDialog, but it speaks in the
 * ids the entries carry (the player's track indices), not in list positions. An entry with id -1
 * stands for "no track" and is not reported.
 */
public class TrackSelectDialog extends TrackDialog {

    /** Only picks are reported; the focus callbacks are never called (TrackDialog reports picks alone). */
    public interface Listener {
        void onAudioTrackFocused(int track);

        void onSubtitleTrackFocused(int track);

        void onAudioTrackSelected(int track);

        void onSubtitleTrackSelected(int track);
    }

    public TrackSelectDialog(Context context, ArrayList<DataAudio> audios, ArrayList<DataSubtitle> subtitles,
                             int audioTrack, int subtitleTrack, Listener listener) {
        // TrackDialog takes the subtitle position before the audio one, the reverse of this
        // constructor's parameters, which is why the order is swapped here.
        super(context, audios, subtitles, position(subtitles, subtitleTrack), position(audios, audioTrack),
                new OnTrackSelectedListener() {
                    @Override
                    public void onPlayModeSelected(int index) {
                    }

                    @Override
                    public void onScaleModeSelected(int index) {
                    }

                    @Override
                    public void onSubtitleSelected(int index) {
                        int track = subtitles.get(index).getSubtitle();
                        // Any negative id is dropped, not only -1, so clicking such an entry
                        // reports nothing.
                        if (track >= 0) listener.onSubtitleTrackSelected(track);
                    }

                    @Override
                    public void onAudioSelected(int index) {
                        int track = audios.get(index).getAudio();
                        if (track >= 0) listener.onAudioTrackSelected(track);
                    }
                });
    }

    private static int position(List<?> tracks, int id) {
        for (int i = 0; i < tracks.size(); i++) {
            Object track = tracks.get(i);
            // The lists must hold only DataAudio or DataSubtitle, or the cast throws
            // ClassCastException. Audio ids [-1, 0, 3] with id 3 give position 2. An id that is
            // not present gives -1, so no row is checked.
            int trackId = track instanceof DataAudio ? ((DataAudio) track).getAudio() : ((DataSubtitle) track).getSubtitle();
            if (trackId == id) return i;
        }
        return -1;
    }
}
