/*
 * Joins millis, level label, tag and message with "|". For example, 1234, tag "net" and message
 * "hi" give 1234|<label>|net|hi.
 */
package app.log;

import logging.LogLevels;

public class LogLineFormatter implements LineFormatter{
    @Override
    public CharSequence format(long millis, int level, String tag, String message) {
        return Long.toString(millis) + "|" + LogLevels.label(level) + "|" + tag + "|" + message;
    }
}
