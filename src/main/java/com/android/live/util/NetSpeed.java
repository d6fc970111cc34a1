/*
 * Measures this app's download rate by sampling the bytes received under its own UID about once a
 * second on a single background thread, and passes the rate, formatted as text, to the callback.
 * start() records a starting byte count and time, then schedules a task that divides the byte
 * change by the time change, stores the result, moves both samples forward and reports a string
 * such as "1.5 K/s". pause() and resume() cancel and reschedule that task. stop() cancels it and
 * shuts the executor down. The two flags decide which of these calls has any effect, and the
 * callback runs on the executor's thread.
 */
package com.android.live.util;

import android.net.TrafficStats;

import java.util.Locale;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class NetSpeed {
    /**
     * Byte count and time of the previous sample. Each tick measures from these values and then
     * overwrites them.
     */
    private long mLastAppRxBytes = 0;
    private long mLastAppRxTimeStamp = 0;

    private final ScheduledExecutorService mExecutorService;

    private ScheduledFuture<?> mScheduledFuture;

    private final SpeedCallback mCallback;

    private boolean mIsPaused;
    private boolean mIsStopped;

    /**
     * Written on the executor thread and read by callers on other threads, hence volatile.
     */
    private volatile long mBytesPerSecond;

    public NetSpeed(SpeedCallback callback) {
        //提供一定的回调机制
        this.mCallback = callback;
        //线程池(只使用一个线程)
        mExecutorService = Executors.newSingleThreadScheduledExecutor();
        //暂停
        mIsPaused = false;
        //初始为停止状态
        mIsStopped = true;
    }

    //将网速转换成适当单位
    private String formatFileSize(long bytes) {
        // A negative speed, for example when the counter reports less than at the previous sample,
        // is shown as "0 K".
        if (bytes < 0) {
            return "0 K";
        }
        float result;
        String suffix;

        //字节
        if (bytes < 1024) {
            result = bytes;
            suffix = " B";
        } else if (bytes < 1048576) {
            result = ((float) bytes) / 1024;
            suffix = " K";
        } else if (bytes < 1073741824) {
            result = ((float) bytes) / 1048576;
            suffix = " M";
        } else {
            result = ((float) bytes) / 1073741824;
            suffix = " G";
        }
        // Locale.ENGLISH keeps the decimal separator a dot whatever the device locale is.
        return (String.format(Locale.ENGLISH, "%.1f", result)) + suffix;
    }

    //当前进程uid已接收的字节数
    private long getAppReceiveBytes() {
        int uid = android.os.Process.myUid();
        // When per-UID stats are unsupported the count is 0, so every delta and therefore every
        // reported speed is 0.
        return TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED ? 0 : TrafficStats.getUidRxBytes(uid);
    }

    /**
     * 当前开始 未stop之前的状态
     * 是否暂停中
     */
    public boolean isPaused() {
        return mIsPaused;
    }

    /** The speed of the last tick, in bytes per second. */
    public long getBytesPerSecond() {
        return mBytesPerSecond;
    }

    /**
     * 停止状态
     */
    public boolean isStopped() {
        return mIsStopped;
    }

    /**
     * 暂停(仅在已开始、未暂停且未停止时生效)
     */
    public void pause() {
        if (!mIsPaused && !mIsStopped) {
            // cancel(false) lets a tick that is already running finish. The stored samples are
            // kept, so the first tick after resume() measures across the whole paused time.
            mScheduledFuture.cancel(false);
            mIsPaused = true;
        }
    }

    /**
     * 恢复(仅在暂停中且未停止时生效)
     */

    public void resume() {
        if (mIsPaused && !mIsStopped) {
            //暂停状态下恢复定时回调
            mScheduledFuture = mExecutorService.scheduleWithFixedDelay(() -> {

                //当前已接收字节数
                final long appReceiveBytes = getAppReceiveBytes();

                //当前时间戳
                final long appRxTimeStamp = System.currentTimeMillis();

                //字节差值*1000/时间差 得到当前的网速
                long speed = ((appReceiveBytes - mLastAppRxBytes) * 1000 / (appRxTimeStamp - mLastAppRxTimeStamp));
                // Example: 2048 more bytes over 1000 ms gives 2048 * 1000 / 1000 = 2048, which is
                // reported as "2.0 K/s". Because of the fixed delay, intervals run a little over
                // 1000 ms.
                mBytesPerSecond = speed;

                //当前时间赋值给新的时间戳
                mLastAppRxTimeStamp = appRxTimeStamp;

                //记录当前已接收字节数
                mLastAppRxBytes = appReceiveBytes;

                //当前网速回调
                mCallback.onSpeedChanged(formatFileSize(speed) + "/s");

            }, 1, 1, TimeUnit.SECONDS);

            mIsPaused = false;
        }
    }

    /**
     * Receives the formatted rate on the executor thread, not on the UI thread.
     */
    public interface SpeedCallback {
        void onSpeedChanged(final String speedStr);
    }

    /**
     * 开始
     */
    public void start() {
        // Takes effect only from the stopped state, which is also the initial state.
        if (mIsStopped) {
            // The first tick measures from now, not from zero bytes at the epoch.
            mLastAppRxBytes = getAppReceiveBytes();
            mLastAppRxTimeStamp = System.currentTimeMillis();
            //停止状态下开始定时回调
            mScheduledFuture = mExecutorService.scheduleWithFixedDelay(() -> {

                //当前已接收字节数
                final long appReceiveBytes = getAppReceiveBytes();

                //当前时间戳
                final long appRxTimeStamp = System.currentTimeMillis();

                //字节差值*1000/时间差 得到当前的网速
                long speed = ((appReceiveBytes - mLastAppRxBytes) * 1000 / (appRxTimeStamp - mLastAppRxTimeStamp));
                mBytesPerSecond = speed;

                //当前时间赋值给新的时间戳
                mLastAppRxTimeStamp = appRxTimeStamp;

                //记录当前已接收字节数
                mLastAppRxBytes = appReceiveBytes;

                //当前网速回调
                mCallback.onSpeedChanged(formatFileSize(speed) + "/s");

            }, 1, 1, TimeUnit.SECONDS);

            mIsPaused = false;

            mIsStopped = false;
        }
    }

    /**
     * 停止
     */
    public void stop() {
        if (!mIsStopped) {
            // cancel(true) may interrupt a tick that is in progress. shutdown() then lets the
            // single worker thread end.
            mScheduledFuture.cancel(true);

            mExecutorService.shutdown();

            mIsPaused = false;

            mIsStopped = true;
        }
    }


}
