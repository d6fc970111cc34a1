/*
 * Runs on the UI thread with the program index worked out by EpgLoadRunnable. It fills the program
 * list with that date's entry from the shared pendingEpgItems and installs the listener that moves
 * selection to the running program.
 */
package com.android.live.tv.view;

import com.android.live.MyApp;

import app.adapter.EpgListAdapter;

public class EpgAdapterRunnable implements Runnable {
    public final EpgLoadRunnable loadRunnable;
    public final int currentIndex;

    public EpgAdapterRunnable(EpgLoadRunnable loadRunnable, int currentIndex) {
        this.loadRunnable = loadRunnable;
        this.currentIndex = currentIndex;
    }

    @Override
    public void run() {
        // Installed before the data changes, so it fires for this update.
        loadRunnable.panel.epgList.setDataChangeSuccessListener(new EpgDataChangeListener(this));

        // The first load creates and attaches the adapter. Once one exists, later loads refill it
        // through setData with the same date entry, index and play mode.
        if (loadRunnable.panel.epgAdapter == null) {
            loadRunnable.panel.epgAdapter = new EpgListAdapter(loadRunnable.panel.context, MyApp.getInstance().pendingEpgItems.get(loadRunnable.dateIndex),
                    currentIndex, loadRunnable.panel.playMode);
            loadRunnable.panel.epgList.setAdapter(loadRunnable.panel.epgAdapter);
        } else loadRunnable.panel.epgAdapter.setData(MyApp.getInstance().pendingEpgItems.get(loadRunnable.dateIndex),
                currentIndex, loadRunnable.panel.playMode);
    }
}
