/*
 * Draws a row of vertical bars that rise from a common baseline and animate in a wave. onLayout
 * places the baseline, spaces the bars evenly across the width and fills the bar list with random
 * heights. start2() launches a render thread that, every `speed` ms, sets each bar to |sin(index +
 * phase)| of the available height. While running is set, that thread posts a message to a
 * main-looper handler, whose invalidate() leads to onDraw painting the bars. The bar list is
 * shared between the render thread and the UI thread, and onLayout and the render loop both lock
 * on it. stop() clears the flag and interrupts the thread, leaving the bars at their last heights.
 */
package com.android.live.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.android.live.R;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

public class SpectrumView extends View {

    public Paint paint;                     //绘制  (峰峰峰)  矩形
    public List<Pointer> pointers;         //动态线集合
    public int pointerColor = Color.RED;    //动态线测量颜色
    /**
     * Read from the sv_pointer_num attribute, default 4. It also sets how many gaps onLayout
     * divides the free width into.
     */
    public int pointerNum;                  //动态线个数
    public float pointerWidth;              //每根线的宽度
    /**
     * Computed in onLayout from the width left over after the bars.
     */
    public float gap;                       //线与线之间的间隙
    public float baseline;                  //基准线(即此控件的"底部")
    /**
     * Milliseconds the render thread sleeps per step, default 40, which is about 25 steps a
     * second. A larger value animates more slowly.
     */
    public int speed;                       //线的波动速度

    /**
     * 是否刷新绘制(启动 或停止)
     */
    public boolean running = false;


    /**
     * This constructor reads no attributes, so pointerNum stays 0 and onLayout adds no bars.
     */
    public SpectrumView(Context context) {
        super(context);
        init();
    }

    public SpectrumView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpectrumView);
        // The two-argument constructor defaults the color to the main_blue resource, while the
        // three-argument one uses a literal color.
        pointerColor = ta.getColor(R.styleable.SpectrumView_sv_pointer_color, ContextCompat.getColor(context, R.color.main_blue));
        pointerNum = ta.getInt(R.styleable.SpectrumView_sv_pointer_num, 4);
        pointerWidth = ta.getFloat(R.styleable.SpectrumView_sv_pointer_width, 5);
        speed = ta.getInt(R.styleable.SpectrumView_sv_pointer_speed, 40);
        ta.recycle();
        init();
    }

    public SpectrumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SpectrumView);
        pointerColor = ta.getColor(R.styleable.SpectrumView_sv_pointer_color, Color.parseColor("#00FFFC"));
        pointerNum = ta.getInt(R.styleable.SpectrumView_sv_pointer_num, 4);
        pointerWidth = ta.getFloat(R.styleable.SpectrumView_sv_pointer_width, 5);
        speed = ta.getInt(R.styleable.SpectrumView_sv_pointer_speed, 40);
        ta.recycle();
        init();


    }


    public final void init() {
        paint = new Paint();
        //抗锯齿
        paint.setAntiAlias(true);
        // The color is copied into the paint here, so init() must run after the attributes are
        // read. Assigning pointerColor later does not change the paint.
        paint.setColor(pointerColor);
        pointers = new ArrayList<>();
    }


    /**
     * 计算每根线高度并触发重绘的线程
     */
    public class RenderRunnable implements Runnable {
        @Override
        public void run() {
            // The phase, advanced by 0.1 per redraw. The loop normally ends only through an
            // interrupt.
            float i = 0;
            while (i < Integer.MAX_VALUE) {
                try {
                    // Adding the bar index to the phase keeps the bars out of step. Each height is
                    // a 0 to 1 fraction of the space between top padding and baseline. onLayout
                    // refills the list under the same lock.
                    synchronized (pointers) {
                        for (int i2 = 0; i2 < pointers.size(); i2++) {
                            Pointer pointer = pointers.get(i2);
                            // Example: bar 2 at phase 0 gives |sin 2| ≈ 0.909. With the baseline
                            // at 200 and top padding 0, its height is about 182 px.
                            float height = (float) Math.abs(Math.sin(i2 + i));
                            pointer.setHeight(height * (baseline - getPaddingTop()));
                        }
                    }
                    // The sleep happens outside the lock, so onLayout is not held up waiting for
                    // it.
                    Thread.sleep(speed);
                    if (running) {
                        handler.sendEmptyMessage(0);
                        i += 0.1;
                    }
                } catch (InterruptedException e) {
                    // stop() interrupts the thread to end it.
                    return;
                }
            }
        }
    }


    /**
     * One bar's height in pixels, measured upward from the baseline.
     */
    public static class Pointer {
        public float height;

        public Pointer(float height) {
            this.height = height;
        }

        public float getHeight() {
            return height;
        }

        public void setHeight(float height) {
            this.height = height;
        }
    }


    public void start2() {
        if (!running) {
            // Prevents a second render thread. stop() clears this reference.
            if (renderThread == null) {
                // stop() ends the thread, so start2() later starts a new one.
                renderThread = new Thread(new RenderRunnable());
                renderThread.start();
            }
            running = true;
        }

    }

    public void stop() {
        running = false;
        // The interrupt makes Thread.sleep throw, and run() then returns.
        if (renderThread != null) renderThread.interrupt();
        renderThread = null;
        invalidate();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Ends the render thread so it no longer posts redraws once the view has left the window.
        stop();
    }

    public Thread renderThread;


    /**
     * Bound to the main looper so that invalidate() runs on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            invalidate();//重新掉用onDraw<view>
        }
    };

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        //画矩形从0的位置开始画 需要加上内边距的值
        float left = 0 + getPaddingLeft();
        //绘制线
        for (int i = 0; i < pointers.size(); i++) {
            canvas.drawRect(left, baseline - pointers.get(i).getHeight(), left + pointerWidth, baseline, paint);
            left += pointerWidth + gap;
        }

    }

    /**
     * 计算
     * 1.每根线的初始高度
     * 2.空隙大小
     */
    @SuppressLint("DrawAllocation")
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        baseline = getHeight() - getPaddingBottom();

        if (pointers != null) {
            synchronized (pointers) {
                pointers.clear();

                for (int i = 0; i < pointerNum; i++) {
                    // nextInt(1, 10) yields 1 to 9, so a starting height is 10% to 90% of the
                    // content height, for example 10 to 90 px out of 100.
                    Pointer pointer = new Pointer((float) (java.util.concurrent.ThreadLocalRandom.current().nextInt(1, 10) * 0.1 * (getHeight() - getPaddingBottom() - getPaddingTop())));
                    pointers.add(pointer);
                }
            }
        }
        // Spreads the free width over pointerNum - 1 gaps so the last bar ends at the right
        // padding. Example: width 100, no padding and 4 bars of 5 give (100 - 20) / 3 ≈ 26.7.
        gap = (getWidth() - getPaddingLeft() - getPaddingRight() - pointerWidth * pointerNum) / (pointerNum - 1);
    }


}
