/*
 * Builds each help page as MainPagerAdapter or SecondaryPagerAdapter makes it, in a ViewPager2 on
 * a set-up BaseActivity, and reaches the page's fragment by the tag "f" plus its position. The
 * handler records each message's what code when the main looper is idled, so the test sees what
 * the bug page reports. The tests cover: a bug report reaching the server's feedback endpoint,
 * with its confirm button sending 1004; the bug page coming back after the activity is recreated;
 * and the banner count, the first FAQ title and the contact cell shown plain or masked according
 * to AppInfo.flavor.
 */
package app.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.android.live.R;
import com.android.live.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import host.AppTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.ui.adapter.MainPagerAdapter;
import app.ui.adapter.SecondaryPagerAdapter;
import config.AppInfo;
import account.Await;
import server.StandInServer;

/**
 * The help pages, as the pager adapters make them (nothing in the app creates the panel
 * that would hold them): report a bug, banner, FAQ, contact.
 */
@RunWith(AppTestRunner.class)
public class HelpPagesTest {
    /**
     * Filled on the main thread, so it only grows when the looper is idled.
     */
    final List<Integer> messages = new ArrayList<>();
    final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            messages.add(msg.what);
        }
    };

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Shows one page of the adapter in a pager on an activity; returns the page's view. */
    static View page(ViewPager2 pager, int position) {
        // false turns off smooth scrolling, so the page is attached on the next idle rather than
        // after an animation.
        pager.setCurrentItem(position, false);
        idle();
        BaseActivity activity = (BaseActivity) pager.getContext();
        // The fragment and its view exist only after the idle has let the pager attach the page;
        // otherwise requireView throws.
        Fragment f = activity.getSupportFragmentManager().findFragmentByTag("f" + position);
        return f.requireView();
    }

    static ViewPager2 pager(boolean main, Handler handler) {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        ViewPager2 pager = new ViewPager2(activity);
        activity.setContentView(pager);
        // main picks the adapter: MainPagerAdapter for the bug report and FAQ pages,
        // SecondaryPagerAdapter for the others.
        pager.setAdapter(main ? new MainPagerAdapter(activity, handler) : new SecondaryPagerAdapter(activity, handler));
        return pager;
    }

    @Test
    public void bugReportReachesTheServer() {
        View view = page(pager(false, handler), 0);
        AdapterView<?> list = view.findViewById(R.id.lv_report_bug);
        // Row 1 is built straight from the adapter and handed to performItemClick, which passes
        // the view on to the click listener.
        View row = list.getAdapter().getView(1, null, list);
        // The previous request map is held by reference, so the wait below spots a new request by
        // identity.
        Map<String, Object> before = StandInServer.lastRequest("feedback");
        list.performItemClick(row, 1, 1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.ll_confirm).getVisibility());
        // The report is sent off the main thread; this polls until the server has recorded a
        // different request.
        Await.until(() -> StandInServer.lastRequest("feedback") != before);
        Map<?, ?> data = (Map<?, ?>) StandInServer.lastRequest("feedback").get("data");
        assertEquals("The picture freezes", data.get("title"));
        assertTrue(((String) data.get("device")).endsWith(" - 35"));

        view.findViewById(R.id.bt_confirm).performClick();
        idle();
        // Exactly one message, 1004, has arrived, and only after confirm was clicked and the
        // looper idled.
        assertEquals(List.of(1004), messages);
    }

    @Test
    public void theBugReportPageComesBackWhenItsActivityIsRecreated() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        ViewPager2 pager = new ViewPager2(controller.get());
        controller.get().setContentView(pager);
        pager.setAdapter(new MainPagerAdapter(controller.get(), handler));
        page(pager, 0);
        // recreate destroys and rebuilds the activity. The fragment manager must then restore the
        // page under the same "f0" tag and of the same class.
        controller.recreate();
        assertTrue(controller.get().getSupportFragmentManager().findFragmentByTag("f0") instanceof ReportBugFragment);
    }

    @Test
    public void bannerFaqAndContactPagesShowTheirContent() {
        ViewPager2 secondary = pager(false, handler);
        View banner = page(secondary, 1);
        // The banner's inner ViewPager adapter must hold six pages.
        assertEquals(6, ((cn.bingoogolapple.bgabanner.BGABanner) banner.findViewById(R.id.channel_banner))
                .getViewPager().getAdapter().getCount());

        View faq = page(pager(true, handler), 1);
        AdapterView<?> questions = faq.findViewById(R.id.lv_asked_question);
        View first = questions.getAdapter().getView(0, null, questions);
        assertEquals("A channel does not play", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());

        // The contact cell shows the address, masked on the sports editions.
        String flavor = AppInfo.flavor;
        // Two passes, the second with AppInfo.flavor set to VO_FIXTURE. Each pass builds a new
        // activity and pager, so the contact page reads the flavor afresh.
        for (boolean masked : new boolean[]{false, true}) {
            if (masked) AppInfo.flavor = AppInfo.VO_FIXTURE;
            View contact = page(pager(false, handler), 2);
            AdapterView<?> grid = contact.findViewById(R.id.gv_contact_us);
            View mail = grid.getAdapter().getView(0, null, grid);
            assertEquals(masked ? "..." : "contact@mail.example",
                    ((TextView) mail.findViewById(R.id.tv_info)).getText().toString());
        }
        // Puts back the flavor read before the loop, so later tests see the original edition.
        AppInfo.flavor = flavor;
    }
}
