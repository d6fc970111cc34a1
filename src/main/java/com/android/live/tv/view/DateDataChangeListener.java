/*
 * Reacts to the date list finishing a data change. It focuses the list and scrolls today's row
 * into view, then after 250 ms hands off to FocusDelayRunnable to select today.
 */
package com.android.live.tv.view;

import com.android.live.MyApp;
import com.android.live.tv.view.element.FocuseAgainListView;

public class DateDataChangeListener implements FocuseAgainListView.DataChangeSuccessListener {
    public final DateAdapterRunnable adapterRunnable;

    public DateDataChangeListener(DateAdapterRunnable adapterRunnable) {
        this.adapterRunnable = adapterRunnable;
    }

    @Override
    public void onDataChangeSuccess() {
        adapterRunnable.callback.panel.dateList.requestFocus();
        // Fallback row height for when no row is laid out yet; the first child's real height is
        // used when it exists.
        int height = (int) (MyApp.getInstance().widthScale * 72.0F);

        if (adapterRunnable.callback.panel.dateList.getChildAt(0) != null)
            height = adapterRunnable.callback.panel.dateList.getChildAt(0).getHeight();

        // Places today's row three rows below the top edge; for example, 72 px rows give a 216 px
        // offset.
        adapterRunnable.callback.panel.dateList.setSelectionFromTop(adapterRunnable.callback.panel.todayIndex, height * 3);
        adapterRunnable.callback.panel.dateList.postDelayed(new FocusDelayRunnable(this), 250);
    }
}
