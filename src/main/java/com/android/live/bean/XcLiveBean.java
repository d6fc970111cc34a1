package com.android.live.bean;

import d7.c_2;

/**
 * Every field is public and either boxed or Object, so each may be null. Check epgChannelId's
 * runtime type before using it.
 */
public class XcLiveBean {

    @c_2("num")
    public Integer num;

    @c_2("name")
    public String name;

    @c_2("stream_type")
    public String streamType;

    @c_2("stream_id")
    public Integer streamId;

    @c_2("stream_icon")
    public String streamIcon;

    @c_2("epg_channel_id")
    public Object epgChannelId;

    @c_2("added")
    public String added;

    @c_2("category_id")
    public String categoryId;

    @c_2("custom_sid")
    public String customSid;

    @c_2("tv_archive")
    public Integer tvArchive;

    @c_2("direct_source")
    public String directSource;

    @c_2("tv_archive_duration")
    public Integer tvArchiveDuration;
}
