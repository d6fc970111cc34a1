/*
 * Holds one update reply as a data part plus error and header strings, each with a plain getter
 * and setter and no checks, so every field stays null until it is set. The nested DataBean carries
 * the update details as eight strings. Even ver and force_update are kept as text, so callers must
 * parse or compare them themselves. Neither class copies, trims, validates or converts what it is
 * given.
 */
package com.android.live.bean;

public final class UpdateBean {

    private DataBean data;
    private String error;
    private String header;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    /**
     * Static nested class, so a DataBean can be built and filled without an UpdateBean. Its
     * accessor names keep the underscores of the fields as written, such as getSave_position and
     * getForce_update.
     */
    public static class DataBean {

        private String content;
        private String ver;
        private String save_position;
        private String force_update;
        private String url;
        private String md5;
        private String classes;
        private String type;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getVer() {
            return ver;
        }

        public void setVer(String ver) {
            this.ver = ver;
        }

        public String getSave_position() {
            return save_position;
        }

        public void setSave_position(String save_position) {
            this.save_position = save_position;
        }

        public String getForce_update() {
            return force_update;
        }

        public void setForce_update(String force_update) {
            this.force_update = force_update;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public String getClasses() {
            return classes;
        }

        public void setClasses(String classes) {
            this.classes = classes;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }
    }
}
