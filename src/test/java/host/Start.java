/*
 * Finds the launcher activity from the package manager's launch intent and builds it with
 * Robolectric. Then, for up to four screens, it runs the main looper for a set time, prints and
 * saves the current screen, and follows the next activity the app started. run() idles the looper.
 * show() prints the screen's texts, toast and dialog and writes the PNG, and print() walks the
 * view tree.
 */
package host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import server.StandInServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): the host's part. The stand-in server runs (AppTestRunner); this
 * launches the manifest's launcher activity under Robolectric, runs the main looper while the
 * login chain goes as far as it can, then prints the texts each screen shows (with its toasts and
 * dialogs) and saves a PNG of each window under target/. Not a test: surefire runs it only when
 * asked for by name.
 */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class Start {
    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + StandInServer.ensureRunning());
        Thread.setDefaultUncaughtExceptionHandler(null);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        for (int screen = 1; screen <= 4; screen++) {
            // Each screen gets start.seconds seconds of running, 8 by default, so
            // -Dstart.seconds=20 gives slower steps more time.
            run(Long.getLong("start.seconds", 8) * 1000);
            show(activity, screen);
            // Taking the next started intent also removes it from Robolectric's queue; with none,
            // the app stayed on this screen and the walk stops.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null) break;
            System.out.println("-> starts " + next.getComponent().getClassName());
            activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
    }

    /** Runs the main looper while background threads work. */
    private static void run(long millis) throws InterruptedException {
        // Wall-clock time rather than looper time, because background threads need real time to
        // finish before idle can run the tasks they post.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    private static void show(Activity activity, int screen) throws Exception {
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(root);
        // The latest toast is not cleared between screens, so a toast from an earlier screen is
        // printed again.
        if (ShadowToast.getTextOfLatestToast() != null) System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) {
            System.out.println("  dialog:");
            print(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        }
        // At least 1 px each way, since Bitmap.createBitmap rejects a zero width or height, as a
        // decor view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-" + screen + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen saved to " + png);
    }

    private static void print(View view) {
        // A view that is not VISIBLE is skipped together with all its children; the rest print
        // depth-first in child order.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
        }
    }
}
