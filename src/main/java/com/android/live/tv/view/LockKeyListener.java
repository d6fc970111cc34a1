/*
 * Key listener that, on RIGHT, focuses the submit button inside the OkList lock panel and consumes
 * the key. With no lock panel, or for any other key, the event passes through.
 */
package com.android.live.tv.view;

import android.view.KeyEvent;
import android.view.View;

import com.android.live.R;

public class LockKeyListener implements View.OnKeyListener {
    public final OkList okList;
    
    public LockKeyListener(OkList okList) {
        this.okList = okList;
    }
    
    @Override
    public boolean onKey(View view, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_RIGHT) {
            if (this.okList.lockPanel != null) {
                this.okList.lockPanel.findViewById(R.id.oklistLock_btn_submit).requestFocus();
                return true;
            }
        }
        return false;
    }
}
