/*
 * Holds the settings that Logger reads on every write. Only Builder can create one, because the
 * constructor is package-private. Builder starts from defaults, and each setter returns the
 * builder so calls can be chained.
 */
package logging;

/**
 * Settings of {@link Logger}: the tag, the lowest level that is written, and whether the thread
 * name goes into each line.
 */
public class LogConfig {
    public final String tag;
    public final int logLevel;
    public final boolean threadInfo;

    LogConfig(Builder builder) {
        this.tag = builder.tag;
        this.logLevel = builder.logLevel;
        this.threadInfo = builder.threadInfo;
    }

    public static class Builder {
        /**
         * Defaults are tag "live", VERBOSE so that every level passes Logger's filter, and no
         * thread name.
         */
        private String tag = "live";
        private int logLevel = LogLevels.VERBOSE;
        private boolean threadInfo;

        public Builder tag(String tag) {
            this.tag = tag;
            return this;
        }

        /** Lines below this level are dropped; Integer.MAX_VALUE turns logging off. */
        public Builder logLevel(int logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder enableThreadInfo() {
            this.threadInfo = true;
            return this;
        }

        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
