/*
 * Holds an account registration response: code, header and error strings, plus a DataBean with
 * account, combo, expire_time and password strings. Only getCode replaces a null value; every
 * other getter returns its field as stored, null included.
 */
package com.android.live.bean;

public class RegisterAccountBean {
    private String code;
    private DataBean data;
    private String error;
    private String header;

    public static class DataBean {
        private String account;
        private String combo;
        /**
         * Kept as a string, so any time comparison must parse it first.
         */
        private String expire_time;
        private String password;

        public String getAccount() {
            return this.account;
        }

        public String getCombo() {
            return this.combo;
        }

        public String getExpire_time() {
            return this.expire_time;
        }

        public String getPassword() {
            return this.password;
        }

        public void setAccount(String account) {
            this.account = account;
        }

        public void setCombo(String combo) {
            this.combo = combo;
        }

        public void setExpire_time(String expireTime) {
            this.expire_time = expireTime;
        }

        public void setPassword(String password) {
            this.password = password;
        }
    }

    public String getCode() {
        // Null becomes "", so callers can compare the result with equals without a null check; a
        // missing code and a code of "" read the same.
        String code = this.code;
        return code == null ? "" : code;
    }

    public DataBean getData() {
        return this.data;
    }

    public String getError() {
        return this.error;
    }

    public String getHeader() {
        return this.header;
    }

    public void setCode(String code) {
        this.code = code;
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
}
