/*
 * Runs after the channel list's data changes. It scrolls the list back to the channel index saved
 * in ChannelController, then calls OkList.finishRestore whether or not an index was saved.
 */
package com.android.live.tv.view;

import android.view.View;

import app.channel.ChannelController;

import com.android.live.tv.view.element.FocuseAgainListView;

public class OkListFocusRestore implements FocuseAgainListView.DataChangeSuccessListener {
    public final OkList okList;
    public OkListFocusRestore(OkList okList) {
        this.okList = okList;
    }
    
    @Override
    public void onDataChangeSuccess() {
        if (ChannelController.getInstance(null).getSavedChannelIndex() > -1) {
            // If the saved row is at most 6 rows past the first visible one, it keeps that row's
            // current Y offset. For example, with first visible 10 and saved 13, child 3's getY
            // becomes the top offset. Rows farther down use plain setSelection.
            if (ChannelController.getInstance(null).getSavedChannelIndex() - okList.channelList.getFirstVisiblePosition() <= 6) {
                View view = okList.channelList.getChildAt(ChannelController.getInstance(null).getSavedChannelIndex() - okList.channelList.getFirstVisiblePosition());
                float f = 0.0f;
                if (view != null) {
                    f = view.getY();
                }
                // Focus is only pulled into the list on the panel's first load, and it is
                // requested before the selection is moved.
                if (okList.firstLoad) {
                    okList.channelList.requestFocus();
                }
                okList.channelList.setSelectionFromTop(ChannelController.getInstance(null).getSavedChannelIndex(), (int) f);
            } else {
                if (okList.firstLoad) {
                    okList.channelList.requestFocus();
                }
                okList.channelList.setSelection(ChannelController.getInstance(null).getSavedChannelIndex());
            }
        }
        OkList.finishRestore(okList);
    }
}
