/*
 * Checks that NetSpeed's first sample counts only the bytes received after start. A TrafficStats
 * shadow returns the app's received-byte count from a static field the test sets. NetSpeed hands
 * each formatted sample to a consumer, and the test takes the first sample from a queue.
 */
package com.android.live.util;

import static org.junit.Assert.assertTrue;

import android.net.TrafficStats;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The sampler reports the bytes the app received over each tick. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = NetSpeedTest.ShadowUidTraffic.class)
public class NetSpeedTest {
    /** The app's received bytes, which Robolectric otherwise reports as unsupported. */
    @Implements(TrafficStats.class)
    public static class ShadowUidTraffic {
        /**
         * Volatile because the test thread writes it while the sampler's thread reads it.
         */
        static volatile long rxBytes;

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return rxBytes;
        }
    }

    @Test
    public void firstSampleCountsOnlyTheBytesSinceStart() throws InterruptedException {
        ShadowUidTraffic.rxBytes = 1_000_000_000L; // received before the sampler started
        BlockingQueue<String> samples = new LinkedBlockingQueue<>();
        NetSpeed speed = new NetSpeed(samples::add);
        speed.start();
        // Only these 100,000 bytes should count; counting the billion from before start would give
        // a figure far above a K/s reading.
        ShadowUidTraffic.rxBytes += 100_000;

        String first = samples.poll(10, TimeUnit.SECONDS);
        speed.stop();
        assertTrue(first, first.endsWith(" K/s"));
    }
}
