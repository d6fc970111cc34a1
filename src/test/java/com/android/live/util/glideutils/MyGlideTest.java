/*
 * Checks through Robolectric that Glide picks up the app's module. A load into an ImageView stores
 * its request under the R.id.GlideTag view tag. The File-to-File load path lists
 * app.loader.file.FileDecoder ahead of Glide's own FileDecoder, and a File request through it
 * gives back the same file.
 */
package com.android.live.util.glideutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import com.android.live.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.loader.file.FileDecoder;

/** Glide finds the app's module, which sets the view tag id and registers the file decoder. */
@RunWith(RobolectricTestRunner.class)
public class MyGlideTest {
    @Test
    public void glideUsesTheAppModule() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = File.createTempFile("poster", ".png", context.getCacheDir());

        // The request is kept under the app's tag id.
        ImageView view = new ImageView(context);
        Glide.with(context).load(file).into(view);
        assertNotNull(view.getTag(R.id.GlideTag));

        // A file is decoded by the app's decoder, ahead of Glide's own, and handed on.
        String path = Glide.get(context).getRegistry().getLoadPath(File.class, File.class, File.class).toString();
        int own = path.indexOf(FileDecoder.class.getName());
        assertTrue(path, own >= 0 && own < path.indexOf(com.bumptech.glide.load.resource.file.FileDecoder.class.getName()));
        FutureTarget<File> target = Glide.with(context).as(File.class).load(file).submit();
        // Waits at most about five seconds, 500 rounds of 10 ms, idling the main looper each round
        // so Glide's main-thread steps run and the future can finish.
        for (int i = 0; i < 500 && !target.isDone(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(file, target.get());
    }
}
