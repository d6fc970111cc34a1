/*
 * Gson fills the public fields from the data, error and header keys; data carries only a msg
 * string.
 */
package com.android.live.pay.bean;

import com.google.gson.annotations.SerializedName;

public class PostPaypalMeSuccessBean {

    @SerializedName("data")
    public DataBean data;
    @SerializedName("error")
    public String error;
    @SerializedName("header")
    public String header;

    public static class DataBean {

        @SerializedName("msg")
        public String msg;
    }
}
