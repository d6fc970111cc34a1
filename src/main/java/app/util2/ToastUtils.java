/*
 * init must run first with the Application, because toasts use that stored context rather than the
 * caller's. Off the main thread, the toast is posted to a Handler on the main looper.
 */
package app.util2;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/** Short toasts from any thread: the toast is shown on the main thread. */
public final class ToastUtils {
    private static Context app;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private ToastUtils() {
    }

    public static void init(Application application) {
        app = application;
    }

    public static void show(CharSequence text) {
        // Before init, or with null text, the call is dropped without notice.
        if (app == null || text == null) return;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, text, Toast.LENGTH_SHORT).show();
        } else {
            MAIN.post(() -> Toast.makeText(app, text, Toast.LENGTH_SHORT).show());
        }
    }

    public static void show(int resId) {
        // The resource is resolved with the application context stored by init, so this also does
        // nothing before init.
        if (app != null) show(app.getString(resId));
    }
}
