/*
 * Stand-in for AndroidAutoSize's per-activity settings.
 */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
