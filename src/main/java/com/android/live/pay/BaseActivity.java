/*
 * Base screen for the pay flow: it makes the window fullscreen and keeps the screen on, then
 * adapts density through AutoSize on the main thread. onCreate runs a fixed sequence that
 * subclasses hook into: it loads the layout from getLayoutId, then calls initHandler, initViews
 * and initData. Touches on the content root re-hide the system bars, and the volume keys are
 * handled here by showing a popup volume control. Delayed messages on the inherited handler hide
 * the system UI and the popup, and the activity clears them when it is destroyed.
 */
package com.android.live.pay;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.fragment.app.FragmentActivity;

import com.android.live.MyApp;
import com.android.live.tv.view.VerticalSoundView;

import compat.LayoutParamsHelper;

import logging.Logger;

import me.jessyan.autosize.AutoSizeCompat;
import me.jessyan.autosize.internal.CustomAdapt;

import ui.UiHandler;

public abstract class BaseActivity extends com.android.live.base.BaseActivity implements CustomAdapt {

    public View contentView;
    public boolean paused = false;
    public AudioManager audioManager = null;
    public String keyBuffer = "";
    /**
     * Static reference to the most recently created instance, set in onCreate and never cleared
     * here.
     */
    public static BaseActivity currentActivity;

    /**
     * Subclasses return their layout resource, and 0 means onCreate sets no content view.
     */
    public int getLayoutId() {
        return 0;
    }

    /**
     * Forces fullscreen now and reschedules the hide message 6000 ms later. Removing the pending
     * message first keeps at most one scheduled, so each touch restarts the delay.
     */
    public void hideSystemUiDelayed() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        handler.removeMessages(MSG_HIDE_SYSTEM_UI);
        handler.sendEmptyMessageDelayed(MSG_HIDE_SYSTEM_UI, 6000);
    }

    @Override
    public Resources getResources() {
        // AutoSize density adaptation is only applied on the main thread
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        }
        return super.getResources();
    }

    /**
     * Returns 0 together with isBaseOnWidth false, so AutoSize adapts this screen to its height
     * rather than its width.
     */
    @Override
    public float getSizeInDp() {
        return 0;
    }

    public void showVolumePopup(KeyEvent event) {
        // Scales the base sizes 90 and 400 by the app's factors and truncates them, so a factor of
        // 1.5 gives 135 and 600.
        int PopupW = (int) (90 * MyApp.getInstance().heightScale);
        int PopupH = (int) (400 * MyApp.getInstance().widthScale);
        // The popup is only shown if it is not already visible, but update runs every time, so
        // repeated presses keep it at the same place and size.
        if (!volumePopup().isShowing()) {
            popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.RIGHT | Gravity.CENTER_VERTICAL, 15, 0);
        }
        popupWindow.update(15, 0, PopupW, PopupH);
        popupWindow.setFocusable(false);
        soundView.setFocusable(true);
        soundView.requestFocus();
        // Forwards the key to the focused sound view so that view applies the volume change
        // itself.
        soundView.dispatchKeyEvent(event);
        handler.sendEmptyMessageDelayed(MSG_HIDE_VOLUME, 5000L);
    }

    public void initHandler() {
        handler = new UiHandler(this);
    }

    public void initViews() {

    }

    public void initData() {

    }

    @Override
    public boolean isBaseOnWidth() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Reapplies the density before the superclass handles the new configuration, so views are
        // not rebuilt with the system density.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            AutoSizeCompat.autoConvertDensityOfGlobal((super.getResources()));
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API levels above 28 it also lays content out behind the bars and hides the navigation
        // bar. The window attributes pass through LayoutParamsHelper and must be set back for the
        // change to apply.
        if (Build.VERSION.SDK_INT > 28) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(
                            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View
                                    .SYSTEM_UI_FLAG_FULLSCREEN);
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            LayoutParamsHelper.apply(lp, 1);
            getWindow().setAttributes(lp);
        } else getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams
                .FLAG_KEEP_SCREEN_ON);
        // Exceptions from inflation, including a root view that is not a ViewGroup in the
        // setContentView overrides, are caught and printed, and startup goes on without a layout.
        if (getLayoutId() != 0)
            try {
                setContentView(getLayoutId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        currentActivity = this;
        // The handler is created before initViews and initData so subclass setup can post to it.
        initHandler();
        initViews();
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismissing the popup before the window goes away stops it from outliving the activity,
        // and nulling it makes any later show build a new one.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        try {
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_7:
                // Collects consecutive "7" presses and logs once "7777" has been entered
                int digit = keyCode - KeyEvent.KEYCODE_0;
                Log.d("7777", "" + digit);
                // For example, four presses give "7777" and log true. A fifth gives "77777",
                // because "7777" still contains "7777", and a sixth resets the buffer to "7".
                if (!"7777".contains("" + keyBuffer)) {
                    keyBuffer = "";
                }
                keyBuffer = keyBuffer + digit;
                if ("7777".equals(keyBuffer)) {
                    Log.d("7777", "true");
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                // Volume keys are consumed here and never reach the superclass, and any key other
                // than 7 clears the buffer.
                showVolumePopup(event);
                keyBuffer = "";
                return true;
            default:
                keyBuffer = "";
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_VOLUME_MUTE:
                showVolumePopup(event);
                keyBuffer = "";
                return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onPause() {
        paused = true;
        handler.removeCallbacks(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        // Calling getResources for its effect reapplies the AutoSize density before the screen
        // resumes.
        getResources();
        super.onResume();
        paused = false;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

        ((ViewGroup) ((ViewGroup) getWindow()
                .getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0)).setDescendantFocusability(
                ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0)
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Logger.log("onSingleTapUp 3");
                        hideSystemUiDelayed();
                        // Returning false leaves the touch to normal dispatch, so the listener
                        // only restarts the system UI hide timer.
                        return false;
                    }
                });
    }

    @Override
    public void setContentView(View view) {
        // Same setup as the resource-ID overload, applied to the first child of the content frame.
        super.setContentView(view);
        ((ViewGroup) ((ViewGroup) getWindow()
                .getDecorView()
                .findViewById(android.R.id.content)).getChildAt(0)).setDescendantFocusability(
                ViewGroup.FOCUS_BEFORE_DESCENDANTS);

        ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0)
                .setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        Logger.log("onSingleTapUp 3");
                        hideSystemUiDelayed();
                        return false;
                    }
                });
    }

}
