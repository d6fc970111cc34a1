/*
 * Card renewal callback. On success it shows the renewal toast and clears the input field; on
 * error it shows the given message as a toast.
 */
package com.android.live.tv.view;

import android.widget.EditText;

import com.android.live.R;

import account.CardComboBuyer.CardCallback;

import app.util2.ToastUtils;

public class RenewCallback implements CardCallback {
    public final OkList okList;
    public final EditText input;
    
    public RenewCallback(OkList okList, EditText editText) {
        this.okList = okList;
        this.input = editText;
    }
    
    @Override
    public void onSuccess() {
        ToastUtils.show(R.string.renew_now_successful);
        input.setText("");
    }
    
    @Override
    public void onError(String message) {
        ToastUtils.show(message);
    }
}
