/*
 * Constants carry the android.util.Log priority numbers, so Logger passes them to Log.println
 * unchanged; label turns a number into printable text.
 */
package logging;

/** Log levels, with the values of android.util.Log, and their labels. */
public final class LogLevels {
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;

    private LogLevels() {
    }

    public static String label(int level) {
        switch (level) {
            case VERBOSE:
                return "VERBOSE";
            case DEBUG:
                return "DEBUG";
            case INFO:
                return "INFO";
            case WARN:
                return "WARN";
            case ERROR:
                return "ERROR";
            default:
                // Unknown numbers still get a label; for example, label(7) gives "LEVEL7".
                return "LEVEL" + level;
        }
    }
}
