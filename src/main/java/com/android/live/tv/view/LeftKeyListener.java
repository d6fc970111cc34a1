/*
 * Key listener that sends focus to the OkList category list on LEFT. It consumes both the down and
 * up events of LEFT, even when the category list is null.
 */
package com.android.live.tv.view;

import android.view.KeyEvent;
import android.view.View;

public class LeftKeyListener implements View.OnKeyListener {
    public final OkList okList;
    
    public LeftKeyListener(OkList okList) {
        this.okList = okList;
    }
    
    @Override
    public boolean onKey(View view1, int i, KeyEvent keyEvent) {
        if (i == KeyEvent.KEYCODE_DPAD_LEFT) {
            if (okList.categoryList != null) {
                okList.categoryList.requestFocus();
            }
            return true;
        }
        return false;
    }
}
