/*
 * Key listener that, on a LEFT press (action 0 is ACTION_DOWN), moves focus to the OkList channel
 * list when that list exists and is visible, and consumes the key. Other keys, key-ups and a
 * hidden list pass through.
 */
package com.android.live.tv.view;

import android.view.KeyEvent;
import android.view.View;

public class LeftKeyFocusListener implements View.OnKeyListener {
    public final OkList okList;
    
    public LeftKeyFocusListener(OkList okList) {
        this.okList = okList;
    }
    
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (keyEvent.getAction() == 0 && i == KeyEvent.KEYCODE_DPAD_LEFT && okList.channelList != null && okList.channelList.getVisibility() == View.VISIBLE) {
            okList.channelList.requestFocus();
            return true;
        }
        return false;
    }
}
