/*
 * Shows the current and next programme of a live channel from guide data, with start and end times
 * and a channel logo. fetchEpg sets MyApp's pendingRefresh flag and starts an EpgRepository load
 * on a ThreadPool thread. The result reaches EpgListCallback, which calls updateNowNext; refresh
 * runs updateNowNext again on the list cached on MyApp. updateNowNext picks today's entry by date
 * and calls findNextParadeIndex, which leaves its result in the shared paradeIndex field. Every
 * view change is posted to a view's message queue rather than made directly. Subclasses supply the
 * views and animateVisibility.
 */
package app.live.epg;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.EpgDataBean;

import config.EpgRepository;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import app.util2.ViewAnimUtils;
import app.util2.ThreadPool;

import app.imageloader.RequestManagerProvider;
import app.imageloader.QueryStrippedUrl;

public abstract class EpgInfoBar {
    public TextView nowTextView;
    public TextView nextTextView;
    public ImageView iconView;
    public TextView liveNumView;
    public TextView liveNameView;
    public View rootView;
    public TextView startTimeView;
    public TextView endTimeView;
    /**
     * Written by findNextParadeIndex and read by updateNowNext right after that call; volatile so
     * a value written on one thread is seen on others.
     */
    public volatile int paradeIndex;
    /**
     * 24-hour clock in the default time zone; used only through formatTimestamp.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    private void showStartTime(EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean item) {
        this.startTimeView.setText(formatTimestamp(item.getParade_timestamp()));
    }

    /**
     * Used while a programme is running: the end of the current one is taken as the start of the
     * next.
     */
    private void showStartAndEndTimes(EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean now, EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean next) {
        this.startTimeView.setText(formatTimestamp(now.getParade_timestamp()));
        this.endTimeView.setText(formatTimestamp(next.getParade_timestamp()));
    }

    private void showEndTime(EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean item) {
        this.endTimeView.setText(formatTimestamp(item.getParade_timestamp()));
    }

    private void showEndTimeNext(EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean item) {
        this.endTimeView.setText(formatTimestamp(item.getParade_timestamp()));
    }

    /**
     * Each request gets a new EpgListCallback bound to this bar. It runs on a pool thread because
     * fetchEpg calls it there.
     */
    private void requestEpg(String channelName, String epgName) {
        EpgRepository.fetchEpg(channelName, epgName, new EpgListCallback(this));
    }

    // Result: index of the first programme not yet started, -1 if all have started, -2 if there is no data
    public int findNextParadeIndex(EpgDataBean.DataBean.ItemsBeanX.ItemsBean itemsBean, boolean checkNull) {
        // With checkNull false the caller must already know the day has parade data, since the
        // loop reads it without a check.
        if (checkNull) {
            if (itemsBean == null || itemsBean.getParade_data() == null) {
                this.paradeIndex = -2;
                return this.paradeIndex;
            }
        }
        long nowSeconds = System.currentTimeMillis() / 1000;
        // Reset before the loop so an empty list returns -2: the loop body never runs.
        this.paradeIndex = -2;
        for (int i = 0; i < itemsBean.getParade_data().size(); i++) {
            // Both sides are Unix seconds, and <= counts a programme starting this very second as
            // not yet started. Example: now 1000 and timestamps [900, 1000, 1100] give 1; [900,
            // 950] gives -1. A non-numeric timestamp throws NumberFormatException.
            if (nowSeconds <= Long.parseLong(itemsBean.getParade_data().get(i).getParade_timestamp())) {
                this.paradeIndex = i;
                break;
            }
            // Reached only when no break happened, so -1 is set once the last entry has also
            // started.
            if (i == itemsBean.getParade_data().size() - 1) {
                this.paradeIndex = -1;
            }
        }
        return this.paradeIndex;
    }

    public boolean isShowing() {
        View view = this.rootView;
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public void loadChannelLogo(String logoUrl) {
        // An empty URL, or the literal text "null", falls back to the app icon; the same icon is
        // the placeholder while a real logo loads.
        if (!TextUtils.isEmpty(logoUrl) && !logoUrl.equals("null")) {
            RequestManagerProvider.getRequestManager(MyApp.getInstance().getApplicationContext())
                    .load(new QueryStrippedUrl(logoUrl))
                    .placeholder(ViewAnimUtils.getAppIcon())
                    .into(this.iconView);
        } else {
            this.iconView.setImageResource(ViewAnimUtils.getAppIcon());
        }
    }

    public void showNoInformation() {
        this.nowTextView.post(new Runnable() {
            @Override
            public void run() {
                // Checked when the runnable runs, not when it was posted, so the texts change only
                // if the flag is still set at that moment.
                if (MyApp.getInstance().pendingRefresh) {
                    EpgInfoBar.this.nowTextView.setText(MyApp.getInstance().getResources().getString(R.string.Now_No_information));
                    EpgInfoBar.this.nextTextView.setText(MyApp.getInstance().getResources().getString(R.string.Next_No_information));
                }
            }
        });
    }

    /**
     * Returns false only for a null list, no entry dated today, or a null entry for today.
     * Otherwise it returns true, even when the "no information" texts are what gets shown.
     */
    public boolean updateNowNext(List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean> items) {
        String nowInfo;
        String nextInfo;
        if (items == null) {
            return false;
        }
        // Today's date in the default time zone, in the same yyyy-MM-dd form that getParade_date
        // is compared with.
        String todayDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int dateIndex = -1;
        // The loop does not stop on a match, so if several entries carry today's date, the last
        // one wins.
        for (int i = 0; i < items.size(); i++) {
            if (todayDate.equals(items.get(i).getParade_date())) {
                dateIndex = i;
            }
        }
        if (dateIndex == -1) {
            return false;
        }
        EpgDataBean.DataBean.ItemsBeanX.ItemsBean currentDayData = items.get(dateIndex);
        if (currentDayData == null) {
            return false;
        }
        // checkNull is true because today's entry may come without parade data; that gives -2, "no
        // information".
        findNextParadeIndex(currentDayData, true);
        EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean paradeEnd = null;
        // Index 0: today's first programme has not started yet, so "now" is the previous day's
        // last programme. When dateIndex is 0, or that day has no data, the lookup throws, the
        // exception is caught and paradeEnd stays null.
        if (this.paradeIndex == 0) {
            try {
                paradeEnd = items.get(dateIndex - 1).getParade_data().get(items.get(dateIndex - 1).getParade_data().size() - 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (paradeEnd != null) {
                final EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean lastOfPreviousDay = paradeEnd;
                this.iconView.post(new Runnable() {
                    @Override
                    public void run() {
                        EpgInfoBar.this.showStartTime(lastOfPreviousDay);
                    }
                });
                nowInfo = MyApp.getInstance().getString(R.string.now) + ": " + paradeEnd.getParade_name();
            } else {
                nowInfo = MyApp.getInstance().getResources().getString(R.string.Now_No_information);
            }
            // Index 0 implies today's list is non-empty, so get(0) cannot fail here.
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean nextItem = currentDayData.getParade_data().get(0);
            nextInfo = MyApp.getInstance().getResources().getString(R.string.next) + ": " + formatTimestamp(nextItem.getParade_timestamp()) + "  " + nextItem.getParade_name();
        } else if (this.paradeIndex > 0) {
            // Example: paradeIndex 2 means item 2 has not started yet, so item 1 is now and item 2
            // is next.
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean nowItem = currentDayData.getParade_data().get(this.paradeIndex - 1);
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean nextItem2 = currentDayData.getParade_data().get(this.paradeIndex);
            nowInfo = MyApp.getInstance().getString(R.string.now) + ": " + nowItem.getParade_name();
            nextInfo = MyApp.getInstance().getResources().getString(R.string.next) + ": " + nextItem2.getParade_name();
            this.iconView.post(new Runnable() {
                @Override
                public void run() {
                    EpgInfoBar.this.showStartAndEndTimes(nowItem, nextItem2);
                }
            });
        } else if (this.paradeIndex == -1) {
            // -1: every programme today has started, so the last one is treated as running and
            // "next" is looked up in the following day's first entry.
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean nowItem2 = currentDayData.getParade_data().get(currentDayData.getParade_data().size() - 1);
            this.endTimeView.post(new Runnable() {
                @Override
                public void run() {
                    EpgInfoBar.this.showEndTime(nowItem2);
                }
            });
            nowInfo = MyApp.getInstance().getString(R.string.now) + ": " + nowItem2.getParade_name();
            EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean nextItem3 = null;
            try {
                // dateIndex + 1 past the end, or an empty list for that day, throws; the exception
                // is caught and "next" falls back to no information.
                nextItem3 = items.get(dateIndex + 1).getParade_data().get(0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (nextItem3 != null) {
                final EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean firstOfNextDay = nextItem3;
                this.endTimeView.post(new Runnable() {
                    @Override
                    public void run() {
                        EpgInfoBar.this.showEndTimeNext(firstOfNextDay);
                    }
                });
                // The Tomorrow string is joined directly to the programme name with no separator.
                nextInfo = MyApp.getInstance().getResources().getString(R.string.next) + ": " + MyApp.getInstance().getResources().getString(R.string.Tomorrow) + nextItem3.getParade_name();
            } else {
                nextInfo = MyApp.getInstance().getResources().getString(R.string.Next_No_information);
            }
        } else {
            // -2: today's entry has no parade data.
            nowInfo = MyApp.getInstance().getResources().getString(R.string.Now_No_information);
            nextInfo = MyApp.getInstance().getResources().getString(R.string.Next_No_information);
        }
        View view = this.nowTextView;
        if (view != null) {
            // Both texts are set in one runnable, so they change together. The method returns true
            // whether or not nowTextView exists.
            view.post(new Runnable() {
                @Override
                public void run() {
                    EpgInfoBar.this.nowTextView.setText(nowInfo);
                    EpgInfoBar.this.nextTextView.setText(nextInfo);
                }
            });
            return true;
        }
        return true;
    }

    public void fetchEpg(final String channelName, final String epgName) {
        // Runs the repository load off the calling thread. The result arrives later through
        // EpgListCallback; until then the bar waits for this channel's guide.
        MyApp.getInstance().pendingRefresh = true;
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                EpgInfoBar.this.requestEpg(channelName, epgName);
            }
        });
    }

    public abstract boolean animateVisibility(boolean show);

    /**
     * Seconds are multiplied by 1000 for milliseconds. For example, "3600" gives 01:00 when the
     * zone is UTC and is shifted by the local offset otherwise. Null or empty input gives "".
     */
    public String formatTimestamp(String timestamp) {
        if (!TextUtils.isEmpty(timestamp)) {
            return timeFormat.format(Long.parseLong(timestamp) * 1000);
        }
        return "";
    }

    public void refresh() {
        // Uses the list EpgListCallback cached on MyApp, so no new load starts.
        if (MyApp.getInstance().getEpgItems() != null) {
            updateNowNext(MyApp.getInstance().getEpgItems());
        } else {
            showNoInformation();
        }
    }

    public void update(String channelName, String epgName, String logoUrl) {
        // The guide load is asynchronous, while the logo request is made right away on the calling
        // thread.
        fetchEpg(channelName, epgName);
        loadChannelLogo(logoUrl);
    }
}
