/*
 * Holds the reply to an account check, split into server details and user details. Each part is a
 * static nested class with plain getters and setters. Nothing here parses or validates, so fields
 * stay null, or 0 and false for the primitives, until they are set. Most values are Strings,
 * including ports, counts, expiry and the trial marker. The exceptions are timestamp_now and auth,
 * which are ints, process, which is a boolean, and allowed_output_formats, which is a list. Getter
 * and setter names repeat the underscore field names exactly as written.
 */
package com.android.live.bean;

import java.util.List;

public final class XcAccountVerifyBean {

    /**
     * server_info and user_info are set independently, so either one may be null while the other
     * is filled.
     */
    private ServerInfoBean server_info;
    private UserInfoBean user_info;

    public ServerInfoBean getServer_info() {
        return server_info;
    }

    public void setServer_info(ServerInfoBean server_info) {
        this.server_info = server_info;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoBean user_info) {
        this.user_info = user_info;
    }

    /**
     * port, https_port and rtmp_port are kept as text, so callers convert them before using them
     * as numbers. time_now is also a string, while timestamp_now is numeric.
     */
    public static class ServerInfoBean {

        private String url;
        private String port;
        private String https_port;
        private String server_protocol;
        private String rtmp_port;
        /**
         * An int holds at most 2147483647, so this field can only carry timestamps up to that
         * value.
         */
        private int timestamp_now;
        private String time_now;
        private boolean process;
        private String timezone;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPort() {
            return port;
        }

        public void setPort(String port) {
            this.port = port;
        }

        public String getHttps_port() {
            return https_port;
        }

        public void setHttps_port(String https_port) {
            this.https_port = https_port;
        }

        public String getServer_protocol() {
            return server_protocol;
        }

        public void setServer_protocol(String server_protocol) {
            this.server_protocol = server_protocol;
        }

        public String getRtmp_port() {
            return rtmp_port;
        }

        public void setRtmp_port(String rtmp_port) {
            this.rtmp_port = rtmp_port;
        }

        public int getTimestamp_now() {
            return timestamp_now;
        }

        public void setTimestamp_now(int timestamp_now) {
            this.timestamp_now = timestamp_now;
        }

        public String getTime_now() {
            return time_now;
        }

        public void setTime_now(String time_now) {
            this.time_now = time_now;
        }

        public boolean isProcess() {
            return process;
        }

        public void setProcess(boolean process) {
            this.process = process;
        }

        public String getTimezone() {
            return timezone;
        }

        public void setTimezone(String timezone) {
            this.timezone = timezone;
        }
    }

    /**
     * auth is the only numeric field. status, exp_date, is_trial, active_cons and max_connections
     * are strings, so comparing them directly is textual: for example, "10" sorts before "9".
     */
    public static class UserInfoBean {

        private String username;
        private String password;
        private String message;
        /**
         * auth is 0 when it has never been set, so an unset value cannot be told apart from an
         * explicit 0.
         */
        private int auth;
        private String status;
        private String exp_date;
        private String is_trial;
        private String active_cons;
        private String created_at;
        private String max_connections;
        private List<String> allowed_output_formats;

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getPassword() {
            return password;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public int getAuth() {
            return auth;
        }

        public void setAuth(int auth) {
            this.auth = auth;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getExp_date() {
            return exp_date;
        }

        public void setExp_date(String exp_date) {
            this.exp_date = exp_date;
        }

        public String getIs_trial() {
            return is_trial;
        }

        public void setIs_trial(String is_trial) {
            this.is_trial = is_trial;
        }

        public String getActive_cons() {
            return active_cons;
        }

        public void setActive_cons(String active_cons) {
            this.active_cons = active_cons;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public String getMax_connections() {
            return max_connections;
        }

        public void setMax_connections(String max_connections) {
            this.max_connections = max_connections;
        }

        /**
         * Returns the stored list itself, so changes made through it show up in this bean.
         */
        public List<String> getAllowed_output_formats() {
            return allowed_output_formats;
        }

        /**
         * Stores the caller's list reference as it is. Later changes to that list are visible
         * through the getter, and null is accepted.
         */
        public void setAllowed_output_formats(List<String> allowed_output_formats) {
            this.allowed_output_formats = allowed_output_formats;
        }
    }
}
