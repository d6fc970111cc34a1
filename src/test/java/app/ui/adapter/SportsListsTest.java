/*
 * Checks that list rows reused through convertView, or a rebound ViewHolder, do not keep what an
 * earlier item set on them. For BackplayAdapter, an event row's status depends on whether its
 * channel is stored for the account and whether the event is on now. For LeagueBannerAdapter,
 * binding a second item into the same holder must leave the logo visible.
 */
package app.ui.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.HomeBannerBean.DataBean.ListBean;
import com.android.live.bean.LiveDataBean;
import com.android.live.bean.MajorBean.DataBean.EventListBean;
import com.android.live.bean.MajorBean.DataBean.EventListBean.EventInformationBean;
import com.android.live.bean.XcAccountBean;
import com.android.live.dao.MyDB;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import host.AppTestRunner;

/** The sports rows (event list and league banners) as their lists recycle them. */
@RunWith(AppTestRunner.class)
@Config(qualifiers = "w1280dp-h720dp-land-mdpi")
public class SportsListsTest {
    /** The schedule's own form of a time this many minutes from now. */
    static String at(long offsetMinutes) {
        // Minutes become milliseconds with * 60000; -60 gives the time one hour ago, formatted in
        // the local zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(System.currentTimeMillis() + offsetMinutes * 60000));
    }

    /**
     * Each event ends 120 minutes after it starts, so a start of -60 is on now and a start of 240
     * has not begun.
     */
    static EventListBean event(String channel, long startMinutes) {
        EventListBean event = new EventListBean();
        EventInformationBean information = new EventInformationBean();
        information.setA(new EventInformationBean.ABean());
        information.setB(new EventInformationBean.BBean());
        information.getA().setName("Home");
        information.getB().setName("Away");
        event.setEvent_information(information);
        event.setChannel(channel);
        event.setEvent_time(at(startMinutes));
        event.setEvent_time_end(at(startMinutes + 120));
        return event;
    }

    @Test
    public void aRecycledEventRowShowsItsOwnStatus() {
        Application app = RuntimeEnvironment.getApplication();
        // Clearing the static instance makes getInstance below open the database afresh for this
        // test.
        MyDB.instance = null;
        // The account's key "USER_demo" is the same key the stored channel row is given below.
        MyApp.accountBean = new XcAccountBean(false, "demo", "pw", "http://127.0.0.1", "USER_demo");
        MyDB.getInstance(app).getLiveDataDao().replaceAll(List.of(new LiveDataBean("USER_demo", "Sports", 1,
                "UK: Sky Sports 1", 1001, 1, "1001", "", "", 1)));
        BackplayAdapter adapter = new BackplayAdapter(app, List.of(event("Nowhere", -60),
                event("UK: Sky Sports 1", -60), event("UK: Sky Sports 1", 240)));
        FrameLayout parent = new FrameLayout(app);
        // Row 0's channel "Nowhere" is not among the stored channels, and its status stays
        // invisible.
        View row = adapter.getView(0, null, parent);
        TextView status = row.findViewById(R.id.tv_status);
        assertEquals(View.INVISIBLE, status.getVisibility());
        // A live event on a known channel, in the row that showed the unknown one.
        row = adapter.getView(1, row, parent);
        // status still points at the TextView found in the first row, so these checks hold only
        // because the adapter reused the view it was given.
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals("Live", status.getText().toString());
        // A future event, in the row that showed the live one.
        adapter.getView(2, row, parent);
        // The future event's row clears the "Live" text the previous item left.
        assertEquals("", status.getText().toString());
    }

    @Test
    public void aRecycledLeagueRowShowsItsLogo() {
        ListBean all = new ListBean();
        ListBean league = new ListBean();
        LeagueBannerAdapter adapter = new LeagueBannerAdapter(List.of(all, league), null);
        // View type 0; the same holder is then bound to both positions in turn.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 0);
        // Both beans are empty, so any difference between the two binds comes from the position
        // alone.
        adapter.onBindViewHolder(holder, 1);
        assertEquals(View.VISIBLE, ((LeagueBannerAdapter.LeagueViewHolder) holder).logoView.getVisibility());
    }
}
