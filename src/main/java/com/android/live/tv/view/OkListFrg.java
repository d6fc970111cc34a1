/*
 * RelativeLayout panel that holds a ViewPager2 and slides in and out with animations. To hide, it
 * plays an animation whose end posts setContentShown(false) 10 ms later; that cancels the
 * auto-hide message (what 2) and sets the panel GONE. To show, it makes the panel visible, and on
 * the first show while needsAdapter is set it attaches a SecondaryPagerAdapter. Any key other than
 * BACK restarts a 60-second hide timer on the shared handler, and BACK starts the hide animation.
 */
package com.android.live.tv.view;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import androidx.viewpager2.widget.ViewPager2;

import com.android.live.R;
import com.android.live.base.BaseActivity;

import app.ui.adapter.SecondaryPagerAdapter;

public class OkListFrg extends RelativeLayout implements View.OnClickListener {
    /**
     * Time of the last BACK press in milliseconds. A BACK within 300 ms of it is consumed without
     * starting another hide.
     */
    public long lastBackTime;
    public boolean needsAdapter;
    /**
     * Time the last show or hide animation started; animateVisibility ignores calls made within
     * 400 ms of it.
     */
    public long lastShowTime;
    public View contentView;
    public ViewPager2 viewPager;
    public Context context;
    public Handler handler;

    public static Handler getHandler(OkListFrg frg) {
        return frg.handler;
    }

    public static void applyVisibility(OkListFrg frg, boolean z) {
        frg.setContentShown(z);
    }

    public final void resetHideTimer() {
        // Removing before sending keeps a single pending hide, so each key press pushes the
        // deadline 60 s forward.
        handler.removeMessages(2);
        handler.sendEmptyMessageDelayed(2, 60000L);
    }

    public final void setContentShown(boolean z) {
        if (z) {
            // The adapter is created only once; later shows return without touching the pager. Its
            // children are made unfocusable and page 1 is selected.
            if (needsAdapter) {
                viewPager.setAdapter(new SecondaryPagerAdapter(BaseActivity.getCurrent(), handler));
                for (int i = 0; i < viewPager.getChildCount(); i++) {
                    viewPager.getChildAt(i).setFocusable(false);
                }
                viewPager.setCurrentItem(1);
                needsAdapter = false;
                return;
            }
            return;
        }
        handler.removeMessages(2);
        setVisibility(GONE);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (System.currentTimeMillis() - lastBackTime > 300) {
                    lastBackTime = System.currentTimeMillis();
                    animateVisibility(false);
                    return true;
                } else {
                    lastBackTime = System.currentTimeMillis();
                    return true;
                }
            } else {
                resetHideTimer();
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void animateVisibility(final boolean show) {
        if (System.currentTimeMillis() - this.lastShowTime < 400) {
            return;
        }
        // Goes ahead only when the call changes state: hiding while GONE or showing while VISIBLE
        // does nothing, and an INVISIBLE panel accepts either.
        if ((this.getVisibility() != GONE || show) && (this.getVisibility() != VISIBLE || !show)) {
            if (this.contentView != null) {
                this.lastShowTime = System.currentTimeMillis();
                Animation anim;
                if (show) {
                    anim = AnimationUtils.loadAnimation(this.context, R.anim.enterfromleft);
                    // The panel is made visible before the enter animation starts; on hide it
                    // stays visible until the posted change after the animation ends.
                    makeVisible();
                } else {
                    anim = AnimationUtils.loadAnimation(this.context, R.anim.leavefromleft);
                }
                if (anim != null) {
                    final Animation.AnimationListener listener = new Animation.AnimationListener() {
                        private void applyDelayed(boolean visible) {
                            OkListFrg.applyVisibility(OkListFrg.this, visible);
                        }

                        @Override
                        public void onAnimationEnd(Animation anim1) {
                            if (OkListFrg.getHandler(OkListFrg.this) != null) {
                                // Posted 10 ms after the animation ends. With show true,
                                // setContentShown only attaches the adapter once, because
                                // makeVisible has already run.
                                OkListFrg.getHandler(OkListFrg.this).postDelayed(() -> applyDelayed(show), 10);
                            }
                        }

                        @Override
                        public void onAnimationRepeat(Animation anim1) {
                        }

                        @Override
                        public void onAnimationStart(Animation anim1) {
                        }
                    };
                    anim.setAnimationListener(listener);
                    this.contentView.startAnimation(anim);
                }
            }
        }
    }

    public final void makeVisible() {
        setVisibility(VISIBLE);
        bringToFront();
    }

    @Override
    public void onClick(View view) {
    }

    protected OkListFrg() {
        super(null);
    }
}
