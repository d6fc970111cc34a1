package com.android.live.bean;

/** An audio track offered in the track menus: its display name and the player's track id. */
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
