/*
 * Calls CrashHandler.handleException directly and checks that its crash directory gains exactly
 * one file whose text holds the exception's class and message and a MODEL= field.
 */
package app.util2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;

import java.io.File;
import java.nio.file.Files;

/** An uncaught exception leaves a crash report file. */
@RunWith(AppTestRunner.class)
public class CrashHandlerTest {
    @Test
    public void writesReport() throws Exception {
        CrashHandler handler = CrashHandler.getInstance();
        File dir = new File(handler.crashDir);
        File[] before = dir.listFiles();
        // listFiles gives null when the directory does not exist yet, which counts as zero files.
        int count = before == null ? 0 : before.length;

        assertTrue(handler.handleException(new IllegalStateException("boom")));

        File[] after = dir.listFiles();
        assertEquals(count + 1, after.length);
        // The last entry of the listing is read as the new report.
        String report = new String(Files.readAllBytes(after[after.length - 1].toPath()));
        assertTrue(report.contains("IllegalStateException: boom"));
        assertTrue(report.contains("MODEL="));
    }
}
