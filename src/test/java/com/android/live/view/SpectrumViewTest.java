/*
 * Checks that SpectrumView's render thread ends both on stop() and when the view is removed from
 * its window, each after its own start2().
 */
package com.android.live.view;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import host.AppTestRunner;

/** The bars beside the playing channel: their render thread. */
@RunWith(AppTestRunner.class)
public class SpectrumViewTest {
    @Test
    public void stopAndDetachEndTheRenderThread() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SpectrumView view = new SpectrumView(activity);
        view.start2();
        // renderThread is read right after each start2, so each check waits on the thread that
        // call left running.
        Thread thread = view.renderThread;
        view.stop();
        thread.join(2000);
        assertFalse(thread.isAlive());

        activity.setContentView(view);
        view.start2();
        thread = view.renderThread;
        ((ViewGroup) view.getParent()).removeView(view);
        thread.join(2000);
        assertFalse(thread.isAlive());
    }
}
