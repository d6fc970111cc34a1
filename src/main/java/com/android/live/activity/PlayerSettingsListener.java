/*
 * Applies track choices from TrackDialog to the activity's VLC player and stores the chosen
 * indices, which onMoreItemClick passes to the next dialog. Choices are ignored when no VLC player
 * exists, and scale and play-mode choices do nothing.
 */
package com.android.live.activity;

import dialog.TrackDialog;

public class PlayerSettingsListener implements TrackDialog.OnTrackSelectedListener {
    private final LiveActivity activity;

    public PlayerSettingsListener(LiveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScaleModeSelected(int position) {
    }

    @Override
    public void onPlayModeSelected(int scale) {
    }

    @Override
    public void onSubtitleSelected(int subId) {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.setSubtitleTrack(subId);
            activity.mediaPlayer.subtitleTrackIndex = subId;
        }
    }

    @Override
    public void onAudioSelected(int audio) {
        if (activity.mediaPlayer != null) {
            activity.mediaPlayer.setAudioTrack(audio);
            activity.mediaPlayer.audioTrackIndex = audio;
        }
    }
}
