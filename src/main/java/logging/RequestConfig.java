package logging;

/**
 * Settings of {@link Logger}: the tag, the lowest level that is written, and whether the thread
 * name goes into each line.
 */
public class RequestConfig {
    public final String tag;
    public final int logLevel;
    public final boolean threadInfo;

    RequestConfig(RequestConfigBuilder builder) {
        this.tag = builder.tag;
        this.logLevel = builder.logLevel;
        this.threadInfo = builder.threadInfo;
    }

    public static class RequestConfigBuilder {
        private String tag = "live";
        private int logLevel = LogLevels.VERBOSE;
        private boolean threadInfo;

        public RequestConfigBuilder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Lines below this level are dropped; Integer.MAX_VALUE turns logging off. */
        public RequestConfigBuilder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public RequestConfigBuilder enableThreadInfo() {
            this.threadInfo = true;
            return this;
        }

        public RequestConfig build() {
            return new RequestConfig(this);
        }
    }
}
