/*
 * Single-line ticker that scrolls its content by hand: it posts itself as a Runnable every 100 ms
 * and moves scrollX 3 px per tick. setData joins the strings, starts off screen and calls
 * startScroll. Each pass that reaches scrollEnd hides the view, counts a loop and restarts after
 * delay, until loopTotal passes are done and reset stops the loop. The paused, idle and stopped
 * flags are shared between these calls and the posted runnables.
 */
package com.android.live.tv.view.element;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;

import java.util.List;

import logging.Logger;

public class MarqueeText extends TextView implements Runnable {

    public final String tag = MarqueeText.class.getSimpleName();

    /*** whether the scroller has been paused * */
    public boolean paused = false;
    /*** the done loop * */
    public int loopCount = 0;
    public int scrollX = 0, scrollEnd, loopTotal = 0;
    /*** the delay * */
    public long delay = 5 * 1000;
    /*** whether the scroller is idle * */
    public volatile boolean idle = true;
    /*** the name text * */
    public String text = "";
    public ColorStateList defaultColors;
    public Context context;
    /*** whether the scroller has been stopped */
    public boolean stopped;

    public MarqueeText(Context context) {
        super(context);
        init(context);
        this.context = context;
    }

    public MarqueeText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        this.context = context;
    }

    public MarqueeText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        this.context = context;
    }

    public void reset() {
        stopped = true;
        paused = true;
        idle = true;
        this.setVisibility(View.GONE);
    }

    public void init(Context context) {
        defaultColors = this.getTextColors();
        this.setClickable(true);
        this.setSingleLine(true);
        this.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        this.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
    }

    /**
     * start the scroller
     */
    public void startScroll() {
        Logger.log("startScroll --- " + Logger.getTag());
        stopped = false;
        this.setTextColor(defaultColors);
        paused = false;
        // Drops any pending tick first, so a repeated call does not start a second tick loop.
        removeCallbacks(this);
        setVisibility(View.INVISIBLE);
        post(this);
    }

    public void hide() {
        paused = true;
        idle = true;
        setVisibility(View.GONE);
    }

    @Override
    public void onScreenStateChanged(int screenState) {
        if (screenState == View.SCREEN_STATE_ON) {
            startScroll();
        } else {
            hide();
        }
    }

    @Override
    public void run() {
        // Once stopped, the runnable returns without reposting, which ends the loop; while merely
        // paused it keeps polling every 100 ms.
        if (stopped)
            return;
        if (!paused) {
            int currentScrollX;
            idle = false;
            currentScrollX = scrollX += 3;
            scrollTo(currentScrollX, 0);
            Logger.log("currentScrollX - " + currentScrollX);

            // With the start at -screenHeight, e.g. 1080, the first ticks reach -1077 and -1074
            // (sums 3 and 6) and stay invisible; the third, -1071, makes the view visible.
            if (MyApp.getInstance().screenHeight + currentScrollX > 6) {
                if (this.getVisibility() != View.VISIBLE) this.setVisibility(View.VISIBLE);
            } else {
                this.setVisibility(View.INVISIBLE);
            }
            // at the end of the text, jump back and count one loop
            if (currentScrollX >= scrollEnd) {
                // Restarts one view-width to the left, so the content sits just past the right
                // edge for the next pass.
                currentScrollX = -this.getWidth();
                scrollTo(currentScrollX, 0);
                scrollX = currentScrollX;
                loopCount++;
                hide();
                this.setTextColor(getResources().getColor(R.color.transparence));
                // loopTotal defaults to 0, so without setLoopnumber the first finished pass
                // already clears the text and stops.
                if (loopCount >= loopTotal) {
                    setText("");
                    loopCount = 0;
                    reset();
                } else {
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.log("MarqueeHandler --- ");
                            startScroll();
                        }
                    }, delay);
                }
            }
        }
        postDelayed(this, 100);
    }

    public void setData(List<String> list) {
        // The text is painted transparent until startScroll restores the default colours, so the
        // new content stays unseen at its start position.
        this.setTextColor(getResources().getColor(R.color.transparence));
        this.text = TextUtils.join("    ", list);
        this.setText(text);
        scrollX = -MyApp.getInstance().screenHeight;
        startScroll();
    }

    public void setLoopnumber(int hourto) {
        loopTotal = hourto;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
    }
}
