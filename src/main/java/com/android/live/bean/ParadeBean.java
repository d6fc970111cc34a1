package com.android.live.bean;

import d7.c_2;

import java.util.List;
import java.util.Map;

public class ParadeBean {
    @c_2("header")
    public String header;
    @c_2("error")
    public String error;
    @c_2("data")
    public Map<String, List<Parade>> dataMap;

    public Map<String, List<Parade>> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, List<Parade>> dataMap) {
        this.dataMap = dataMap;
    }

    /**
     * Parade is a non-static inner class, so every instance needs an enclosing ParadeBean, as in
     * bean.new Parade(...), and cannot be built on its own.
     */
    public class Parade {
        @c_2("parade_timestamp")
        private long paradeTimestamp;

        @c_2("parade_name")
        private String paradeName;

        @c_2("channel_name")
        private String channelName;

        @c_2("parade")
        private String paradeDescription;

        @c_2("parade_time")
        private String paradeTime;

        public Parade() {
        }

        public String getChannelName() {
            return channelName;
        }

        public String getParadeDescription() {
            return paradeDescription;
        }

        public String getParadeName() {
            return paradeName;
        }

        public String getParadeTime() {
            return paradeTime;
        }

        public long getParadeTimestamp() {
            return paradeTimestamp;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setParadeDescription(String paradeDescription) {
            this.paradeDescription = paradeDescription;
        }

        public void setParadeName(String paradeName) {
            this.paradeName = paradeName;
        }

        public void setParadeTime(String paradeTime) {
            this.paradeTime = paradeTime;
        }

        public void setParadeTimestamp(long paradeTimestamp) {
            this.paradeTimestamp = paradeTimestamp;
        }

        public Parade(long paradeTimestamp, String paradeName, String channelName, String paradeDescription, String paradeTime) {
            this.paradeTimestamp = paradeTimestamp;
            this.paradeName = paradeName;
            this.channelName = channelName;
            this.paradeDescription = paradeDescription;
            this.paradeTime = paradeTime;
        }
    }
}
