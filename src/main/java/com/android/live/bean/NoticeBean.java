/*
 * Holds a notice response: header and error strings, and a DataBean with content, exp_content,
 * probation and version strings plus an int display_second. All members are plain fields with
 * getters and setters. Any field not set stays null, except display_second, which stays 0.
 */
package com.android.live.bean;

public class NoticeBean {
    private DataBean data;
    private String error;
    private String header;

    public static class DataBean {
        private String content;
        /**
         * This is the only int in DataBean; it reads 0 when unset.
         */
        private int display_second;
        private String exp_content;
        /**
         * probation and version are kept as strings, so any numeric comparison on them needs
         * parsing first.
         */
        private String probation;
        private String version;

        public String getContent() {
            return this.content;
        }

        public int getDisplay_second() {
            return this.display_second;
        }

        public String getExp_content() {
            return this.exp_content;
        }

        public String getProbation() {
            return this.probation;
        }

        public String getVersion() {
            return this.version;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setDisplay_second(int displaySecond) {
            this.display_second = displaySecond;
        }

        public void setExp_content(String expContent) {
            this.exp_content = expContent;
        }

        public void setProbation(String probation) {
            this.probation = probation;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Null until setData runs, so a chain such as getData().getContent() needs a null check first.
     */
    public DataBean getData() {
        return this.data;
    }

    public String getError() {
        return this.error;
    }

    public String getHeader() {
        return this.header;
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
