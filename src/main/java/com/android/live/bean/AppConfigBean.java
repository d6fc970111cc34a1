package com.android.live.bean;

import d7.c_2;

public class AppConfigBean {
    @c_2("header")
    public String header;
    @c_2("error")
    public String error;
    @c_2("data")
    public DataBean data;


    /**
     * No field has a default, so each stays null until assigned; callers must null-check before
     * use.
     */
    public static class DataBean {
        @c_2("vip_img")
        public String vipImg;
        @c_2("paypal_img")
        public String paypalImg;
        @c_2("whatsapp_1_img")
        public String whatsapp1Img;
        @c_2("whatsapp_2_img")
        public String whatsapp2Img;
        @c_2("phone_1")
        public String phone1; // 电话号码
        @c_2("scan_pay_img")
        public String scanPayImg;
        @c_2("website")
        public String website;
        @c_2("email")
        public String email;

    }
}
