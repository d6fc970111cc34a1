/*
 * Wraps one String value; getValue returns "" when the value is null, so callers always get a
 * non-null string.
 */
package com.android.live.bean;

public class ToSd {
    String Value;

    public ToSd(String value) {
        this.Value = value;
    }

    public String getValue() {
        String value = this.Value;
        return value == null ? "" : value;
    }

    public void setValue(String value) {
        this.Value = value;
    }
}
