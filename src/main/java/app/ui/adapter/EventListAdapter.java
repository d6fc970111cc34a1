/*
 * Fills EPG-style rows for a list of events: channel name and logo, title, both teams with logos,
 * day, time range, score and a subscribe button. For each row the channel is looked up under the
 * current account. The event window, parsed to epoch seconds, is compared with now to set the
 * button to Live, Playback, reservable or hidden. Besides the holder, the row view carries keyed
 * tags that record this state and the button itself, for code that later reads the row. setEvents
 * swaps the list and redraws.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.LiveDataBean;
import com.android.live.bean.MajorBean.DataBean.EventListBean;
import com.android.live.bean.ReservationBean;
import com.android.live.dao.MyDB;

import java.util.List;

import app.util2.AppUtils;
import me.jessyan.autosize.utils.AutoSizeUtils;

public final class EventListAdapter extends BaseAdapter {
    public List<EventListBean> events;
    public final Context context;

    public EventListAdapter(Context context, List<EventListBean> events) {
        this.events = events;
        this.context = context;
    }

    @Override
    public int getCount() {
        return events == null ? 0 : events.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public EventListBean getItem(int position) {
        return events == null ? null : events.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EventViewHolder viewHolder;
        // A view with no plain tag is inflated; the holder is read back through getTag() only in
        // the else branch.
        if (convertView == null || convertView.getTag() == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.epg_event_item,
                    parent, false);
            // Inflating with a parent gives the view layout params, and its height is then forced
            // to 90 pt converted to pixels, so rows keep one height across screen densities.
            convertView.getLayoutParams().height = AutoSizeUtils.pt2px(context, 90);
            viewHolder = new EventViewHolder();
            viewHolder.teamOneLogo = (ImageView) convertView.findViewById(R.id.teamOneLogo);
            viewHolder.teamTwoLogo = (ImageView) convertView.findViewById(R.id.teamSecondLogo);
            viewHolder.majorName = (TextView) convertView.findViewById(R.id.majorName);
            viewHolder.teamOneName = (TextView) convertView.findViewById(R.id.teamOneName);
            viewHolder.teamTwoName = (TextView) convertView.findViewById(R.id.teamSecondName);
            viewHolder.majorTime = (TextView) convertView.findViewById(R.id.majorTime);
            viewHolder.leftScore = (TextView) convertView.findViewById(R.id.leftScore);
            viewHolder.rightScore = (TextView) convertView.findViewById(R.id.rightScore);
            viewHolder.subscribeButton = convertView.findViewById(R.id.football_btn_subscribe);
            viewHolder.channelName = convertView.findViewById(R.id.channelName);
            viewHolder.channelLogo = convertView.findViewById(R.id.channelLogo);
            viewHolder.majorDay = convertView.findViewById(R.id.majorDay);
        } else {
            viewHolder = (EventViewHolder) convertView.getTag();
        }

        final EventListBean shower = events.get(position);
        String chan = shower.getChannel();
        // A null result means the channel is unknown for this account; that hides the button below
        // and skips the logo load.
        LiveDataBean channel = MyDB.getInstance(context).getLiveDataDao().findChannel(MyApp.accountBean.anyName, chan);
        // Shows the part after the first colon, e.g. "sport:News One" becomes "News One" and
        // "a:b:c" becomes "b:c". Names without a colon show as they are, and null or empty shows
        // nothing.
        viewHolder.channelName.setText(TextUtils.isEmpty(chan) ? "" : chan.contains(":") ? chan.split(":", 2)[1] : chan);
        if (channel != null) {
            com.bumptech.glide.Glide.with(context)
                    .load(channel.getLogoUrl())
                    .placeholder(R.mipmap.app_icon)
                    .error(R.mipmap.app_icon)
                    .into(viewHolder.channelLogo);
        }
        viewHolder.majorName.setText(shower.getTitle());
        viewHolder.teamOneName.setText(shower.getEvent_information().getA().getName().trim());
        viewHolder.teamTwoName.setText(shower.getEvent_information().getB().getName().trim());
        // Event times look like "dd-MM-yyyy HH:mm", so the first space-separated part is the day
        // and the second the clock time; a start at 20:00 ending at 21:45 shows "20:00 - 21:45".
        viewHolder.majorDay.setText(shower.getEvent_time().split(" ")[0]);
        String timeText = shower.getEvent_time().split(" ")[1] + " - " + shower.getEvent_time_end().split(" ")[1];
        viewHolder.majorTime.setText(timeText);

        // Parsed to seconds so they compare directly with currentTimeMillis()/1000.
        long start = AppUtils.parseDateToSeconds(shower.getEvent_time(), "dd-MM-yyyy HH:mm");
        long end = AppUtils.parseDateToSeconds(shower.getEvent_time_end(), "dd-MM-yyyy HH:mm");

        // Button state: live now, playback after the event, or reservable before it.
        if (channel == null) {
            // The football_subscribe tag is null when the row has no action, false when the event
            // is live or can be played back, and true when it is upcoming and reservable.
            convertView.setTag(R.id.football_subscribe, null);
            viewHolder.subscribeButton.setVisibility(View.INVISIBLE);
        } else {
            if (System.currentTimeMillis() / 1000 >= start && System.currentTimeMillis() / 1000 <= end) {
                viewHolder.subscribeButton.setText("Live");
                viewHolder.subscribeButton.setBackgroundColor(context.getResources().getColor(R.color.red));
                // football_live separates the live case (true) from playback (false) for code that
                // reads these tags.
                convertView.setTag(R.id.football_subscribe, false);
                convertView.setTag(R.id.football_live, true);
            } else if (System.currentTimeMillis() / 1000 > start) {
                if (channel.getPlaybackStatus() == 1) {
                    viewHolder.subscribeButton.setText("Playback");
                    viewHolder.subscribeButton.setBackgroundColor(Color.parseColor("#009900"));
                    convertView.setTag(R.id.football_subscribe, false);
                    convertView.setTag(R.id.football_live, false);
                } else {
                    convertView.setTag(R.id.football_subscribe, null);
                    viewHolder.subscribeButton.setVisibility(View.INVISIBLE);
                }
            } else if (System.currentTimeMillis() / 1000 < end) {
                convertView.setTag(R.id.football_subscribe, true);
                List<ReservationBean> reservationBeans = MyApp.getInstance().reservations;
                if (!reservationBeans.isEmpty()) {
                    for (ReservationBean reservationBean : reservationBeans) {
                        if (chan.equals(reservationBean.getProgramName()) && reservationBean.getStartTime() == start) {
                            viewHolder.subscribeButton.setBackgroundColor(Color.parseColor("#FF9900"));
                        }
                    }
                }
            }
        }

        // Team icons load through the application context with full disk caching, showing a
        // default team logo while loading.
        com.bumptech.glide.Glide.with(MyApp.getInstance().getApplicationContext())
                .load(shower.getEvent_information().getA().getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.team_logo_def)
                .into(viewHolder.teamOneLogo);

        com.bumptech.glide.Glide.with(MyApp.getInstance().getApplicationContext())
                .load(shower.getEvent_information().getB().getIcon())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.team_logo_def)
                .into(viewHolder.teamTwoLogo);
        // A score like "2 : 1" splits into "2 " and " 1" and shows trimmed. A score with no colon,
        // including an empty one, gives one part, and both sides show "-".
        String[] scores = shower.getScore().split(":");
        if (scores.length > 1) {
            viewHolder.leftScore.setText(scores[0].trim());
            viewHolder.rightScore.setText(scores[1].trim());
        } else {
            viewHolder.leftScore.setText("-");
            viewHolder.rightScore.setText("-");
        }
        // Stores the button on the row so code that holds only the row view can reach it.
        convertView.setTag(R.id.football_subscribe_btn, viewHolder.subscribeButton);

        return convertView;
    }

    /**
     * Replaces the list and redraws every row; null shows none.
     */
    public void setEvents(List<EventListBean> events) {
        this.events = events;
        notifyDataSetChanged();
    }

    /**
     * Holds the row's child views, looked up once per inflation.
     */
    public class EventViewHolder {
        public TextView leftScore, rightScore;
        public ImageView teamOneLogo, teamTwoLogo;
        public TextView majorName, teamOneName, teamTwoName, majorTime, channelName, majorDay;
        public Button subscribeButton;
        public ImageView channelLogo;
    }
}
