package com.android.live.pay.bean;

import d7.c_2;

/**
 * Response with data, error and header. The data part holds only a message.
 */
public class PostPaypalMeSuccessBean {

    @c_2("data")
    public DataBean data;
    @c_2("error")
    public String error;
    @c_2("header")
    public String header;

    public static class DataBean {

        @c_2("msg")
        public String msg;
    }
}
