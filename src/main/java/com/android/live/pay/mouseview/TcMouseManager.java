/*
 * Drives an on-screen cursor from D-pad and Enter keys. init2 must run first: it stores the parent
 * ViewGroup and builds a TcMouseView wired back to this manager, and showMouseView2 then adds that
 * view over the parent. handleKeyEvent filters key events and tracks how fast presses repeat, and
 * dispatchKeyEventToMouse either moves the cursor or clicks at it. The view calls sendHoverEvent
 * or sendMouseEvent in return, which build MotionEvents at the cursor point and dispatch them to
 * the parent, so the parent's children react as if a pointer were used.
 */
package com.android.live.pay.mouseview;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.SystemClock;
import android.util.Log;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import logging.Logger;

public class TcMouseManager implements TcMouseView.OnMouseListener {

    /**
     * Base step in pixels for one move; static, so all managers and views share it, and
     * TcMouseView multiplies it by the current multiplier.
     */
    public static  int moveDistance = 30;

    /**
     * Window in milliseconds between two key-down times for the second press to count as a quick
     * repeat.
     */
    public final int doubleTapTimeout = 400;
    /**
     * Caps acceleration: with the base step of 30, one press moves at most 7 * 30 = 210 px.
     */
    public final int maxMoveMultiplier = 7;
    public long lastDownTime;

    public Context context;

    /**
     * Only the manager with index 0 gets edge notifications from its view.
     */
    public int index;

    public TcMouseView mouseView;
    public ViewGroup parentView;
    public boolean enabled = true;

    /**
     * TcMouseView copies this value when one is constructed.
     */
    public static int defaultMouseY = 100;

    /**
     * True from a key down until its up, so auto-repeated downs of a held key keep the current
     * multiplier.
     */
    public boolean keyPressed = false;
    public int moveMultiplier = 1;

    /**
     * Center and Enter become a click at the cursor; every other key becomes a move. When
     * isNotEndKey is true the multiplier passed is 0, so the step is 0 and the cursor stays put,
     * though the view still runs its edge checks.
     */
    public final void dispatchKeyEventToMouse(KeyEvent ev,boolean isNotEndKey) {
        Log.d("TcMouseManager", "dispatchKeyEventToMouse event.getKeyCode()===: " + ev.getKeyCode() + " -- " + Logger.getTraceInfo());

        if (ev.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER &&  ev.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            if(isNotEndKey){
                mouseView.moveMouse2(ev,0);
            }else {
                mouseView.moveMouse2(ev,moveMultiplier);
            }
        } else {
            mouseView.onCenterButtonClicked2(ev);
        }
    }

    public final MotionEvent createMotionEvent(int x, int y, int action) {
        // Down time and event time are both now, with metaState 0; the action value is used as
        // given.
        return MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
    }

    public void sendMouseEvent(int x, int y, int action) {
        sendMotionEvent(x, y, action);
    }

    @SuppressLint("NewApi")
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    public final void sendMotionEvent(int x, int y, int action) {
        Logger.log("sendMotionEvent  --- " + x + " - " + y);
        MotionEvent motionEvent = createMotionEvent(x, y, action);
        // Hover moves need a pointer source and must go through dispatchGenericMotionEvent; touch
        // dispatch would not deliver them as hover events.
        if (action == MotionEvent.ACTION_HOVER_MOVE) {
            motionEvent.setSource(InputDevice.SOURCE_CLASS_POINTER);
            parentView.dispatchGenericMotionEvent(motionEvent);
        } else {
            parentView.dispatchTouchEvent(motionEvent);
        }
    }


    @SuppressLint("InlinedApi")
    public void sendHoverEvent(int x, int y) {
        int action = MotionEvent.ACTION_HOVER_MOVE;
        sendMotionEvent(x, y, action);
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getIndex() {
        return index;
    }

    public void setEnabled(boolean enabled) {
        // Acts only on a real change, so repeated calls do not relayout the view.
        if (this.enabled != enabled) {
            this.enabled = enabled;
            if (enabled) {
                mouseView.setVisibility(View.VISIBLE);
                // Brings the cursor above siblings added after it so it stays visible.
                mouseView.bringToFront();
            } else {
                mouseView.setVisibility(View.GONE);
            }
            mouseView.requestLayout();
        }
    }

    /**
     * Returns false only when disabled, letting the caller handle the key; otherwise returns true
     * for every key, even ones the view ignores. Example of acceleration: downs at 0 ms and 300 ms
     * give 300 < 400, so the multiplier becomes 2; a down at 800 ms gives 500 ≥ 400, so it resets
     * to 1.
     */
    public boolean handleKeyEvent(KeyEvent event,boolean isEnabledVolume) {
        if (!enabled) {
            return false;
        }
        if (event.getKeyCode() != KeyEvent.KEYCODE_DPAD_CENTER &&  event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Repeated presses in quick succession speed up the cursor
                if (!keyPressed) {
                    long downTime = event.getDownTime();
                    long intervalTime = downTime - lastDownTime;
                    if (intervalTime < doubleTapTimeout) {
                        if(moveMultiplier < maxMoveMultiplier) {
                            moveMultiplier ++;
                        }
                    } else {
                        moveMultiplier = 1;
                    }
                }
                // Updated on every down, including auto-repeats, so the next fresh press measures
                // from the latest one.
                lastDownTime= event.getDownTime();
                dispatchKeyEventToMouse(event,isEnabledVolume);
                keyPressed = true;
            }else if (event.getAction() == KeyEvent.ACTION_UP) {
                // An up with no recorded down is still passed on, though moveMouse2 returns at
                // once for up actions.
                if (!keyPressed) {
                    dispatchKeyEventToMouse(event,isEnabledVolume);
                }
                keyPressed= false;
            }
        } else {
            // Both down and up of Center or Enter are passed on; KeyEvent ACTION_DOWN and
            // ACTION_UP equal MotionEvent ACTION_DOWN and ACTION_UP (0 and 1), so the view's click
            // becomes a full touch down and up.
            dispatchKeyEventToMouse(event,isEnabledVolume);
        }
        return true;
    }

    @Override
    public boolean onKeyEvent(View v, KeyEvent event) {
            // Sends the key on to the parent and returns whether the parent handled it.
            return parentView.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyCode(int keyCode) {
        // Returns false for every key code; the view's edge notifications reach this method,
        // because init2 registers this manager as the view's listener.
        return false;
    }

    public TcMouseManager(){

    }

    /**
     * Must run before any other call, since the view and the event dispatch rely on parentView and
     * mouseView set here.
     */
    public void init2(ViewGroup parentView,int index){
        Log.d("TcMouseManager", "init() parentView======: " + parentView);
        this.parentView = parentView;
        this.context = parentView.getContext();
        // Resets the shared static step for every instance, not just this one.
        moveDistance =  30;
        mouseView = new TcMouseView(context, this);
        mouseView.setOnMouseListener(this);
        this.index = index;
    }



    /**
     * Adds the cursor as a full-size overlay of the parent; call it once, because adding a view
     * that already has a parent throws IllegalStateException.
     */
    public void showMouseView2() {
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (this.mouseView != null) {
            Log.d("TcMouseManager", "showMouseView()======: ");
            this.parentView.addView(this.mouseView, params);
        }
    }

}
