/*
 * Maps a schedule response with Gson: header and error strings, and a JSON data object read as a
 * map from string keys to lists of Parade entries. Each Parade holds a long timestamp, a name, a
 * channel name, a description and a time string. Only dataMap has accessors at the top level;
 * header and error are public fields that are read directly.
 */
package com.android.live.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class ParadeBean {
    @SerializedName("header")
    public String header;
    @SerializedName("error")
    public String error;
    @SerializedName("data")
    public Map<String, List<Parade>> dataMap;

    public Map<String, List<Parade>> getDataMap() {
        return dataMap;
    }

    public void setDataMap(Map<String, List<Parade>> dataMap) {
        this.dataMap = dataMap;
    }

    /**
     * Parade is an inner, non-static class, so each instance is tied to an enclosing ParadeBean
     * and is created from outside as paradeBean.new Parade().
     */
    public class Parade {
        @SerializedName("parade_timestamp")
        private long paradeTimestamp;

        @SerializedName("parade_name")
        private String paradeName;

        @SerializedName("channel_name")
        private String channelName;

        /**
         * The field is named paradeDescription, but it is filled from the JSON key "parade".
         */
        @SerializedName("parade")
        private String paradeDescription;

        @SerializedName("parade_time")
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

        /**
         * The parameters follow the order in which the fields are declared.
         */
        public Parade(long paradeTimestamp, String paradeName, String channelName, String paradeDescription, String paradeTime) {
            this.paradeTimestamp = paradeTimestamp;
            this.paradeName = paradeName;
            this.channelName = channelName;
            this.paradeDescription = paradeDescription;
            this.paradeTime = paradeTime;
        }
    }
}
