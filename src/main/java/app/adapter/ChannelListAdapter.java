/*
 * Shows the channels of one category, each with a logo, number, name, favourite and playback
 * markers. The channel that ChannelController reports as current also gets an animated spectrum.
 * channels is the adapter's own list; the constructor copies the items in, and setChannels
 * replaces them and invalidates the list. playingIndex is reset to -1 by both notify methods and
 * set again by getView when the matching row is bound, so it holds a position only after that row
 * has been drawn. todayDate is recomputed on each main-thread notify.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.cache.CacheStrategy;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.bean.LiveDataBean;
import com.android.live.view.SpectrumView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import config.AppInfo;

import app.channel.ChannelController;
import compat.ColorCompat;
import app.imageloader.QueryStrippedUrl;
import app.imageloader.RequestManagerProvider;
import app.util2.AppUtils;
import app.util2.ViewAnimUtils;

public class ChannelListAdapter extends BaseAdapter {
    public ArrayList<LiveDataBean> channels = new ArrayList<>();
    /**
     * -1 means no bound row has matched the controller's channel yet.
     */
    public int playingIndex = -1;
    public Context context;
    public String todayDate;
    /**
     * Position the caller wants focused. getView lowers it to the last index when the list has
     * shrunk below it.
     */
    public int  focusPosition;

    public ChannelListAdapter(Context c, List<LiveDataBean> items) {
        this.context = c;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = sdf.format(new Date());
        // The items are copied, so later changes to the caller's list show only after setChannels.
        if (items !=null) {
            channels.clear();
            channels.addAll(items);
        }
    }

    public static class ChannelViewHolder {
        public ImageView iconView;
        public ImageView playbackIcon;
        public ImageView favoriteIcon;
        public TextView nameView;
        public TextView numberView;
        public SpectrumView spectrumView;

    }

    private void refresh() {
        notifyDataSetChanged();
    }

    public int  getPlayingIndex(){
        return playingIndex;
    }
    public void setPlayingIndex(int i) {
        playingIndex = i;
        // The redraw is posted to the main looper because notifyDataSetChanged ignores other
        // threads. That notify clears playingIndex back to -1, and getView sets it again only if
        // the matching row gets bound.
        new Handler(Looper.getMainLooper()).post(() -> {
            refresh();
        });
    }

    public void setFocusPosition( int p){
        this.focusPosition = p;
    }

    /**
     * The raw List lets any element in, but getView reads each element as a LiveDataBean, so other
     * types fail with ClassCastException when bound.
     */
    public void setChannels(List items, int p) {
        this.focusPosition = p;
        channels.clear();
        if (items != null) channels.addAll(items);
        notifyDataSetInvalidated();
    }

    @Override
    public int getCount() {
        if (channels ==  null) return 0;
        else return channels.size();
    }

    @Override
    public Object getItem(int position) {
        // Negative or out-of-range positions return null instead of throwing.
        if (channels!=null && channels.size()>position && position>=0) return channels.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Example: a focusPosition of 12 with 10 channels becomes 9. An empty list with a nonzero
        // focus makes it -1.
        if (focusPosition != 0 && focusPosition >= channels.size()) {
            focusPosition = channels.size() - 1;
        }

        ChannelViewHolder viewHolder;
        // A recycled view without a tag is inflated again, since the holder is read back from the
        // tag.
        if ((convertView == null) || (convertView.getTag() == null)) {
            convertView =  LayoutInflater.from(context).inflate(R.layout.element_tvlist_rightitem, parent, false);
            viewHolder = new ChannelViewHolder();
            viewHolder.iconView = convertView.findViewById(R.id.tv_icon);
            if (AppInfo.INSTANCE.isTvFlavor() || AppInfo.INSTANCE.isSportFlavor()){
                viewHolder.iconView.setBackgroundColor(Color.TRANSPARENT);
            }
            viewHolder.nameView = convertView.findViewById(R.id.tv_name);
            viewHolder.spectrumView = convertView.findViewById(R.id.sv_currentPlay);

            int margbottom = (int) (6 *  MyApp.getInstance().widthScale);

            // At widthScale 1.0 the icon box is 62 by 40 px, with a 12 px left margin and 6 px on
            // the other sides.
            LinearLayout.LayoutParams lp = new  LinearLayout.LayoutParams((int) (62 *  MyApp.getInstance().widthScale),(int) (40 *  MyApp.getInstance().widthScale));
            lp.setMargins((int) (12 *  MyApp.getInstance().widthScale),margbottom,margbottom,margbottom);
            viewHolder.iconView.setLayoutParams(lp);

            viewHolder.numberView = convertView.findViewById(R.id.tv_programname);
            viewHolder.playbackIcon = convertView.findViewById(R.id.isPlayback);
            viewHolder.favoriteIcon = convertView.findViewById(R.id.isFavorite);

            viewHolder.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX , 18 * MyApp.getInstance().widthScale);
            viewHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX , 18 * MyApp.getInstance().widthScale);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ChannelViewHolder) convertView.getTag();
        }

        ChannelController manager = ChannelController.getInstance(null);
        LiveDataBean data = channels.get(position);

        // A row counts as playing only when both the channel name and the category match the
        // controller. TextUtils.equals also treats two nulls as equal, while the category check
        // calls equals on the controller's value.
        if (!TextUtils.equals(data.getChannel(), manager.getChannelName()) ||
                !(manager.getCategoryName().equals(data.getCategory()))) {
            viewHolder.nameView.setTextColor(Color.WHITE);

            viewHolder.spectrumView.setVisibility(View.INVISIBLE);
            viewHolder.spectrumView.stop();
        } else {
            viewHolder.nameView.setTextColor(ColorCompat.getColorStateList(context ,R.color.selector_color_yellow_to_white));

            // playingIndex is set as a side effect of binding, so its value depends on which rows
            // the list has actually drawn.
            playingIndex = position;
            viewHolder.spectrumView.setVisibility(View.VISIBLE);
            viewHolder.spectrumView.start2();
        }

        String channelName = data.getChannel();
        if (TextUtils.isEmpty(channelName)) {
            channelName = "";
        } else if (channelName.contains(":")) {
            // For "a:b" only "b" is shown. With more colons everything after the first is kept.
            channelName = channelName.split(":", 2)[1];
        }
        viewHolder.nameView.setText(channelName);
        // Only flag 1 shows the favourite icon; GONE removes the icon's space for any other value.
        boolean isFavorite = data.getFlag() == 1;
        if (isFavorite) viewHolder.favoriteIcon.setVisibility(View.VISIBLE);
        else viewHolder.favoriteIcon.setVisibility(View.GONE);
        // Non-empty logo URLs are wrapped in QueryStrippedUrl and empty ones are replaced by a
        // fixed string. The app icon serves as placeholder and the image is set without animation.
        RequestManagerProvider.getRequestManager(MyApp.getInstance().getApplicationContext()).load(TextUtils.isEmpty(data.getLogoUrl()) ? "null-error" : new QueryStrippedUrl(data.getLogoUrl())).diskCacheStrategy(CacheStrategy.DEFAULT).placeholder(ViewAnimUtils.getAppIcon()).dontAnimate().into(viewHolder.iconView);

        // Shows the 1-based list position while the favourites are shown, otherwise the channel's tv
        // id.
        if(MyApp.getInstance().isFavoritesShown()) {
            viewHolder.numberView.setText(String.valueOf(position + 1));
        } else {
            viewHolder.numberView.setText(String.valueOf(data.getTvId()));
        }

        // Only status 1 shows the playback marker. INVISIBLE keeps its space, so rows with and
        // without the marker keep the same layout.
        if (data.getPlaybackStatus() == 1) {
            viewHolder.playbackIcon.setVisibility(View.VISIBLE);
        }
        else {
            viewHolder.playbackIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public void notifyDataSetChanged() {
        if(!AppUtils.isMainThread()) {
            return;
        }
        // Cleared before the redraw so that getView can set it again for whichever row matches.
        playingIndex = -1;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = sdf.format(new Date());
        super.notifyDataSetChanged();
    }

    @Override
    public void notifyDataSetInvalidated() {
        if(!AppUtils.isMainThread()) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        todayDate = sdf.format(new Date());
        playingIndex = -1;
        super.notifyDataSetInvalidated();
    }
}
