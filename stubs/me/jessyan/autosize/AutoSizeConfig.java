/*
 * Stand-in for AndroidAutoSize (me.jessyan.autosize), which no registry serves: only the members
 * the app calls. It does the real adaptation: with the PT subunit, 1 pt becomes screen height
 * (or width) divided by the design size, by setting the DisplayMetrics xdpi.
 */
package me.jessyan.autosize;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.WindowManager;

import me.jessyan.autosize.unit.UnitsManager;

public final class AutoSizeConfig {
    private static final AutoSizeConfig INSTANCE = new AutoSizeConfig();
    private final UnitsManager unitsManager = new UnitsManager();
    private Application application;
    private int screenWidth;
    private int screenHeight;
    /**
     * These defaults are fixed, and init reads no manifest meta-data, where AutoSizeConfig takes
     * the design size from the manifest.
     */
    private int designWidthInDp = 1280;
    private int designHeightInDp = 720;
    private boolean baseOnWidth = true;
    private boolean excludeFontScale;
    private onAdaptListener onAdaptListener;

    public static AutoSizeConfig getInstance() {
        return INSTANCE;
    }

    /** Reads the screen size from the application's display. */
    public AutoSizeConfig init(Application application) {
        this.application = application;
        Point size = new Point();
        ((WindowManager) application.getSystemService(Application.WINDOW_SERVICE)).getDefaultDisplay().getRealSize(size);
        screenWidth = size.x;
        screenHeight = size.y;
        return this;
    }

    public Application getApplication() {
        return application;
    }

    /** The screen size; before init, the system display's. */
    public int getScreenWidth() {
        return screenWidth != 0 ? screenWidth : Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return screenHeight != 0 ? screenHeight : Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public UnitsManager getUnitsManager() {
        return unitsManager;
    }

    public AutoSizeConfig setLog(boolean log) {
        return this;
    }

    public AutoSizeConfig setBaseOnWidth(boolean baseOnWidth) {
        this.baseOnWidth = baseOnWidth;
        return this;
    }

    public boolean isBaseOnWidth() {
        return baseOnWidth;
    }

    public AutoSizeConfig setExcludeFontScale(boolean excludeFontScale) {
        this.excludeFontScale = excludeFontScale;
        return this;
    }

    /**
     * Ignored: getRealSize always counts the status bar, which AutoSize leaves out unless this is
     * true.
     */
    public AutoSizeConfig setUseDeviceSize(boolean useDeviceSize) {
        return this;
    }

    public AutoSizeConfig setOnAdaptListener(onAdaptListener listener) {
        this.onAdaptListener = listener;
        return this;
    }

    public onAdaptListener getOnAdaptListener() {
        return onAdaptListener;
    }

    public AutoSizeConfig setDesignWidthInDp(int designWidthInDp) {
        this.designWidthInDp = designWidthInDp;
        return this;
    }

    public AutoSizeConfig setDesignHeightInDp(int designHeightInDp) {
        this.designHeightInDp = designHeightInDp;
        return this;
    }

    public int getDesignWidthInDp() {
        return designWidthInDp;
    }

    public int getDesignHeightInDp() {
        return designHeightInDp;
    }
}
