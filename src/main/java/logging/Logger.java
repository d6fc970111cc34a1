/*
 * Static front for logging. Every level method passes a level and tag to write, which filters the
 * line against the current LogConfig, can prefix the thread name, formats the line and prints it.
 * The config is shared static state that init replaces; until init runs, the Builder defaults
 * apply. The formatter is looked up in ModuleManager on every call, so a formatter registered
 * later is used at once.
 */
package logging;

import android.util.Log;

import app.log.LineFormatter;
import app.log.LogLineFormatter;
import module.ModuleManager;

/**
 * The app's logger: static calls that write one line each through android.util.Log, formatted by the
 * LineFormatter registered with ModuleManager (LogLineFormatter by default), when the level reaches the configured one.
 */
public final class Logger {
    /**
     * Replaced as a whole by init; every write reads whatever config is here at that moment.
     */
    private static LogConfig config = new LogConfig.Builder().build();
    private static final LineFormatter DEFAULT_FORMATTER = new LogLineFormatter();

    private Logger() {
    }

    public static void init(LogConfig logConfig) {
        config = logConfig;
    }

    public static String getTag() {
        return config.tag;
    }

    public static void log(String msg) {
        write(LogLevels.DEBUG, config.tag, msg);
    }

    public static void log(String tag, String msg) {
        write(LogLevels.DEBUG, tag, msg);
    }

    public static void verbose(String msg) {
        write(LogLevels.VERBOSE, config.tag, msg);
    }

    public static void debug(String msg) {
        write(LogLevels.DEBUG, config.tag, msg);
    }

    public static void d(String msg) {
        debug(msg);
    }

    public static void info(String msg) {
        write(LogLevels.INFO, config.tag, msg);
    }

    public static void info(String tag, String msg) {
        write(LogLevels.INFO, tag, msg);
    }

    public static void i(String msg) {
        info(msg);
    }

    public static void warn(String msg) {
        write(LogLevels.WARN, config.tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(LogLevels.WARN, tag, msg);
    }

    public static void error(String msg) {
        write(LogLevels.ERROR, config.tag, msg);
    }

    /** Logs a message code, e.g. a Handler's msg.what. */
    public static void logCode(int code) {
        write(LogLevels.DEBUG, config.tag, "code " + code);
    }

    public static long timestamp() {
        return System.currentTimeMillis();
    }

    /** "Class.method(File:line)" of the code that called the method that calls this. */
    public static String getCaller() {
        // Depth counts from the top of getStackTrace's array. frame adds one frame of its own,
        // which is why getCallerName reaches the same caller with index 3.
        return frame(4);
    }

    public static String getCallerName() {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        return stack.length > 3 ? stack[3].getMethodName() : "";
    }

    public static String callerInfo() {
        return frame(4);
    }

    /** Where the current method is, "Class.method(File:line)". */
    public static String getTraceInfo() {
        return frame(3);
    }

    private static String frame(int depth) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        // A stack shorter than the depth gives an empty string instead of an index error.
        if (stack.length <= depth) return "";
        StackTraceElement e = stack[depth];
        return e.getClassName() + "." + e.getMethodName() + "(" + e.getFileName() + ":" + e.getLineNumber() + ")";
    }

    private static void write(int level, String tag, String msg) {
        // For example, with logLevel INFO (4) a DEBUG (3) line is dropped here; Integer.MAX_VALUE
        // drops every line.
        if (level < config.logLevel) return;
        String text = config.threadInfo ? "[" + Thread.currentThread().getName() + "] " + msg : msg;
        LineFormatter formatter = ModuleManager.getInstance().get(LineFormatter.class);
        // ModuleManager.get returns null when no LineFormatter is registered or it can't be
        // created.
        if (formatter == null) formatter = DEFAULT_FORMATTER;
        Log.println(level, tag, formatter.format(System.currentTimeMillis(), level, tag, text).toString());
    }
}
