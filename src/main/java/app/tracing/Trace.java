/*
 * Static pass-throughs to android.os.Trace. isEnabled is false below API 29, and each beginSection
 * must be closed by endSection on the same thread.
 */
package app.tracing;

/** Sections of the system trace, on API 18 and above. */
public final class Trace {
    private Trace() {
    }

    public static boolean isEnabled() {
        return android.os.Build.VERSION.SDK_INT >= 29 && android.os.Trace.isEnabled();
    }

    public static void beginSection(String sectionName) {
        android.os.Trace.beginSection(sectionName);
    }

    public static void endSection() {
        android.os.Trace.endSection();
    }
}
