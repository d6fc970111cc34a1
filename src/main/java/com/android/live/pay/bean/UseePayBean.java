package com.android.live.pay.bean;

import d7.c_2;

/**
 * Response whose URL sits two levels deep, at data.data.url. Both inner levels may be null.
 */
public class UseePayBean {

    @c_2("data")
    public DataBean data;
    @c_2("error")
    public String error;
    @c_2("header")
    public String header;

    public static class DataBean {

        @c_2("data")
        public DataBean2 data;
        /**
         * A primitive, so it reads false when never set.
         */
        @c_2("status")
        public boolean status;

        public static class DataBean2 {

            @c_2("url")
            public String url;
        }
    }
}
