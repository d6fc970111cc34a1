/*
 * Full-screen playback container. It is a FrameLayout holding a video surface (a VLCVideoLayout
 * when the stored player mode is 3, otherwise a ScreenSurfaceView) with overlays stacked above it:
 * the channel number, an info bar, two progress views, the OkList channel panel at child index 5
 * and, for some build kinds or when expired, a background image at index 6. Callers use show and
 * hide helpers that keep the overlays consistent. A visible OkList blocks the info bar and the
 * progress bar, and showing the OkList also adds or removes the background.
 */
package com.android.live.tv.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.tv.view.element.ScreenSurfaceView;

import org.videolan.libvlc.util.VLCVideoLayout;

import compat.ColorCompat;

import config.AppInfo;

import app.live.epg.EpgInfoBar;
import app.live.epg.LiveInfoBar;

import listener.OkListListener;

import logging.Logger;

import app.util2.AppUtils;
import app.util2.PrefsUtils;

public class PlayView extends FrameLayout {
    /**
     * Only one of surfaceView and vlcLayout is created per instance; the other stays null.
     */
    public ScreenSurfaceView surfaceView;
    public EpgInfoBar infoBar;
    public ImageView backgroundView;
    public TextView speedView, numTvView;
    public ImageView splashImageA, splashImageB, splashImageC;
    public Context context;
    /**
     * When this is non-null, removeSplash hides it and the three splash images and removes it.
     */
    public View splashView = null;
    public View progressBar,progressBar2;

    public VLCVideoLayout vlcLayout;

    public OkList okList;

    public PlayView(Context context, OkListListener okListListener) {
        super(context);
        this.setBackgroundColor(Color.BLACK);
        this.context = context;
        // Reads the player mode from preferences, defaulting to the platform type; mode 3 selects
        // the VLC layout.
        int playerMode = PrefsUtils.getInt(context, "VEVsV1JWOUVSVU5QUkVV", AppUtils.getPlatformType());
        if (playerMode == 3) {
            vlcLayout = new VLCVideoLayout(context);
            // -1 is MATCH_PARENT for both sides, so the video fills the container, centered.
            LayoutParams layoutParams = new LayoutParams(-1, -1, Gravity.CENTER);
            addView(vlcLayout, layoutParams);
        } else {
            surfaceView = new ScreenSurfaceView(context);
            LayoutParams layoutParams = new LayoutParams(-1, -1, Gravity.CENTER);
            addView(surfaceView, layoutParams);
        }
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initNumberView(context);
        initInfoBar(inflater);
        setProgressbarView(inflater);
        setProgressbarView2(inflater);
        // Must run after the views above are added. OkList is inserted at child index 5, and
        // addView throws if the index exceeds the child count.
        createOkList(okListListener);
        // For these build kinds, a full-screen background is added at index 6 above the OkList and
        // brought on top. It stays until updateOkListState removes it when not expired.
        if ((AppInfo.INSTANCE.isBrandedBuild() || AppInfo.INSTANCE.isPartnerBuild() || AppInfo.INSTANCE.isResellerBuild())) {
            backgroundView = new ImageView(context);
            Drawable drawable = ColorCompat.getDrawable(context, R.drawable.background);
            backgroundView.setBackground(drawable);
            LayoutParams params = new LayoutParams(-1, -1);
            addView(backgroundView, 6, params);
            backgroundView.bringToFront();
        }
    }

    private void initInfoBar(LayoutInflater inflater) {
        infoBar = new LiveInfoBar(this, inflater);
    }

    private void initNumberView(Context context) {
        numTvView = (TextView) LayoutInflater.from(context).inflate(R.layout.num_tv, null);
        // -2 is WRAP_CONTENT. Gravity 53 is TOP (48) plus RIGHT (5), which places the number in
        // the top-right corner with 20 px margins.
        LayoutParams params = new LayoutParams(-2, -2, 53);
        params.setMargins(0, 20, 20, 0);
        numTvView.setLayoutParams(params);
        addView(numTvView);
        numTvView.bringToFront();
    }

    private void setProgressbarView(LayoutInflater inflater) {
        progressBar = inflater.inflate(R.layout.progressbar, null);
        progressBar.setVisibility(GONE);
        speedView = progressBar.findViewById(R.id.progressbar_speed);
        // The height is derived from the screen width, and the view is pinned top-right below a 50
        // pt top margin.
        LayoutParams params = new LayoutParams(-2, AppUtils.ptToPx(MyApp.getInstance().screenWidth / 50 * 49 / 15), Gravity.RIGHT | Gravity.TOP);
        params.setMargins(0, AppUtils.ptToPx(50), 25, 0);
        addView(progressBar, params);
        progressBar.bringToFront();

    }

    private void setProgressbarView2(LayoutInflater inflater) {
        progressBar2 = inflater.inflate(R.layout.progressbar, null);
        progressBar2.setVisibility(VISIBLE);
        // Visible from the start, only 1 px high, with a -30 right margin, so it reaches past the
        // right edge.
        LayoutParams params = new LayoutParams(-2, 1, Gravity.RIGHT | Gravity.TOP);
        params.setMargins(0, 0, -30, 0);
        addView(progressBar2, params);
        progressBar2.bringToFront();

    }

    public void stopPreview() {
        if (okList != null) okList.stopPreview();
    }
    public void refreshInfoBar() {
        infoBar.refresh();
    }

    public void updateEpg(String channelName, String epgName, String logoUrl) {
        infoBar.update(channelName, epgName, logoUrl);

    }

    public boolean isOkListShown() {
        // showProgressBar and canShowInfo both check this before showing their overlays.
        return okList != null && okList.getVisibility() == VISIBLE;
    }

    public boolean isProgressBarShown() {
        return progressBar != null && progressBar.getVisibility() == VISIBLE;
    }

    /**
     * The cast relies on initInfoBar assigning a LiveInfoBar.
     */
    public void refreshInfoBarClock() {
         ((LiveInfoBar) infoBar).scheduleClockUpdate();
    }

    public final void createOkList(OkListListener okListListener) {
        // Created only once; later calls keep the existing panel. Its width is 1800 scaled by
        // widthScale, at full height.
        if (okList == null) {
            okList = new OkList(context, okListListener);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(MyApp.getInstance().widthScale * 1800.0F), LayoutParams.MATCH_PARENT);
            addView(okList, 5, layoutParams);
        }
    }

    public EpgInfoBar getInfoBar() {
        return infoBar;
    }

    /**
     * With a splash: stops and hides its images, removes it, and nulls the field so a second call
     * takes the else branch. Without one: clears the surface background, which only the non-VLC
     * modes have.
     */
    public void removeSplash() {
        Logger.log("removeSplash - " + Logger.getCaller());
        if (splashView != null) {
            splashView.setVisibility(View.GONE);
            if (splashImageB != null) {
                splashImageB.clearAnimation();
                splashImageB.setVisibility(View.GONE);
            }
            if (splashImageC != null) {
                splashImageC.clearAnimation();
                splashImageC.setVisibility(View.GONE);
            }
            if (splashImageA != null) {
                splashImageA.clearAnimation();
                splashImageA.setVisibility(View.GONE);
            }
            removeView(splashView);
            splashView = null;
        } else if (surfaceView != null) {
            surfaceView.setBackground(null);
        }
    }

    public void showInfoBar(String title, String channelName, int channelNumber, int groupSize, int sourceIndex, int hasChannel) {
        ((LiveInfoBar) infoBar).updateChannel(title, channelName, channelNumber, groupSize, sourceIndex, hasChannel);
    }

    public void showOkList() {
        // Both show methods animate the panel in, update the background, and then differ only in
        // which focus method they call.
        updateOkListState(true);
        okList.focusChannelButton();
    }

    public void showOkListWithoutEpg() {
        updateOkListState(true);
        okList.focusChannelButtonSimple();
    }

    public void showNumber(int number) {
        // Concatenating with an empty string turns the int into text.
        numTvView.setText("" + number);
        numTvView.setVisibility(View.VISIBLE);
        numTvView.bringToFront();
    }

    public void hideNumber() {
        numTvView.setVisibility(View.INVISIBLE);
        numTvView.setText("");
    }

    public boolean canShowInfo(boolean isShow) {
        // Returns false while the OkList is visible. If the bar is already showing and a show is
        // requested, it reports true without animating; otherwise the result comes from the bar's
        // own animateVisibility.
        if (okList.getVisibility() == View.VISIBLE) {
            return false;
        }
        if (infoBar.isShowing() && isShow) {
            return true;
        }
        return infoBar.animateVisibility(isShow);
    }

    /**
     * When expired, any old background is removed first so only one exists, then a new one is
     * added and brought to the top. When not expired, the background is removed and nulled. Index 6
     * requires at least 6 children.
     */
    public void updateOkListState(boolean animate) {
        if (okList != null) {
            okList.setVisibleAnimated(animate);
            if (MyApp.expired) {
                if (this.backgroundView != null) {
                    this.removeView(this.backgroundView);
                }
                this.backgroundView = new ImageView(context);
                Drawable drawable = ColorCompat.getDrawable(context, R.drawable.background);
                this.backgroundView.setBackground(drawable);
                FrameLayout.LayoutParams params = new LayoutParams(-1, -1);
                this.addView(this.backgroundView, 6, params);
                this.backgroundView.bringToFront();
            } else if (this.backgroundView != null) {
                this.removeView(this.backgroundView);
                this.backgroundView = null;
            }
        }
    }

    public void showProgressBar(boolean z) {
        if (progressBar == null) {
            return;
        }
        if (z) {
            // Show requests are ignored while the bar is already visible or the OkList is shown; a
            // hide request always applies.
            if (progressBar.getVisibility() == View.VISIBLE || isOkListShown()) {
                return;
            }
            progressBar.setVisibility(View.VISIBLE);
            speedView.setVisibility(View.VISIBLE);
            return;
        }
        progressBar.setVisibility(View.GONE);
        speedView.setVisibility(View.GONE);
    }

    public void setSpeed(int speed) {
        if (speedView == null) {
            return;
        }
        // Speed is shown as the integer followed by kb/s, so 512 displays as 512kb/s.
        speedView.setText(speed + "kb/s");
    }
}
