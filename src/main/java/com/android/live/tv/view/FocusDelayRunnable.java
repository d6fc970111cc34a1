/*
 * Runs 250 ms after the date list refresh and selects and highlights today's date. It does nothing
 * if the user has already moved the date list selection or the list is empty.
 */
package com.android.live.tv.view;

import com.android.live.R;

public class FocusDelayRunnable implements Runnable {

    public final DateDataChangeListener listener;

    public FocusDelayRunnable(DateDataChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

        // onItemSelected on the date list sets this tag to true, which cancels the automatic jump
        // to today.
        if (listener.adapterRunnable.callback.panel.dateList.getTag(R.id.IsPhoneOrBox) != null) {
            if ((boolean) listener.adapterRunnable.callback.panel.dateList.getTag(R.id.IsPhoneOrBox)) return;
        }
        if (listener.adapterRunnable.callback.panel.dateList.getAdapter().getCount() <= 0) return;


        listener.adapterRunnable.callback.panel.selectDate(listener.adapterRunnable.callback.panel.todayIndex);

        // getChildAt counts only the visible rows, so today's adapter position is offset by the
        // first visible position; for example, today at 5 with first visible 2 gives child 3.
        listener.adapterRunnable.callback.panel.highlightDateView(listener.adapterRunnable.callback.panel.dateList.getChildAt(listener.adapterRunnable.callback.panel.todayIndex - listener.adapterRunnable.callback.panel.dateList.getFirstVisiblePosition()));
    }
}
