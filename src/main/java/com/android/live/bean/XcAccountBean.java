/*
 * Holds the account settings for an Xc server in public fields with matching accessors. The
 * setters trim their input, and check() decides whether the settings are complete enough to use.
 * Because the fields are public, code can also write them directly, which skips the trimming.
 */
package com.android.live.bean;

import android.text.TextUtils;

import app.util2.AppUtils;

public class XcAccountBean {
    public boolean useOurServer;
    public String username;
    public String password;
    public String Url;
    public String anyName;

    /**
     * The empty-string defaults let check() run on a fresh bean without null handling. A bean
     * built this way stays incomplete until username, password, Url and anyName are filled.
     */
    public XcAccountBean() {
        this.useOurServer = false;
        this.username = "";
        this.password = "";
        this.Url = "";
        this.anyName = "";
    }

    /**
     * True only when username, password and anyName are non-empty and Url passes
     * AppUtils.isValidUrl. useOurServer is not checked.
     */
    public boolean check() {
        if (TextUtils.isEmpty(username) ||
                TextUtils.isEmpty(password) ||
                TextUtils.isEmpty(anyName))
            return false;
        if (!AppUtils.isValidUrl(Url))
            return false;
        return true;
    }

    public String getAnyName() {
        return anyName;
    }

    public String getPassword() {
        return password;
    }

    public String getUrl() {
        return Url;
    }

    public String getUsername() {
        return username;
    }

    public boolean isUseOurServer() {
        return useOurServer;
    }

    public void setAnyName(String anyName) {
        // trim() throws NullPointerException on null, so these setters, unlike the constructors,
        // do not accept null. They also strip spaces, so "  bob " is stored as "bob".
        this.anyName = anyName.trim();
    }


    public void setPassword(String password) {
        this.password = password.trim();
    }

    public void setUrl(String url) {
        this.Url = url.trim();
    }

    public void setUseOurServer(boolean useOurServer) {
        this.useOurServer = useOurServer;
    }

    public void setUsername(String username) {
        this.username = username.trim();
    }

    /**
     * Stores the arguments untrimmed and unchecked, so leading or trailing spaces and nulls
     * survive here but would not pass through the setters.
     */
    public XcAccountBean(boolean useOurServer, String username, String password, String url, String anyName) {
        this.useOurServer = useOurServer;
        this.username = username;
        this.password = password;
        this.Url = url;
        this.anyName = anyName;
    }
}
