/*
 * Mutable holder for one channel's epg, icon, name and timeshift URL strings, made Comparable by
 * name so lists of channels can be sorted with String.compareTo order.
 */
package com.android.live.bean;

public final class ChannelBean implements Comparable<ChannelBean> {

    private String epg;
    private String icon;
    private String name;
    private String timeshiftUrl;

    /**
     * Leaves every field null until a setter runs; compareTo needs name to be set on both beans
     * being compared.
     */
    public ChannelBean() {
    }

    /**
     * The arguments come in the order epg, name, icon, timeshiftUrl, which is not the order the
     * fields are declared in.
     */
    public ChannelBean(String epg, String name, String icon, String timeshiftUrl) {
        this.epg = epg;
        this.name = name;
        this.icon = icon;
        this.timeshiftUrl = timeshiftUrl;
    }

    @Override
    public int compareTo(ChannelBean channelBean) {
        // This is a case-sensitive comparison by UTF-16 code unit, so "Zee" sorts before "abc".
        return name.compareTo(channelBean.name);
    }

    public String getEpg() {
        return epg;
    }

    public String getIcon() {
        return icon;
    }

    public String getName() {
        return name;
    }

    public String getTimeshiftUrl() {
        return timeshiftUrl;
    }

    public void setEpg(String epg) {
        this.epg = epg;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTimeshiftUrl(String timeshiftUrl) {
        this.timeshiftUrl = timeshiftUrl;
    }
}
