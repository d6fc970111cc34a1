/*
 * Builds the live player's bottom information bar from ly_blackinformationbar and fills
 * EpgInfoBar's views, adding a clock and labelled buttons. Clicks on four of the buttons post an
 * EventBean with key "clickLiveBarItem" and a button name to the EventBus, so handling is left to
 * subscribers. updateChannel resets the name, number, logo and programme texts only when the
 * channel number changes. animateVisibility shows or fades out the bar. The clock text is
 * refreshed once per scheduleClockUpdate call: once at construction and again on each
 * updateChannel.
 */
package app.live.epg;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.tv.view.element.AlwaysMarqueeTextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import me.jessyan.autosize.utils.AutoSizeUtils;

import top.teltalio.eventbus.EventBus;
import top.teltalio.eventbus.bean.EventBean;

import app.util2.ViewAnimUtils;

import config.AppInfo;

public class LiveInfoBar extends EpgInfoBar {
    /**
     * The application instance, used as the Context for point-to-pixel conversions.
     */
    public Context context = MyApp.getInstance();
    public SimpleDateFormat dateTimeFormat;
    public TextView clockView;

    public LiveInfoBar(ViewGroup rootContainer, LayoutInflater inflater) {
        // Day-month-year with seconds in the default locale, for the clock view.
        this.dateTimeFormat = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
        // With no inflater no views are created, and rootView and the view fields stay null; the
        // other methods need them, so a real inflater is required.
        if (inflater == null) {
            return;
        }
        // The height is 168pt, converted to pixels through AutoSize; the bar is pinned to the bottom.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, AutoSizeUtils.pt2px(this.context, 168.0f), Gravity.BOTTOM);
        // Inflated without a parent, so the layout comes from params when it is added to
        // rootContainer.
        this.rootView = inflater.inflate(R.layout.ly_blackinformationbar, (ViewGroup) null);

        this.startTimeView = (TextView) this.rootView.findViewById(R.id.livebar_tv_start);
        this.endTimeView = (TextView) this.rootView.findViewById(R.id.livebar_tv_end);
        this.iconView = (ImageView) this.rootView.findViewById(R.id.live_icon);
        this.liveNumView = (TextView) this.rootView.findViewById(R.id.live_num);
        this.liveNameView = (TextView) this.rootView.findViewById(R.id.live_name);
        // The layout must declare these ids as AlwaysMarqueeTextView, or the casts throw
        // ClassCastException.
        this.nextTextView = (AlwaysMarqueeTextView) this.rootView.findViewById(R.id.tv_next);
        this.nowTextView = (AlwaysMarqueeTextView) this.rootView.findViewById(R.id.tv_now);
        this.clockView = (TextView) this.rootView.findViewById(R.id.time);
        TextView allButton = (TextView) this.rootView.findViewById(R.id.livebar_tv_function);
        TextView okButton = (TextView) this.rootView.findViewById(R.id.grayBar_ok);
        TextView favoriteButton = (TextView) this.rootView.findViewById(R.id.livebar_tv_favorite);
        TextView dateButton = (TextView) this.rootView.findViewById(R.id.livebar_tv_date);
        TextView moreButton = (TextView) this.rootView.findViewById(R.id.livebar_tv_more);
        // The function button gets its icon and text size here but no click listener.
        setIconDrawable(allButton, R.drawable.ic_live_function);
        setIconDrawable(okButton, R.drawable.gray_information_ok_icon);
        setIconDrawable(favoriteButton, R.drawable.ic_live_favorite);
        setIconDrawable(dateButton, R.drawable.ic_live_date);
        setIconDrawable(moreButton, R.drawable.ic_oklist_top_menu);
        // Starts hidden, so isShowing is false until animateVisibility(true) reveals the bar.
        this.rootView.setVisibility(View.INVISIBLE);
        rootContainer.addView(this.rootView, params);
        scheduleClockUpdate();
        AppInfo appInfo = AppInfo.INSTANCE;
        if (!appInfo.isPlusVariant()) {
            appInfo.isSportVariant();
        }
        // Each listener forwards to a static handler that only posts an event, so the bar itself
        // keeps no click state.
        okButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveInfoBar.onOkClick(view);
            }
        });
        favoriteButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveInfoBar.onFavoriteClick(view);
            }
        });
        dateButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveInfoBar.onEpgClick(view);
            }
        });
        moreButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                LiveInfoBar.onMoreClick(view);
            }
        });
    }

    private void updateClock() {
        String timeString = this.dateTimeFormat.format(new Date(System.currentTimeMillis()));
        this.clockView.setText(timeString);
    }

    public static void onOkClick(View view) {
        EventBus.getDefault().post(new EventBean("clickLiveBarItem", "ok"));
    }

    public static void onFavoriteClick(View view) {
        EventBus.getDefault().post(new EventBean("clickLiveBarItem", "favorite"));
    }

    public static void onEpgClick(View view) {
        EventBus.getDefault().post(new EventBean("clickLiveBarItem", "epg"));
    }

    public static void onMoreClick(View view) {
        EventBus.getDefault().post(new EventBean("clickLiveBarItem", "more"));
    }

    /**
     * Sets the text to 14pt and puts an 18pt square icon to the left of the text, with a 10pt gap
     * between them.
     */
    public final void setIconDrawable(TextView textView, int drawableId) {
        // Point units, so the text scales like the other point-based sizes.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 14.0f);
        Drawable drawable = MyApp.getInstance().getResources().getDrawable(drawableId);
        int pt2px = AutoSizeUtils.pt2px(this.context, 18.0f);
        // setCompoundDrawables draws with the bounds exactly as given, so without them the icon
        // would have no size.
        drawable.setBounds(0, 0, pt2px, pt2px);
        textView.setCompoundDrawables(drawable, null, null, null);
        textView.setCompoundDrawablePadding(AutoSizeUtils.pt2px(this.context, 10.0f));
    }

    public void updateChannel(String title, String channelName, int channelNumber, int groupSize, int sourceIndex, int hasChannel) {
        // When the number already shown matches, the texts and logo are left as they are and only
        // the clock is refreshed.
        if (!("" + channelNumber).equals(this.liveNumView.getText())) {
            // Views that are missing are looked up again from rootView before they are written.
            if (this.iconView == null) {
                this.iconView = (ImageView) this.rootView.findViewById(R.id.live_icon);
            }
            if (this.nextTextView == null) {
                this.nextTextView = (TextView) this.rootView.findViewById(R.id.tv_next);
            }
            if (this.nowTextView == null) {
                this.nowTextView = (TextView) this.rootView.findViewById(R.id.tv_now);
            }
            // Placeholder shown until the guide result replaces it.
            this.nowTextView.setText(MyApp.getInstance().getResources().getString(R.string.GettingInformation));
            this.nextTextView.setText(MyApp.getInstance().getResources().getString(R.string.GettingInformation));
            TextView textView2 = this.liveNameView;
            if (TextUtils.isEmpty(channelName)) {
                channelName = "";
            } else if (channelName.contains(":")) {
                channelName = channelName.split(":", 2)[1];
            }
            textView2.setText(channelName);
            this.liveNumView.setText(channelNumber + "");
            // The app icon stands in until loadChannelLogo sets the channel's own logo.
            this.iconView.setImageResource(ViewAnimUtils.getAppIcon());
        }
        scheduleClockUpdate();
    }

    @Override
    public boolean animateVisibility(boolean show) {
        if (show) {
            // Shows the bar only if it is not already visible and the channel name is longer than
            // one character. A name of "" or "A" returns false, so callers can tell nothing
            // changed.
            if (this.rootView.getVisibility() != View.VISIBLE && !TextUtils.isEmpty(this.liveNameView.getText()) && this.liveNameView.getText().length() > 1) {
                this.rootView.setVisibility(View.VISIBLE);
                this.rootView.bringToFront();
            } else {
                return false;
            }
        } else if (this.rootView.getVisibility() == View.VISIBLE) {
            // A 500 ms fade from opaque to transparent. With fillAfter false, the alpha is not
            // kept after the animation ends.
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(new AlphaAnimation(1.0f, 0.0f));
            animationSet.setFillAfter(false);
            animationSet.setDuration(500L);
            this.rootView.startAnimation(animationSet);
            this.rootView.setVisibility(View.GONE);
        } else {
            return false;
        }
        return true;
    }

    public void scheduleClockUpdate() {
        // Posts to the main looper, so it may be called from any thread; each call updates the
        // clock once.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                LiveInfoBar.this.updateClock();
            }
        });
    }
}
