/*
 * After the program list finishes a data change, focuses the list and selects the running program,
 * but only for a positive index. For 0 and the negative codes from findCurrentEpgIndex, focus and
 * selection are left as they are.
 */
package com.android.live.tv.view;

import com.android.live.tv.view.element.FocuseAgainListView;

public class EpgDataChangeListener implements FocuseAgainListView.DataChangeSuccessListener {
    public final EpgAdapterRunnable adapterRunnable;


    public EpgDataChangeListener(EpgAdapterRunnable adapterRunnable) {
        this.adapterRunnable = adapterRunnable;
    }

    @Override
    public void onDataChangeSuccess() {
        if (adapterRunnable.currentIndex > 0) {
            adapterRunnable.loadRunnable.panel.epgList.requestFocus();
            adapterRunnable.loadRunnable.panel.epgList.setSelection(adapterRunnable.currentIndex);
        }
    }
}
