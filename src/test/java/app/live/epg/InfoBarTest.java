/*
 * Tests LiveInfoBar's channel name line and its now/next programme lines. Each test builds a fresh
 * bar inside the root FrameLayout of a fully set-up activity, so that work the bar posts to its
 * views can run when the main looper is idled. updateChannel is checked right away. The texts from
 * updateNowNext are checked only after the looper runs.
 */
package app.live.epg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.android.live.R;
import com.android.live.bean.EpgDataBean.DataBean.ItemsBeanX.ItemsBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import host.AppTestRunner;

/** The channel info bar's name and programme lines. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class InfoBarTest {
    /** The bar on a screen of its own, so that what it posts to its views runs. */
    static LiveInfoBar bar() {
        // setup() takes the activity through create, start and resume, so its window is attached
        // before the bar's views are added to it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        activity.setContentView(root);
        return new LiveInfoBar(root, LayoutInflater.from(activity));
    }

    @Test
    public void aChannelNameKeepsEverythingAfterItsFirstColon() {
        LiveInfoBar bar = bar();
        bar.updateChannel("1", "UK: Sky: News", 5, 0, 0, 0);
        // Only the text after the first colon is kept, with its leading space and any later colons
        // left in place.
        assertEquals(" Sky: News", bar.liveNameView.getText().toString());
        bar.updateChannel("2", "Sports:", 6, 0, 0, 0);
        // A name whose only colon is its last character leaves nothing after it, so the line
        // becomes the empty string.
        assertEquals("", bar.liveNameView.getText().toString());
    }

    @Test
    public void todaysEntryWithoutProgrammesShowsNoInformation() {
        LiveInfoBar bar = bar();
        ItemsBean today = new ItemsBean();
        // Today's local date in the same yyyy-MM-dd form, so the entry counts as today's.
        today.setParade_date(new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        // updateNowNext still returns true for today's entry with no programmes. Its texts only
        // appear after the idle below.
        assertTrue(bar.updateNowNext(List.of(today)));
        shadowOf(Looper.getMainLooper()).idle();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getString(R.string.Now_No_information), bar.nowTextView.getText().toString());
        assertEquals(app.getString(R.string.Next_No_information), bar.nextTextView.getText().toString());
    }
}
