/*
 * Delivers messages on the main looper to a BaseActivity held only weakly, so a pending message
 * doesn't keep the activity alive; messages arriving after it is collected are dropped.
 */
package ui;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.android.live.base.BaseActivity;

import java.lang.ref.WeakReference;

/** A main-thread Handler that hands each message to its activity's handleMessage. */
public class UiHandler extends Handler {
    private final WeakReference<BaseActivity> activity;

    public UiHandler(BaseActivity activity) {
        super(Looper.getMainLooper());
        this.activity = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        BaseActivity target = activity.get();
        if (target != null) target.handleMessage(msg);
    }
}
