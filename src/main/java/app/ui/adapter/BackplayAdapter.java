/*
 * Binds a list of events to rows that show a cover image, an "A x B" match name, an info text and
 * a status label. Each row reuses its inflated view through a BackplayViewHolder stored as the
 * view's tag. On every bind the row's channel is looked up in the local database under the current
 * account. The event's start and end, parsed to epoch seconds, are compared with now to choose the
 * label: Live, Playback, a reservation colour, or hidden. setData swaps the list and redraws.
 */
package app.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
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

public class BackplayAdapter extends BaseAdapter {
    public Context context;
    public List<EventListBean> items;

    public BackplayAdapter(Context context, List<EventListBean> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Replaces the list reference and triggers a full rebind; a null list is allowed and shows
     * zero rows.
     */
    public void setData(List<EventListBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public EventListBean getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        BackplayViewHolder backplayViewHolder;
        // A view with no holder tag is inflated fresh; otherwise the tagged holder is reused and
        // every field below is overwritten, so each branch sets its text explicitly rather than
        // leaving an earlier row's value.
        if (convertView == null || convertView.getTag() == null) {
            backplayViewHolder = new BackplayViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.list_backplay_image_text, parent, false);
            backplayViewHolder.backplayIcon = convertView.findViewById(R.id.Backplay_ic);
            backplayViewHolder.matchInfo = convertView.findViewById(R.id.match_info);
            backplayViewHolder.matchName = convertView.findViewById(R.id.match_name);
            backplayViewHolder.statusView = convertView.findViewById(R.id.tv_status);
            convertView.setTag(backplayViewHolder);
        } else {
            backplayViewHolder = (BackplayViewHolder) convertView.getTag();
        }

        EventListBean backplayBean = items.get(position);
        // Both team names are needed to build the name, e.g. "Lions" and "Bears" give "Lions x
        // Bears"; if either is null the text is cleared.
        if (backplayBean.getEvent_information().getA().getName() != null &&
                backplayBean.getEvent_information().getB().getName() != null) {
            String name = backplayBean.getEvent_information().getA().getName() + " x " + backplayBean.getEvent_information().getB().getName();
            backplayViewHolder.matchName.setText(name);
        } else {
            backplayViewHolder.matchName.setText("");
        }
        if (backplayBean.getInfo() != null){
            backplayViewHolder.matchInfo.setText(backplayBean.getInfo());
        } else {
            backplayViewHolder.matchInfo.setText("");
        }
        // Loads through the application context with full disk caching, and shows the app banner
        // drawable until the image arrives.
        com.bumptech.glide.Glide.with(MyApp.getInstance().getApplicationContext())
                .load(backplayBean.getImg())
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.app_banner)
                .into(backplayViewHolder.backplayIcon);

        String chan = backplayBean.getChannel();
        // Looks up the event's channel for the current account; a null result hides the status
        // label below.
        LiveDataBean channel = MyDB.getInstance(context).getLiveDataDao().findChannel(MyApp.accountBean.anyName, chan);
        // Both times use the pattern "dd-MM-yyyy HH:mm" and come back in seconds, which matches
        // currentTimeMillis()/1000 in the comparisons below.
        long start = AppUtils.parseDateToSeconds(backplayBean.getEvent_time(), "dd-MM-yyyy HH:mm");
        long end = AppUtils.parseDateToSeconds(backplayBean.getEvent_time_end(), "dd-MM-yyyy HH:mm");

        // Status label: live now, playback after the event, or reserved before it.
        backplayViewHolder.statusView.setVisibility(View.VISIBLE);
        // The reset to VISIBLE just above is needed because a recycled row may have been hidden
        // during an earlier bind.
        if (channel == null) {
            backplayViewHolder.statusView.setVisibility(View.INVISIBLE);
        } else if (System.currentTimeMillis() / 1000 >= start && System.currentTimeMillis() / 1000 <= end) {
            backplayViewHolder.statusView.setText("Live");
            backplayViewHolder.statusView.setBackgroundColor(context.getResources().getColor(R.color.red));
        } else if (System.currentTimeMillis() / 1000 > start) {
            if (channel.getPlaybackStatus() == 1) {
                backplayViewHolder.statusView.setText("Playback");
                backplayViewHolder.statusView.setBackgroundColor(Color.parseColor("#009900"));
            } else {
                backplayViewHolder.statusView.setVisibility(View.INVISIBLE);
            }
        } else if (System.currentTimeMillis() / 1000 < end) {
            backplayViewHolder.statusView.setText("");
            backplayViewHolder.statusView.setBackgroundColor(Color.TRANSPARENT);
            List<ReservationBean> reservationBeans = MyApp.getInstance().reservations;
            if (!reservationBeans.isEmpty()) {
                for (ReservationBean reservationBean : reservationBeans) {
                    // A reservation matches when its program name equals the channel string and
                    // its start time equals this event's start in seconds; a match turns the label
                    // orange.
                    if (chan.equals(reservationBean.getProgramName())
                            && reservationBean.getStartTime() == start) {
                        backplayViewHolder.statusView.setBackgroundColor(Color.parseColor("#FF9900"));
                    }
                }
            }
        }

        return convertView;
    }

    /**
     * Holds the row's child views so findViewById runs once per inflated row.
     */
    public class BackplayViewHolder {
        public ImageView backplayIcon;
        public TextView matchName, matchInfo, statusView;
    }
}
