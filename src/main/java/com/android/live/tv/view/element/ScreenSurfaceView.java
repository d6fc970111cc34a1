/*
 * Video surface whose measured size follows a zoom mode saved in preferences. Constructors load
 * the saved mode, setVideoSize records the stream size and fixes the surface buffer to it, and
 * onMeasure turns mode plus parent specs into the view size; setZoomMode saves a new mode and
 * re-lays out. Until both video dimensions are non-zero, the view simply takes the parent's
 * default size.
 */
package com.android.live.tv.view.element;

import config.CipherConfig;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.android.live.MyApp;

import logging.Logger;

import org.videolan.libvlc.MediaPlayer;

import app.util2.PrefsUtils;

public class ScreenSurfaceView extends SurfaceView {

    public int measuredWidth = 0;
    public int measuredHeight = 0;
    public MediaPlayer vlcPlayer;
    public int videoWidth,videoHeight;
    public int zoomMode = 0;//0:全屏(默认);1:100%原始显示;3:4:3;其他(2):16:9
    public boolean vlcPlayerFlag = false;

    public ScreenSurfaceView(Context context) {
        super(context);
        loadZoomMode();
    }

    public void setVideoSize(int w, int h) {
        videoWidth = w;
        videoHeight = h;
        // A zero dimension stores the value but leaves the buffer size unchanged; onMeasure then
        // ignores the zoom mode.
        if(videoWidth == 0 || videoHeight == 0) return;
        getHolder().setFixedSize(videoWidth, videoHeight);
    }

    public final void loadZoomMode() {
        zoomMode = PrefsUtils.getInt(MyApp.getInstance(), CipherConfig.ZOOM_MODE_KEY, 0);
        // Clears the video size so measuring falls back to the parent size until setVideoSize
        // provides real dimensions.
        videoWidth = videoHeight = 0;
    }

    public ScreenSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadZoomMode();
    }

    public ScreenSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadZoomMode();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            switch (zoomMode){
                case 0://全屏
                    measuredWidth = width;
                    measuredHeight = height;
                    break;
                case 1://100%原始显示
                    measuredWidth = videoWidth;
                    measuredHeight = videoHeight;
                    break;
                case 3://4:3
                    // Integer division runs first: height 1080 gives 1440, height 1000 gives 333 ×
                    // 4 = 1332.
                    measuredWidth = height / 3 * 4;
                    measuredHeight = height;
                    break;
                default://16:9
                    measuredWidth = width;
                    // Width 1920 gives 1920 / 16 × 9 = 1080; the division truncates first here
                    // too.
                    measuredHeight = width / 16 * 9;
                    break;
            }
            setMeasuredDimension(measuredWidth, measuredHeight);
        } else {
            setMeasuredDimension(width, height);
        }
    }

    public void setVlcPlayer(MediaPlayer vlcPlayer) {
        this.vlcPlayer = vlcPlayer;
    }

    public void setVlcPlayerFlag(boolean flag) {
        this.vlcPlayerFlag = flag;
    }

    public void setZoomMode(int zoomMode) {
        Logger.log("setZoomMode:"+videoWidth+" "+videoHeight);
        this.zoomMode = zoomMode;
        PrefsUtils.putInt(MyApp.getInstance(), CipherConfig.ZOOM_MODE_KEY, this.zoomMode);
        // With the VLC flag set, the new mode is only stored and saved, with no buffer reset or
        // layout request here.
        if (!vlcPlayerFlag && videoWidth > 0 && videoHeight > 0) {
            getHolder().setFixedSize(videoWidth, videoHeight);
            requestLayout();
        }
    }
}
