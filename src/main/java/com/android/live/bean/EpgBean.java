/*
 * Groups a channel string and an epg string with a list of dated entries of EpgDataBean's
 * ItemsBean type, so the per-date shape parsed there can be attached to one channel.
 */
package com.android.live.bean;

import java.util.List;

public class EpgBean {
    private String channel;
    private String epg;
    /**
     * Null until setEpgList runs; the getter returns this same list reference, so changes made
     * through it show up here.
     */
    private List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> epgList;

    public String getChannel() {
        return this.channel;
    }

    public String getEpg() {
        return this.epg;
    }

    public List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> getEpgList() {
        return this.epgList;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setEpg(String epg) {
        this.epg = epg;
    }

    public void setEpgList(List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> epgList) {
        this.epgList = epgList;
    }
}
