/*
 * Mutable record of one account: an int type and eight strings, each with a plain getter and
 * setter. The one-argument constructor fills every string with "", so the getters return non-null
 * until a setter is passed null. The nine-argument constructor stores whatever it receives, nulls
 * included. Nothing is validated, trimmed or derived from other fields.
 */
package com.android.live.bean;

public class UserBean {
    private int type;
    private String anyName;
    private String userName;
    private String password;
    private String url;

    private String status;

    private String expDate;
    private String allowedOutput;
    /**
     * maxConnections, like expDate, is held as text, not as a number or date, so callers convert
     * it before doing arithmetic or comparisons.
     */
    private String maxConnections;

    /**
     * Every string starts as "", so isEmpty-style checks on a bean built this way see blank values
     * instead of failing on null.
     */
    public UserBean(int type) {
        this.type = type;
        this.anyName = "";
        this.userName = "";
        this.password = "";
        this.url = "";

        this.status = "";
        this.expDate = "";
        this.allowedOutput = "";
        this.maxConnections = "";
    }

    public String getAllowedOutput() {
        return allowedOutput;
    }

    public String getAnyName() {
        return anyName;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getMaxConnections() {
        return maxConnections;
    }

    public String getPassword() {
        return password;
    }

    public String getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getUserName() {
        return userName;
    }

    public void setAllowedOutput(String allowedOutput) {
        this.allowedOutput = allowedOutput;
    }

    public void setAnyName(String anyName) {
        this.anyName = anyName;
    }

    public void setExpDate(String expDate) {
        this.expDate = expDate;
    }

    public void setMaxConnections(String maxConnections) {
        this.maxConnections = maxConnections;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Argument order is type, anyName, userName, password, url, status, expDate, allowedOutput,
     * maxConnections. All arguments after type are Strings, so two swapped arguments still compile
     * and land in the wrong fields.
     */
    public UserBean(int type, String anyName, String userName, String password, String url, String status, String expDate, String allowedOutput, String maxConnections) {
        this.type = type;
        this.anyName = anyName;
        this.userName = userName;
        this.password = password;
        this.url = url;
        this.status = status;
        this.expDate = expDate;
        this.allowedOutput = allowedOutput;
        this.maxConnections = maxConnections;
    }
}
