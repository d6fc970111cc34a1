/*
 * Turns a timestamp, level, tag and message into one log line.
 */
package app.log;

public interface LineFormatter {
    CharSequence format(long millis, int level, String tag, String message);
}
