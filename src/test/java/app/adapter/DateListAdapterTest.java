/*
 * Checks that DateListAdapter sets the week view's visibility on every bind, not only when a row
 * is new, on a landscape 1280x720 screen.
 */
package app.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;

import com.android.live.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import host.AppTestRunner;

/** The EPG panel's date rows. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class DateListAdapterTest {
    @Test
    public void aRecycledTodayRowShowsTheWeekdayOfItsNewDate() {
        Application app = RuntimeEnvironment.getApplication();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        String today = format.format(new Date());
        // 86400000 ms is one day, so this is the day after today in the same format.
        String tomorrow = format.format(new Date(System.currentTimeMillis() + 86400000L));
        DateListAdapter adapter = new DateListAdapter(app, List.of(today, tomorrow));
        FrameLayout parent = new FrameLayout(app);
        // Today's row hides the week view; binding tomorrow into that same row must show it again.
        View row = adapter.getView(0, null, parent);
        assertEquals(View.GONE, row.findViewById(R.id.week).getVisibility());
        adapter.getView(1, row, parent);
        assertEquals(View.VISIBLE, row.findViewById(R.id.week).getVisibility());
    }
}
