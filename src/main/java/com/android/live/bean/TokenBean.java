/*
 * Holds a token response's error, expire, header, mac and token strings with plain getters and
 * setters. Every field stays null until set, and because expire is a string, any expiry check must
 * parse it first.
 */
package com.android.live.bean;

public class TokenBean {
    private String error;
    private String expire;
    private String header;
    private String mac;
    private String token;

    public String getError() {
        return this.error;
    }

    public String getExpire() {
        return this.expire;
    }

    public String getHeader() {
        return this.header;
    }

    public String getMac() {
        return this.mac;
    }

    public String getToken() {
        return this.token;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setExpire(String expire) {
        this.expire = expire;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
