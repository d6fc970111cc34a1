/*
 * Stand-in for AndroidAutoSize's entry point: each activity is adapted when it is created.
 */
package me.jessyan.autosize;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import me.jessyan.autosize.internal.CustomAdapt;

public final class AutoSize {
    private AutoSize() {
    }

    public static void initCompatMultiProcess(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (AutoSizeConfig.getInstance().getApplication() == null) AutoSizeConfig.getInstance().init(app);
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                autoConvertDensityOfGlobal(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }

    /** Adapts the activity: its listener runs first, then its resources get the pt scale. */
    public static void autoConvertDensityOfGlobal(Activity activity) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getOnAdaptListener() != null) config.getOnAdaptListener().onAdaptBefore(activity, activity);
        // getSizeInDp is never read, so a CustomAdapt activity still uses the config's design
        // size, where AutoSize uses the size that activity gives.
        boolean baseOnWidth = activity instanceof CustomAdapt ? ((CustomAdapt) activity).isBaseOnWidth() : config.isBaseOnWidth();
        AutoSizeCompat.convert(activity.getResources(), baseOnWidth);
        AutoSizeCompat.convert(activity.getApplication().getResources(), baseOnWidth);
        if (config.getOnAdaptListener() != null) config.getOnAdaptListener().onAdaptAfter(activity, activity);
    }
}
