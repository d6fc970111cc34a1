/*
 * Runs on the UI thread once EPG data has loaded. It puts the new date strings into the date list,
 * handing them to the existing adapter or creating and attaching an adapter the first time.
 */
package com.android.live.tv.view;

import java.util.List;

import app.adapter.DateListAdapter;

public class DateAdapterRunnable implements Runnable {
    public final EpgDataCallback callback;
    public final List dates;

    public DateAdapterRunnable(EpgDataCallback callback, List dates) {
        this.callback = callback;
        this.dates = dates;
    }

    @Override
    public void run() {
        // Set before the data changes, so the listener is already in place when the new dates
        // arrive.
        callback.panel.dateList.setDataChangeSuccessListener(new DateDataChangeListener(this));
        if (callback.panel.dateAdapter != null) {
            callback.panel.dateAdapter.setDates(dates);
        } else {
            callback.panel.dateAdapter = new DateListAdapter(callback.panel.context, dates);

            callback.panel.dateList.setAdapter(callback.panel.dateAdapter);
        }
    }
}
