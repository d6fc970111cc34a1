/*
 * Runnable that passes the channel list's selected item and its on-screen row view to
 * OkList.showChannelInfo; the row is found by subtracting the first visible position from the
 * selected position.
 */
package com.android.live.tv.view;

public class SelectionNotifier implements Runnable {
    public final OkList okList;

    public SelectionNotifier(OkList okList) {
        this.okList = okList;
    }

    @Override
    public void run() {
        OkList.showChannelInfo(okList, okList.channelList.getItemAtPosition(okList.channelList.getSelectedItemPosition()),
                okList.channelList.getChildAt(okList.channelList.getSelectedItemPosition() - okList.channelList.getFirstVisiblePosition()));
    }
}
