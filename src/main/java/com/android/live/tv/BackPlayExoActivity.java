/*
 * Plays a catch-up or recorded stream in Media3 ExoPlayer on a TextureView, with a control bar, a
 * seek bar, subtitles and a track menu driven by remote-control keys. onResume reads either a
 * ready-made playback URL with its duration and title, or date and programme indexes into the
 * app's pending EPG list. From those indexes initPlayer builds a time-shift URL using the
 * programme's start and the next programme's start. Player callbacks, key presses and the traffic
 * monitor all post numbered messages to the shared handler, and handleMessage alone shows or hides
 * the bar, commits seeks, refreshes the clock and closes the activity. The seeking flag and
 * seekProgress are shared by the key handler, the seek bar listener and message 4, and the player
 * must be built by initPlayer before the key handling touches it.
 */
package com.android.live.tv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;
import androidx.media3.common.Tracks;
import androidx.media3.common.Format;
import androidx.media3.common.MediaItem;
import androidx.media3.common.C;
import androidx.media3.common.text.CueGroup;
import androidx.media3.datasource.DefaultHttpDataSource;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory;
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector;
import androidx.media3.ui.CaptionStyleCompat;
import androidx.media3.ui.SubtitleView;

import com.android.live.MyApp;
import com.android.live.R;
import com.android.live.base.BaseActivity;
import com.android.live.bean.DataAudio;
import com.android.live.bean.DataSubtitle;
import com.android.live.bean.EpgDataBean;
import com.android.live.tv.view.element.AlwaysMarqueeTextView;

import dialog.TrackSelectDialog;

import app.util2.AppUtils;
import app.util2.LocaleUtils;
import app.util2.ToastUtils;
import app.util2.TimeUtils;
import app.util2.TrafficMonitor;

import logging.Logger;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Message codes handled in handleMessage: 1 hide bar, 3 show bar in seek mode, 4 commit seek, 5
 * show bar, 6 buffering, 7 ready, 10 speed tick, 16 and 18 close, 17 error close.
 */
public class BackPlayExoActivity extends BaseActivity {


    public String tag = "BackPlayExoActivity";

    public ConstraintLayout playerMenu;
    public TextureView textureView;
    public ProgressBar progressBar;
    public ImageView backplayImage;

    public AlwaysMarqueeTextView titleView;
    public SubtitleView subtitleView;

    public TextView speedText;
    public TextView currentTimeText;
    public TextView totalTimeText;
    public ImageButton playPauseButton;
    public SeekBar timeBar;
    //context
    public Context context2;
    public String playbackUrl;
    /**
     * Created once by initPlayer and reused across resumes; stopped and released in onDestroy.
     */
    public ExoPlayer player; //回看使用


    /**
     * True while the user moves the seek bar by keys or after pausing from the button; while set,
     * updateProgress leaves the clock and bar alone and onProgressChanged tracks the target
     * instead.
     */
    public boolean seeking = false;
    /**
     * Seek target in whole seconds, copied from the seek bar and turned into milliseconds by
     * message 4.
     */
    public int seekProgress = 0;
    public TrafficMonitor netSpeedMonitor;
    public String netSpeed = "";

    /**
     * Seek bar step in seconds for one DPAD press, recomputed from the duration once the player is
     * ready.
     */
    public int keyProgressIncrement = 15;
    /**
     * Index of the day in the pending EPG list and of the programme within that day's parade data.
     */
    public volatile int datePos, epgPos; // 从哪里传递过来的索引
    public String liveName = "";
    public String currentEpgName = "";
    /**
     * Base time-shift URL to which account, duration and start parameters are appended.
     */
    public String timeShiftUrl = "";
    public String playbackName = "def name ";
    /**
     * Length used for the remaining-time clock and the end check; set from the intent or the EPG
     * gap, then replaced by the player's own duration when known.
     */
    public long durationMs = 0; // 时长，单位 ms
    /**
     * Time of the last back press that showed the exit prompt, used by the two-press exit rule.
     */
    public long lastBackPressTime = 0;

    /**
     * URL actually played; switchHost rewrites its host part after an error.
     */
    public String playUrl = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_exo);
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // context2 must be set before initSpeedMonitor, which builds the monitor with it.
        context2 = this;
        // Views are looked up before the monitor starts, since its callback posts message 10,
        // which writes into speedText and the seek bar.
        initViews();
        initSpeedMonitor();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stopping the monitor prevents further speed messages once the activity is gone.
        if (netSpeedMonitor != null) {
            netSpeedMonitor.stop();
        }
        // 停止播放器
        if (player != null) {
            player.stop();
        }
        // After release the player cannot be used again.
        if (player != null) {
            player.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("", "keyCode:" + keyCode);
        switch (keyCode) {
            // Back first closes a visible control bar; only with the bar hidden does it go to the
            // two-press exit check, and the key is always consumed.
            case KeyEvent.KEYCODE_BACK: {
                if (playerMenu.getVisibility()==View.VISIBLE){
                    playerMenu.setVisibility(View.GONE);
                }else{
                    handleBackPress();
                }
                return true;
            }
            // Pausing keeps the bar on screen by cancelling the pending hide, while resuming
            // schedules the hide 5 s later; ic_pause is shown when paused and ic_play when
            // playing, as in the button's click handler.
            case KeyEvent.KEYCODE_DPAD_CENTER: {
                if (player.isPlaying()) {
                    player.pause();
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                    handler.removeMessages(1);//不隐藏控制栏
                    handler.sendEmptyMessage(5);

                } else {
                    player.play();
                    playPauseButton.setImageResource(R.drawable.ic_play);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
                return true;
            }

            // 快进 快退
            case KeyEvent.KEYCODE_DPAD_LEFT:
            // The key goes to the seek bar, which moves by keyProgressIncrement and, with seeking
            // set, updates seekProgress through onProgressChanged. Each press cancels the pending
            // message 4 and re-arms it for 1500 ms, so repeated presses produce a single seek 1.5
            // s after the last one.
            case KeyEvent.KEYCODE_DPAD_RIGHT: {
                seeking = true;
                timeBar.onKeyDown(keyCode, event);
                handler.removeMessages(1); // 不隐藏控制栏
                handler.sendEmptyMessage(5);
                handler.removeMessages(4);
                handler.sendEmptyMessageDelayed(4, 1500);
                // Breaks rather than returns, so the event also reaches the superclass handler.
                break;
            }
            case KeyEvent.KEYCODE_MENU: {
                // The track menu opens only when a player exists and a positive duration is known.
                if (player != null && durationMs > 0) {
                    handler.removeMessages(1); // 不隐藏控制栏
                    handler.sendEmptyMessage(5);
                    // Lists come from the latest onTracksChanged snapshot and the stored indexes
                    // are passed in as the current choices; a selection stores its index and
                    // applies it as a preferred language.
                    TrackSelectDialog dialog = new TrackSelectDialog(context, buildAudioItems(), buildSubtitleItems(), audioTrackIndex, subtitleTrackIndex, new TrackSelectDialog.Listener() {
                        @Override
                        public void onAudioTrackFocused(int track) {

                        }

                        @Override
                        public void onSubtitleTrackFocused(int track) {

                        }

                        @Override
                        public void onAudioTrackSelected(int track) {
                            audioTrackIndex = track;
                            selectAudioTrack(track);
                        }

                        @Override
                        public void onSubtitleTrackSelected(int track) {
                            subtitleTrackIndex = track;
                            selectSubtitleTrack(track);
                        }
                    });
                    dialog.show(false);
                }
                break;
            }
        }
        // Left, right, menu and unhandled keys reach the superclass handler here.
        return super.onKeyDown(keyCode, event);

    }

    /**
     * Audio and text groups from the last onTracksChanged call, in player order; menu indexes
     * point into these lists.
     */
    public List<Tracks.Group> audioTracks = new ArrayList<>();
    public List<Tracks.Group> subtitleTracks = new ArrayList<>();

    /**
     * Selects by language rather than by group: the first format's language of the chosen group
     * becomes the preferred audio language, so groups sharing a language cannot be told apart.
     */
    public final void selectAudioTrack(int track) {
        if (player == null) return;
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setPreferredAudioLanguage(audioTracks.get(track).getTrackFormat(0).language)
                .build());
    }

    /**
     * Same approach for subtitles, setting the preferred text language from the chosen group's
     * first format.
     */
    public final void selectSubtitleTrack(int track) {
        if (player == null) return;
        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon()
                .setPreferredTextLanguage(subtitleTracks.get(track).getTrackFormat(0).language)
                .build());

    }

    /**
     * Last choices made in the track dialog, passed back to it as its current selection.
     */
    public int subtitleTrackIndex;
    public int audioTrackIndex;


    /**
     * Runs on every resume, including after onStop, so extras are re-read each time; once the
     * player exists, initPlayer only restarts playback.
     */
    @Override
    public void onResume() {
        super.onResume();
        Intent intent = getIntent();
        // Without extras there is nothing to play: a toast is shown and the activity closes after
        // 3 s.
        if (intent == null || getIntent().getExtras() == null) {
            ToastUtils.show(getString(R.string.CanNotPlayWillExit) + " -1");
            scheduleExit();
            return;
        }
        playbackUrl = intent.getStringExtra("playbackUrl");
        Log.d(tag, "playbackUrl:" + playbackUrl);
        // An empty URL means EPG mode: the indexes, channel name and time-shift base are kept for
        // initPlayer to build the URL.
        if (TextUtils.isEmpty(playbackUrl)) {
            Bundle bundle = getIntent().getExtras();
            datePos = bundle.getInt("DatePos");
            epgPos = bundle.getInt("EpgPos");
            liveName = bundle.getString("liveName", "");
            currentEpgName = bundle.getString("CurrentEpgName", "");
            timeShiftUrl = bundle.getString("timeShiftUrl", "");
            liveName = liveName.trim();
        } else {
            // Direct mode: the duration defaults to 0 when absent and is replaced by the player's
            // duration once ready.
            durationMs = intent.getLongExtra("duration", 0);
            playbackName = intent.getStringExtra("playbackName");
            scheduleTitleUpdate();
        }
        initPlayer();
    }




    @Override
    public void onStart() {
        super.onStart();
        Log.d("TAG", "onStart");
    }

    /**
     * Pausing on stop lets onResume continue from the same position through player.play().
     */
    @Override
    public void onStop() {
        super.onStop();
        if (player != null) {
            player.pause();
        }
    }

    /**
     * Two presses within 2000 ms exit: a press at t shows the prompt and stores t, a second at t +
     * 1500 finishes, and one at t + 2500 only shows the prompt again. Returns true when only the
     * prompt was shown.
     */
    public final boolean handleBackPress() {
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            ToastUtils.show(R.string.press_again_quit_live);
            lastBackPressTime = System.currentTimeMillis();
            return true;
        } else {
            finish();
            return false;
        }
    }

    /**
     * Posted through the handler so the title is set on the main thread after the current work.
     */
    public final void scheduleTitleUpdate() {
        handler.post(this::updateTitle);
    }

    private void updateTitle() {
        if (!playbackName.equals(titleView.getText())) {
            // Titles longer than 75 characters use 20 px instead of 24, both scaled by the app's
            // width factor; the text is only touched when it differs.
            if (playbackName.length() > 75) titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 20 * MyApp.getInstance().widthScale);
            else titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 24 * MyApp.getInstance().widthScale);
            titleView.setText(playbackName);
        }
    }

    /**
     * Each speed report stores an "N kb/s" string and posts message 10 at once, which also
     * refreshes the clock and seek bar, so the position display updates at the monitor's pace.
     */
    public final void initSpeedMonitor() {
        netSpeedMonitor = new TrafficMonitor(context2);
        netSpeedMonitor.setListener(new TrafficMonitor.SpeedListener() {
            @Override
            public void onSpeedChanged(long kilobytesPerSecond) {
                netSpeed = kilobytesPerSecond + " kb/s";
                handler.sendEmptyMessageDelayed(10, 0);
            }

        });
    }


    /**
     * Any earlier pending exit is cancelled, so only one finish happens, 3 s after the latest
     * call.
     */
    public final void scheduleExit() {
        handler.removeMessages(16);
        handler.sendEmptyMessageDelayed(16, 3000);
    }


    /**
     * Formats seconds as HH:mm:ss by building a Date from hours, minutes and seconds: 3725 gives h
     * 1, m 2, s 5 and "01:02:05". Only hour of day is printed, so 90000 (25 h) shows as
     * "01:00:00".
     */
    public static String formatTime(int time) {
        int h = time / 3600;
        int m = time % 3600 / 60;
        int s = time % 60;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
        return sdf.format(new Date(0, 0, 0, h, m, s));
    }

    /**
     * One menu entry per audio group with a known language, named by LocaleUtils and carrying the
     * group's index in audioTracks. Groups without a language are skipped, so entry positions and
     * indexes can differ, and with no usable group a single "Default" entry with index -1 is
     * returned.
     */
    public ArrayList<DataAudio> buildAudioItems() {
        ArrayList<DataAudio> items = new ArrayList<>();
        for (int i = 0; i < audioTracks.size(); i++) {
            @SuppressLint("UnsafeOptInUsageError")
            Format trackMetadata = audioTracks.get(i).getTrackFormat(0);
            Logger.d("mMediaPlayer.getSpuTracksCount():" + trackMetadata.label + " " + trackMetadata.language);
            String language = trackMetadata.language; // 获取语言代码
            if (language != null) {
                String languageNameLocal;
                languageNameLocal = LocaleUtils.localeDisplayName(language);
                items.add(new DataAudio(languageNameLocal, i));
            }
        }
        if (items.isEmpty()) items.add(new DataAudio("Default", -1));
        return items;
    }

    /**
     * Builds subtitle entries the same way from subtitleTracks, with the same "Default" and -1
     * fallback.
     */
    public ArrayList<DataSubtitle> buildSubtitleItems() {
        ArrayList<DataSubtitle> items = new ArrayList<>();
        for (int i = 0; i < subtitleTracks.size(); i++) {
            @SuppressLint("UnsafeOptInUsageError")
            Format trackMetadata = subtitleTracks.get(i).getTrackFormat(0);
            Logger.d("mMediaPlayer.getSpuTracksCount():" + trackMetadata.label + " " + trackMetadata.language);
            String language = trackMetadata.language; // 获取语言代码
            if (language != null) {
                String languageNameLocal;
                languageNameLocal = LocaleUtils.localeDisplayName(language);
                items.add(new DataSubtitle(languageNameLocal, i));
            }
        }
        if (items.isEmpty()) items.add(new DataSubtitle("Default", -1));
        return items;
    }

    public final void initViews() {
        playerMenu = findViewById(R.id.player_menu);
        textureView = findViewById(R.id.playerView);
        progressBar = findViewById(R.id.progressBar);
        // The spinner stays up from the start until message 7 reports the player ready.
        progressBar.setVisibility(View.VISIBLE);
        backplayImage = findViewById(R.id.backplayImage);
        titleView = findViewById(R.id.title);
        titleView.setText(playbackName);
        subtitleView = findViewById(R.id.subtitleView);
        speedText = findViewById(R.id.speed_net);
        currentTimeText = findViewById(R.id.currentTime);
        totalTimeText = findViewById(R.id.totalTime);
        playPauseButton = findViewById(R.id.exo_play_pause);
        // Here ic_play marks the playing state and ic_pause the paused one.
        playPauseButton.setImageResource(R.drawable.ic_play);
        playPauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing also sets seeking, which freezes clock and bar updates until message 1
                // hides the bar and clears the flag.
                if (player.isPlaying()) {
                    player.pause();
                    playPauseButton.requestFocus();
                    playPauseButton.setImageResource(R.drawable.ic_pause);
                    handler.removeMessages(1);//不隐藏控制栏
                    handler.sendEmptyMessage(5);
                    seeking = true;
                } else {
                    player.play();
                    playPauseButton.setImageResource(R.drawable.ic_play);
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
            }
        });
        timeBar = findViewById(R.id.timeBar);
        // Disabled until STATE_READY sets its max and step, so keys cannot move it while the
        // length is unknown.
        timeBar.setEnabled(false);
        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only key or pause driven moves are tracked; progress set by updateProgress while
                // not seeking is ignored. The text shows time left at the target: durationMs
                // 5400000 and progress 600 give 5400 - 600 = 4800 s, "-01:20:00".
                if (seeking) {
                    seekProgress = progress;
                    String timeStr = "-" + formatTime((int) (durationMs / 1000 - seekProgress));
                    currentTimeText.setText(timeStr);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Log.d(tag, "onStartTrackingTouch");

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.d(tag, "onStopTrackingTouch");

            }
        });
    }

    /**
     * Builds the player only on the first call: HTTP source with a fixed user agent, default track
     * selector, listener, subtitle styling, scaling mode and media item. Each call then ends in
     * play(), except when EPG data is missing and it returns early.
     */
    public final void initPlayer() {
        if (player == null) {
            DefaultHttpDataSource.Factory httpDataSourceFactory = new DefaultHttpDataSource.Factory();
            httpDataSourceFactory.setUserAgent("MIO-USER-AGENT");
            DefaultMediaSourceFactory mediaSourceFactory = new DefaultMediaSourceFactory(httpDataSourceFactory);
            player = new ExoPlayer.Builder(this).setMediaSourceFactory(mediaSourceFactory).setTrackSelector(new DefaultTrackSelector(BackPlayExoActivity.this)).build();
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int playbackState) {
                    Player.Listener.super.onPlaybackStateChanged(playbackState);
                    if (playbackState == Player.STATE_READY) { // 就绪
                        // Rebuilding the parameters unchanged re-applies the current track
                        // selection parameters as they are.
                        player.setTrackSelectionParameters(player.getTrackSelectionParameters().buildUpon().build());
                        Log.d(tag, "simpleExoPlayer.getDuration():"+player.getDuration()+" "+durationMs);

                        // A negative duration means the player does not know it, so the value from
                        // the intent or the EPG is kept.
                        if (player.getDuration() >= 0) durationMs = player.getDuration();
                        // Each DPAD step moves the bar by 1% of the length, e.g. 5400000 ms gives
                        // 54 s per step, and at least 1 s.
                        keyProgressIncrement = Math.max(1, (int) (durationMs / 1000 / 100)); // 计算快进倍率
                        // The seek bar range is in whole seconds, matching seekProgress and the
                        // progress set in updateProgress.
                        int max = (int) durationMs / 1000;
                        timeBar.setMax(max);
                        timeBar.setKeyProgressIncrement(keyProgressIncrement); // 计算快进倍率
                        timeBar.setEnabled(true);
                        updateProgress();
                        // Message 7 hides the spinner and speed text and hides the bar 5 s later.
                        handler.sendEmptyMessage(7);

                    } else if (playbackState == Player.STATE_BUFFERING) { // 缓冲中
                        // Buffering shows the spinner and speed and keeps the bar visible.
                        handler.sendEmptyMessage(6);

                    } else if (playbackState == Player.STATE_ENDED) { // 播放结束
                        // End of stream closes the activity with a completion toast.
                        handler.sendEmptyMessage(18);
                    }
                }

                // On any error the current host is dropped from the app's primary host list; if
                // hosts remain playback is retried on another one, otherwise message 17 carries
                // the error text to a toast and a delayed exit.
                @Override
                public void onPlayerError(PlaybackException error) {
                    String errHostUrl = MyApp.accountBean.Url;
                    MyApp.primaryHosts.remove(errHostUrl);
                    if(MyApp.primaryHosts.isEmpty()){
                        Player.Listener.super.onPlayerError(error);
                        Message message =Message.obtain();
                        message.obj =error.getMessage();
                        message.what=17;
                        handler.sendMessage(message);
                        return;
                    }
                    // Posted so the player is re-prepared after this callback has returned.
                    handler.post(()->switchHost(errHostUrl));
                }

                // Picks a new primary host, stores it in the account, replaces each occurrence of
                // the failed host in playUrl, then prepares and plays the rewritten URL on the
                // same view.
                private void switchHost(String errHostUrl) {
                    MyApp.accountBean.Url = MyApp.pickPrimaryHost();
                    playUrl = playUrl.replace(errHostUrl, MyApp.accountBean.Url);
                    // The log masks the password value up to the next ampersand.
                    Logger.i("重新替换播放链接 playurl--- " + playUrl.replaceAll("password=[^&]*", "password=***"));
                    MediaItem mediaItem = MediaItem.fromUri(playUrl);
                    player.setMediaItem(mediaItem);
                    player.prepare();
                    player.setVideoTextureView(textureView);
                    player.play();
                }


                @Override
                public void onRepeatModeChanged(int repeatMode) {
                    Player.Listener.super.onRepeatModeChanged(repeatMode);
                }

                @Override
                public void onEvents(Player player, Player.Events events) {
                    Player.Listener.super.onEvents(player, events);
                }

                // Lists are replaced rather than cleared on each change; groups that are neither
                // audio nor text, video included, are only logged.
                @Override
                public void onTracksChanged(Tracks tracks) {
                    Player.Listener.super.onTracksChanged(tracks);
                    subtitleTracks = new ArrayList<>();
                    audioTracks = new ArrayList<>();
                    for (int trackGroupIndex = 0; trackGroupIndex < tracks.getGroups().size(); trackGroupIndex++) {
                        Tracks.Group trackGroup = tracks.getGroups().get(trackGroupIndex);
                        if (trackGroup.getType() == C.TRACK_TYPE_AUDIO) { // 音频
                            Log.d(tag, "audio tracks:" + trackGroup.getTrackFormat(0).toString());
                            audioTracks.add(trackGroup);
                        } else if (trackGroup.getType() == C.TRACK_TYPE_TEXT) { // 文本
                            Log.d(tag, "text tracks:" + trackGroup.getTrackFormat(0).toString());
                            subtitleTracks.add(trackGroup);
                        } else {
                            Log.d(tag, "video tracks:" + trackGroup.getTrackFormat(0).toString());
                            Log.d(tag, "video:" + trackGroup.getTrackFormat(0).pixelWidthHeightRatio + " " + trackGroup.getTrackFormat(0).width + " " + trackGroup.getTrackFormat(0).height);

                        }

                    }
                    Log.d(tag, "select tracks:" + player.getTrackSelectionParameters().preferredTextLanguages + " " + player.getTrackSelectionParameters().preferredAudioLanguages);
                }


                @Override
                public void onCues(CueGroup cueGroup) {
                    Player.Listener.super.onCues(cueGroup);
                    StringBuilder builder = new StringBuilder();
                    Log.d(tag, "subtitleText:" + builder);
                    // Cues are drawn on the separate SubtitleView, since the video goes to a bare
                    // TextureView with no subtitle layer.
                    subtitleView.setCues(cueGroup.cues);
                }
            });


            // Subtitles use white text with a black outline (edge type 1) on a transparent
            // background and window.
            if (subtitleView != null) {
                // 配置字幕样式
                CaptionStyleCompat captionStyle = new CaptionStyleCompat(
                        Color.WHITE,  // 前景颜色（文本颜色，保持不变）
                        Color.TRANSPARENT,  // 背景颜色（字幕背景）
                        Color.TRANSPARENT,      // 窗口颜色（字幕窗口背景）
                        1, // 边缘效果
                        Color.BLACK,    // 边缘颜色
                        Typeface.DEFAULT         // 字体类型
                );

                // 应用自定义的字幕样式
                subtitleView.setApplyEmbeddedStyles(false); // 禁用嵌入样式
                // Embedded styles and font sizes are ignored, so every stream renders at the fixed
                // 40 sp set next.
                subtitleView.setApplyEmbeddedFontSizes(false); // 禁用嵌入的字体大小
                subtitleView.setFixedTextSize(TypedValue.COMPLEX_UNIT_SP, 40); // 设置字幕大小
                subtitleView.setStyle(captionStyle);
            }


            // Requests the library's scale-to-fit-with-cropping mode for video output.
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);


            // EPG mode builds the time-shift URL from the selected programme; direct mode plays
            // the given URL as is.
            if (TextUtils.isEmpty(playbackUrl)) {

                EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean epgNow; // epg进行时
                long timeAfter; // 下一个节目的时间戳
                // 按datePosition获取Epg列表
                List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> item = MyApp.getInstance().pendingEpgItems.get(datePos).getParade_data();
                // Missing parade data for the day shows code -2 and finishes after 1.5 s,
                // returning before any media is set or played.
                if (item == null) {
                    ToastUtils.show(getString(R.string.CanNotPlayWillExit) + " -2");
                    Logger.d("parade_data -- 0 ");
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    }, 1500);
                    return;
                }
                //获取 epg回看时间戳
                epgNow = item.get(epgPos);
                // Timestamps are whole seconds, as the later multiplication by 1000 for durationMs
                // shows.
                long startTimestamp = Long.parseLong(epgNow.getParade_timestamp());
                // A programme ends where the next one starts: for the last of the day that is the
                // first entry of the next day's list, otherwise the next entry of the same day.
                if (epgPos >= item.size() - 1) {
                    List<EpgDataBean.DataBean.ItemsBeanX.ItemsBean.ParadeDataBean> nextDay = MyApp.getInstance().pendingEpgItems.size() > datePos + 1 ? MyApp.getInstance().pendingEpgItems.get(datePos + 1).getParade_data() : null;
                    if (nextDay != null && !nextDay.isEmpty()) {
                        timeAfter = Long.parseLong(nextDay.get(0).getParade_timestamp());
                    } else {
                        ToastUtils.show(getString(R.string.CanNotPlayWillExit) + " -3");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 1000);
                        // With no next day the activity closes after 1 s; timeAfter 0 makes
                        // timeDiffer negative, so the URL duration falls back to 120 minutes.
                        timeAfter = 0;
                    }
                } else {
                    timeAfter = Long.parseLong(MyApp.getInstance().pendingEpgItems.get(datePos).getParade_data().get(epgPos + 1).getParade_timestamp());
                }
                // Programme length in seconds: starts 3600 s apart give durationMs 3600000 and a
                // URL duration of 60 minutes.
                long timeDiffer = (timeAfter - startTimestamp);

                //对标题进行延时更新
                durationMs = timeDiffer * 1000;
                playbackName = liveName + " --> " + epgNow.getParade_name();
                scheduleTitleUpdate();


                // The start is shifted by one hour less than the device's zone offset: with an
                // offset of 8 hours, 7 × 3600 = 25200 s is subtracted before formatting as
                // yyyy-MM-dd:HH-mm.
                String startUtc = String.valueOf(startTimestamp - (TimeUtils.getTimeZoneOffsetHours() - 1) * 3600L);
                long duration = timeDiffer / 60;
                String startTime = AppUtils.formatTimestamp(startUtc, "yyyy-MM-dd:HH-mm");
                // A zero or negative length requests 120 minutes instead.
                if (duration <= 0) duration = 120;
                // The query carries the account credentials, extension ts, the duration in minutes
                // and the formatted start.
                playUrl = timeShiftUrl + "&username=" + MyApp.accountBean.username + "&password=" + MyApp.accountBean.password +
                        "&extension=ts&duration=" + duration + "&start=" + startTime;
            } else {
                playUrl = playbackUrl;
            }
            // Logged with the password value masked.
            Logger.d("播放链接 --- " + "playurl: " + playUrl.replaceAll("password=[^&]*", "password=***"));
            // 创建MediaItem
            MediaItem mediaItem = MediaItem.fromUri(playUrl);
            // 添加到播放器
            player.setMediaItem(mediaItem);
            // 准备并播放
            player.prepare();
            // Video is sent to the TextureView after prepare; switchHost uses the same order.
            player.setVideoTextureView(textureView); //textureView是你的播放显示视图
        }

        // Runs on every initPlayer call, so a resumed activity continues playback.
        player.play();
    }

    /**
     * Called on ready and on every speed tick. While playing, a position at or past durationMs
     * ends playback through message 18; otherwise, unless seeking, it shows total length,
     * remaining time and position in seconds.
     */
    public void updateProgress() {
        if (player == null) return;
        if (player.isPlaying()&&durationMs-player.getCurrentPosition()<=0){
            handler.sendEmptyMessage(18);
        }else if (!seeking) {
            totalTimeText.setText(formatTime((int) player.getDuration() / 1000));
            // Remaining time: durationMs 3600000 at position 900000 gives 2700 s, "-00:45:00".
            String timeStr = "-" + formatTime((int) (durationMs - player.getCurrentPosition()) / 1000);
            currentTimeText.setText(timeStr);
            timeBar.setProgress((int) (player.getCurrentPosition()) / 1000);
        }
    }


    /**
     * Every UI change requested by callbacks and keys is applied here on the main thread.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // Hiding the bar also ends any seek mode.
            case 1: {
                playerMenu.setVisibility(View.GONE);
                backplayImage.setVisibility(View.GONE);
                seeking = false;
                break;
            }
            // Shows the bar in seek mode and hides it after 5 s.
            case 3: {
                seeking = true;
                handler.sendEmptyMessage(5);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5000);
                break;
            }
            // Commits the seek: seconds from the bar become milliseconds, and the bar hides 5 s
            // later.
            case 4: {
                seeking = false;
                player.seekTo(seekProgress * 1000);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5000);
                break;
            }
            case 5: {
                playerMenu.setVisibility(View.VISIBLE);
                backplayImage.setVisibility(View.VISIBLE);
                break;
            }
            case 6: {
                progressBar.setVisibility(View.VISIBLE);
                speedText.setVisibility(View.VISIBLE);
                handler.removeMessages(1);
                handler.sendEmptyMessage(5);
                break;
            }
            case 7: {
                progressBar.setVisibility(View.GONE);
                // INVISIBLE keeps the speed text's space in the layout.
                speedText.setVisibility(View.INVISIBLE);
                handler.removeMessages(1);
                handler.sendEmptyMessageDelayed(1, 5000);
                break;
            }
            // Speed ticks refresh both the progress display and the speed label.
            case 10:
                updateProgress();
                speedText.setText(netSpeed);
                break;
            case 16:
                finish();
                break;
            // The error text from onPlayerError is appended after code -4, and the activity closes
            // 3 s later.
            case 17:{
                String errMessage = (String) msg.obj;
                ToastUtils.show(getString(R.string.CanNotPlayWillExit) + " -4-"+errMessage);
                scheduleExit();
                break;
            }
            // Reached on end of stream or when the position passes durationMs; the activity closes
            // at once.
            case 18:
                ToastUtils.show(R.string.PlayCompleteWillExit);
                finish();
                break;
        }
    }
}
