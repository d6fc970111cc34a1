/*
 * Non-instantiable wrapper whose init hands the application to the AppInitializer singleton and
 * starts its initialization.
 */
package app.constants;

import android.app.Application;

import app.startup.AppInitializer;

/** The last step of the app's start: the startup components that the manifest declares. */
public final class AppStartupHelper {
    private AppStartupHelper() {
    }

    public static void init(Application application) {
        AppInitializer.getInstance(application).initialize();
    }
}
