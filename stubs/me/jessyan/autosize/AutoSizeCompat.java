/*
 * Stand-in for AndroidAutoSize's compat call: the pt scale on any Resources.
 */
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

import me.jessyan.autosize.unit.Subunits;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityOfGlobal(Resources resources) {
        convert(resources, AutoSizeConfig.getInstance().isBaseOnWidth());
    }

    /** 1 pt = screen side / design side px: xdpi = that * 72. */
    static void convert(Resources resources, boolean baseOnWidth) {
        AutoSizeConfig config = AutoSizeConfig.getInstance();
        if (config.getUnitsManager().getSupportSubunits() != Subunits.PT || config.getScreenWidth() == 0) return;
        // Takes the longer side for width and the shorter for height in either orientation, where
        // AutoSize takes the current one.
        float scale = baseOnWidth
                ? (float) Math.max(config.getScreenWidth(), config.getScreenHeight()) / config.getDesignWidthInDp()
                : (float) Math.min(config.getScreenWidth(), config.getScreenHeight()) / config.getDesignHeightInDp();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        metrics.xdpi = scale * 72f;
    }
}
