/*
 * Initialises Logger with a default LogConfig and logs one warning. It then checks, through the
 * lines ShadowLog captured, that the warning reached android.util.Log at WARN level as millis,
 * level name, tag and message joined by pipes.
 */
package app.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

import logging.Logger;
import logging.LogConfig;

/** The logger writes each line as millis|LEVEL|tag|message. */
@RunWith(RobolectricTestRunner.class)
public class LogLineFormatterTest {
    @Test
    public void loggerLinesAreFormatted() {
        // The app turns logging off; a default config writes every level.
        Logger.init(new LogConfig.Builder().build());
        Logger.warn("Formatted", "hello");

        // Only lines logged under this tag are returned, so log lines from other code cannot shift
        // index 0.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Formatted");
        assertEquals(Log.WARN, logs.get(0).type);
        // \d+ accepts whatever millisecond count the line starts with. The pipes are escaped
        // because a bare | is alternation in a regex. The message argument shows the actual line
        // if the match fails.
        assertTrue(logs.get(0).msg, logs.get(0).msg.matches("\\d+\\|WARN\\|Formatted\\|hello"));
    }
}
