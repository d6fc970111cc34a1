package com.android.live.bean;

/** One row of the select dialog. */
public class SelectBean {
    private final String title;

    public SelectBean(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
