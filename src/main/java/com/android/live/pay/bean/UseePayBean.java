/*
 * Gson maps a two-level response: the outer data holds a status flag and an inner data object
 * whose only field is a url string, next to top-level error and header strings.
 */
package com.android.live.pay.bean;

import com.google.gson.annotations.SerializedName;

public class UseePayBean {

    @SerializedName("data")
    public DataBean data;
    @SerializedName("error")
    public String error;
    @SerializedName("header")
    public String header;

    public static class DataBean {

        /**
         * Inner object of the same key name; stays null when the response omits it.
         */
        @SerializedName("data")
        public DataBean2 data;
        @SerializedName("status")
        public boolean status;

        public static class DataBean2 {

            @SerializedName("url")
            public String url;
        }
    }
}
