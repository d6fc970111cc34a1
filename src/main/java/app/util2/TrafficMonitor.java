/*
 * Turns NetSpeed's byte-rate samples into whole kilobytes per second for one replaceable listener;
 * sampling starts in the constructor and runs until stop().
 */
package app.util2;

import android.content.Context;

import com.android.live.util.NetSpeed;

/**
 * The app's download speed, once a second, in kB/s, from NetSpeed's sampling. It starts when it is
 * made and runs until stop().
 */
public class TrafficMonitor {

    public interface SpeedListener {
        void onSpeedChanged(long kilobytesPerSecond);
    }

    private NetSpeed netSpeed;
    private volatile SpeedListener listener;

    public TrafficMonitor(Context context) {
        netSpeed = new NetSpeed(text -> {
            // The volatile field is read once into a local, so a listener cleared by setListener
            // between the null check and the call is never called as null.
            SpeedListener l = listener;
            // Integer division truncates, so 1,500 bytes/s is reported as 1.
            if (l != null) l.onSpeedChanged(netSpeed.getBytesPerSecond() / 1024);
        });
        netSpeed.start();
    }

    public void setListener(SpeedListener listener) {
        this.listener = listener;
    }

    public void stop() {
        netSpeed.stop();
    }
}
