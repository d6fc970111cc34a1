/*
 * Immutable pair: both values are set once by the constructor, so a different track needs a new
 * instance.
 */
package com.android.live.bean;

/** An audio track as the players list it: a display name and the player's id for it. */
public class DataAudio {
    private final String name;
    private final int audio;

    public DataAudio(String name, int audio) {
        this.name = name;
        this.audio = audio;
    }

    public String getName() {
        return this.name;
    }

    public int getAudio() {
        return this.audio;
    }
}
