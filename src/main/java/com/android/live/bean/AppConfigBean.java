/*
 * Holds an app configuration response as Gson maps it from JSON: header and error strings at the
 * top level, and a nested DataBean with string values for the vip, paypal, two whatsapp and
 * scan-pay images, a phone number, a website and an email.
 */
package com.android.live.bean;

import com.google.gson.annotations.SerializedName;

public class AppConfigBean {
    @SerializedName("header")
    public String header;
    @SerializedName("error")
    public String error;
    @SerializedName("data")
    public DataBean data;


    /**
     * Each field takes the JSON key named in its SerializedName annotation, and a key missing from
     * the JSON leaves its field null.
     */
    public static class DataBean {
        @SerializedName("vip_img")
        public String vipImg;
        @SerializedName("paypal_img")
        public String paypalImg;
        @SerializedName("whatsapp_1_img")
        public String whatsapp1Img;
        @SerializedName("whatsapp_2_img")
        public String whatsapp2Img;
        @SerializedName("phone_1")
        public String phone1; // 电话号码
        @SerializedName("scan_pay_img")
        public String scanPayImg;
        @SerializedName("website")
        public String website;
        @SerializedName("email")
        public String email;

    }
}
