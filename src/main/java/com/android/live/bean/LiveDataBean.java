/*
 * Describes one live channel entry: category name and id, channel name and id, a tvId, play and
 * logo URLs, an epg name, a flag, a playback status, a user string and a keyId. Identity rests on
 * tvId alone, since equals and hashCode both use only tvId. Two beans with the same tvId but
 * different URLs are therefore equal, and they collapse into one entry in a HashSet or as HashMap
 * keys. The three constructors fill different sets of fields: the two that take a user differ in
 * whether flag is passed in or forced to 0.
 */
package com.android.live.bean;

public class LiveDataBean {
    private String category;
    private int categoryId;
    private String channel;
    private int channelId;
    private String epgName;
    private int flag;
    private String logoUrl;
    private String playUrl;
    /**
     * Left at 0 by the first public constructor.
     */
    private int playbackStatus;
    private int tvId;
    /**
     * The "" default means the constructor that takes no user argument leaves this as an empty
     * string, not null.
     */
    private String user = "";
    /**
     * No constructor sets keyId, so it stays 0 until setKeyId runs.
     */
    private int keyId;

    /**
     * Leaves user as "", and playbackStatus and keyId as 0.
     */
    public LiveDataBean(String category, int categoryId, String channel, int channelId, int tvId, String playUrl, String logoUrl, String epgName, int flag) {
        this.category = category;
        this.categoryId = categoryId;
        this.channel = channel;
        this.channelId = channelId;
        this.tvId = tvId;
        this.playUrl = playUrl;
        this.logoUrl = logoUrl;
        this.epgName = epgName;
        this.flag = flag;
    }

    /**
     * Because it is private, only code inside this class can call it; it is the only constructor
     * that sets user, flag and playbackStatus together.
     */
    private LiveDataBean(String user, String category, int categoryId, String channel, int channelId, int tvId, String playUrl, String logoUrl, String epgName, int flag, int playbackStatus) {
        this.user = user;
        this.category = category;
        this.categoryId = categoryId;
        this.channel = channel;
        this.channelId = channelId;
        this.tvId = tvId;
        this.playUrl = playUrl;
        this.logoUrl = logoUrl;
        this.epgName = epgName;
        this.flag = flag;
        this.playbackStatus = playbackStatus;
    }

    /**
     * Takes the same parameters as the private constructor without flag, and sets flag to 0. A
     * call with ten arguments starting with a user string matches this one, while eleven arguments
     * match the private one.
     */
    public LiveDataBean(String user, String category, int categoryId, String channel, int channelId, int tvId, String playUrl, String logoUrl, String epgName, int playbackStatus) {
        this.user = user;
        this.category = category;
        this.categoryId = categoryId;
        this.channel = channel;
        this.channelId = channelId;
        this.tvId = tvId;
        this.playUrl = playUrl;
        this.logoUrl = logoUrl;
        this.epgName = epgName;
        this.flag = 0;
        this.playbackStatus = playbackStatus;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Comparing getClass instead of using instanceof means an instance of a subclass never
        // equals a plain LiveDataBean, which keeps equals symmetric.
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Only tvId decides equality: two beans with tvId 7 are equal even if their playUrls
        // differ.
        return this.tvId == ((LiveDataBean) obj).tvId;
    }

    public String getCategory() {
        return this.category;
    }

    public int getCategoryId() {
        return this.categoryId;
    }

    public String getChannel() {
        return this.channel;
    }

    public int getChannelId() {
        return this.channelId;
    }

    public String getEpgName() {
        return this.epgName;
    }

    public int getFlag() {
        return this.flag;
    }

    public int getKeyId() {
        return this.keyId;
    }

    public String getLogoUrl() {
        return this.logoUrl;
    }

    public String getPlayUrl() {
        return this.playUrl;
    }

    public int getPlaybackStatus() {
        return this.playbackStatus;
    }

    public int getTvId() {
        return this.tvId;
    }

    public String getUser() {
        return this.user;
    }

    @Override
    public int hashCode() {
        // Returning tvId keeps hashCode consistent with equals, because equal beans share a tvId
        // and so share a hash. If tvId changes while the bean is in a hash collection, the bean
        // stays in the bucket for its old hash.
        return this.tvId;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setChannelId(int channelId) {
        this.channelId = channelId;
    }

    public void setEpgName(String epgName) {
        this.epgName = epgName;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setKeyId(int keyId) {
        this.keyId = keyId;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    public void setPlaybackStatus(int playbackStatus) {
        this.playbackStatus = playbackStatus;
    }

    /**
     * Change this only while the bean is not stored in a hash-based collection, since both
     * hashCode and equals depend on it.
     */
    public void setTvId(int tvId) {
        this.tvId = tvId;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
