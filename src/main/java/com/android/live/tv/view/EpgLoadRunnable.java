/*
 * Runs on the thread pool for one date index and skips dates that are not loaded yet. It finds the
 * running program off the UI thread, then posts EpgAdapterRunnable to fill the program list.
 */
package com.android.live.tv.view;

import com.android.live.MyApp;

public class EpgLoadRunnable implements Runnable {


    public final EpgPanel panel;
    public final int dateIndex;

    public EpgLoadRunnable(EpgPanel panel, int dateIndex) {
        this.panel = panel;
        this.dateIndex = dateIndex;
    }

    @Override
    public void run() {
        if (MyApp.getInstance().pendingEpgItems == null || MyApp.getInstance().pendingEpgItems.size() <= dateIndex) return;

        int currentIndex = panel.findCurrentEpgIndex(dateIndex);

        // 在主线程更新UI
        panel.epgList.post(new EpgAdapterRunnable(this, currentIndex));
    }
}
