/*
 * Holds a response whose data part carries a qrcode string and a url string, next to error and
 * header strings. Values are only stored and returned through plain getters and setters; nothing
 * here checks or parses them.
 */
package com.android.live.pay.bean;

public class BuyLiveOrderPayUrlBean {

    private DataBean data;
    private String error;
    private String header;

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
     * Nested payload; getData() returns null until setData or a deserializer fills it.
     */
    public static class DataBean {

        private String qrcode;
        private String url;

        public String getQrcode() {
            return qrcode;
        }

        public String getUrl() {
            return url;
        }

        public void setQrcode(String qrcode) {
            this.qrcode = qrcode;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
