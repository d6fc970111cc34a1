/*
 * Holds a Serializable response for an online account renewal: error, header and code strings plus
 * a data part with order details (sign, money, uid, info, type) and a long expiry. Only getters
 * and setters move values in and out, and getCode is the only accessor that substitutes a value
 * for null.
 */
package com.android.live.pay.bean;

import java.io.Serializable;

public class RenewalAccountOnlineBean implements Serializable {

    /**
     * Fixed version id so Java serialization of a stored instance still matches this class layout.
     */
    private static final long serialVersionUID = 333333331111213L;

    private DataBean data;
    private String error;
    private String header;
    private String code;

    /**
     * Maps a null code to "", so callers can compare or test length without a null check.
     */
    public String getCode() {
        return code == null ? "" : code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public DataBean getData() {
        return data;
    }

    public String getError() {
        return error;
    }

    public String getHeader() {
        return header;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHeader(String header) {
        this.header = header;
    }

        /**
         * Serializable too, because Java serialization of the outer object also writes this field.
         */
        public static class DataBean implements Serializable{
        private static final long serialVersionUID = 333333331111214L;

        private long expire;
        /**
         * Each order string starts as "", so a fresh DataBean returns "" rather than null until
         * something else is stored.
         */
        private String order_sign="";
        private String order_money="";
        private String order_uid="";
        private String order_info="";
        private String paypal_type="";

        public long getExpire() {
            return expire;
        }

        public String getOrder_info() {
            return order_info;
        }

        public String getOrder_money() {
            return order_money;
        }

        public String getOrder_sign() {
            return order_sign;
        }

        public String getOrder_uid() {
            return order_uid;
        }

        public String getPaypal_type() {
            return paypal_type;
        }

        /**
         * Takes an int although the field is a long, so this setter can only store values in the
         * int range; the value is widened on assignment.
         */
        public void setExpire(int expire) {
            this.expire = expire;
        }

        public void setOrder_info(String order_info) {
            this.order_info = order_info;
        }

        public void setOrder_money(String order_money) {
            this.order_money = order_money;
        }

        public void setOrder_sign(String order_sign) {
            this.order_sign = order_sign;
        }

        public void setOrder_uid(String order_uid) {
            this.order_uid = order_uid;
        }

        public void setPaypal_type(String paypal_type) {
            this.paypal_type = paypal_type;
        }
    }
}
