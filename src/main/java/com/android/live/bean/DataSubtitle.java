/*
 * Pairs a name string with an int subtitle value, both set by the only constructor and replaceable
 * through the setters.
 */
package com.android.live.bean;

public class DataSubtitle {
    private String name;
    private int subtitle;

    public DataSubtitle(String name, int subtitle) {
        this.name = name;
        this.subtitle = subtitle;
    }

    public String getName() {
        return this.name;
    }

    public int getSubtitle() {
        return this.subtitle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSubtitle(int subtitle) {
        this.subtitle = subtitle;
    }
}
