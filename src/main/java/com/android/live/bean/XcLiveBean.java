/*
 * Describes one live stream entry. Each public field is bound by Gson's @SerializedName to a
 * snake_case JSON key, so renaming a Java field leaves the JSON mapping unchanged. Boxed Integer
 * fields stay null when their key is absent.
 */
package com.android.live.bean;

import com.google.gson.annotations.SerializedName;

public class XcLiveBean {

    @SerializedName("num")
    public Integer num;

    @SerializedName("name")
    public String name;

    @SerializedName("stream_type")
    public String streamType;

    @SerializedName("stream_id")
    public Integer streamId;

    @SerializedName("stream_icon")
    public String streamIcon;

    /**
     * Typed as Object, so Gson fills it with whatever JSON type arrives: a string stays a String,
     * a number becomes a Double, and null stays null.
     */
    @SerializedName("epg_channel_id")
    public Object epgChannelId;

    @SerializedName("added")
    public String added;

    @SerializedName("category_id")
    public String categoryId;

    @SerializedName("custom_sid")
    public String customSid;

    @SerializedName("tv_archive")
    public Integer tvArchive;

    @SerializedName("direct_source")
    public String directSource;

    @SerializedName("tv_archive_duration")
    public Integer tvArchiveDuration;
}
