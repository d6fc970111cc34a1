/*
 * Wraps a MediaPlayer in a SurfaceView that opens a URI once both the URI and a surface exist, and
 * it follows the player through integer states in mCurrentState and the requested state in
 * mTargetState. openVideoAsync posts the URI to mHandler, and surfaceCreated also calls openVideo,
 * so whichever arrives second actually opens the player. Player callbacks then drive the flow:
 * onPrepared applies a pending seek, starts playback if start3 was requested, and builds the audio
 * track list. surfaceChanged can also start playback once the surface matches the video size.
 * onMeasure sizes the view from the video size and mZoom.
 */
package com.android.live.view;

import config.CipherConfig;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.util2.PrefsUtils;

import com.android.live.MyApp;
import com.android.live.bean.DataAudio;
import com.android.live.bean.DataSubtitle;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

import logging.Logger;

public class VideoView extends SurfaceView
{
  public Uri mUri;
  public Map<String, String> mHeaders;
  /**
   * Seek position held until the player can seek; seekTo stores it, onPrepared and surfaceChanged
   * apply it, and openVideoAsync clears it for a new URI.
   */
  public int mSeekWhenPrepared;
  public String TAG = "com.player.VideoView";
  /**
   * -1 is set on error, 0 when idle or released, 1 once prepareAsync is called, 2 when prepared, 3
   * by start3, 4 by pause and 5 on completion.
   */
  public int mCurrentState = 0;
  /**
   * Requested state, kept across release(false) so a start asked for before preparation happens
   * once the player is ready.
   */
  public int mTargetState = 0;
  public Context mContext;
  public SurfaceHolder mSurfaceHolder = null;
  public MediaPlayer mediaPlayer = null;
  public MediaPlayer.OnPreparedListener mOnPreparedListener;
  public MediaPlayer.OnCompletionListener mOnCompletionListener;
  public MediaPlayer.OnErrorListener mOnErrorListener;
  public MediaPlayer.OnInfoListener mOnInfoListener;
  public int mVideoWidth;
  public int mVideoHeight;
  /**
   * Set by surfaceChanged and compared with the video size before playback is started.
   */
  public int mSurfaceWidth;
  public int mSurfaceHeight;
  /**
   * Read by onMeasure; the default 3 falls into its fit-width branch, and openVideo reloads it
   * from prefs on every open.
   */
  public int mZoom = 3;
  public int mMeasuredWidth = 0;
  public int mMeasuredHeight = 0;
  /**
   * -1 means not cached yet; getDuration fills it in lazily.
   */
  public int mDuration;
  public int mBufferPercentage;
  public ArrayList<DataAudio> mDataAudioList;
  public ArrayList<DataSubtitle> mDataSubtitleList;
  public MediaPlayer.OnSeekCompleteListener mOnSeekCompleteListener;
  /**
   * Message 1, sent by openVideoAsync after opening, makes the view measure and draw again with
   * the new video size.
   */
  public Handler mHandler = new Handler()
  {
    public void handleMessage(Message paramAnonymousMessage)
    {
      if (paramAnonymousMessage.what == 1)
      {
        VideoView.this.requestLayout();
        VideoView.this.invalidate();
      }
    }
  };

  public MediaPlayer.OnVideoSizeChangedListener OnVideoSize = new MediaPlayer.OnVideoSizeChangedListener()
  {
    public void onVideoSizeChanged(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt1, int paramAnonymousInt2)
    {
      VideoView.this.mVideoWidth = paramAnonymousMediaPlayer.getVideoWidth();
      VideoView.this.mVideoHeight = paramAnonymousMediaPlayer.getVideoHeight();
      // A zero size would be passed to setFixedSize otherwise, so the holder keeps its last size
      // until real dimensions arrive.
      if ((VideoView.this.mVideoWidth != 0) && (VideoView.this.mVideoHeight != 0)) {
        VideoView.this.getHolder().setFixedSize(VideoView.this.mVideoWidth, VideoView.this.mVideoHeight);
      }
    }
  };
  public MediaPlayer.OnPreparedListener mPreparedListener = new MediaPlayer.OnPreparedListener()
  {
    public void onPrepared(MediaPlayer paramAnonymousMediaPlayer)
    {
      // This is set first so the client listener and the seekTo call below already see a state
      // that counts as playback.
      VideoView.this.mCurrentState = 2;
      if (VideoView.this.mOnPreparedListener != null) {
        VideoView.this.mOnPreparedListener.onPrepared(VideoView.this.mediaPlayer);
      }
      VideoView.this.mVideoWidth = paramAnonymousMediaPlayer.getVideoWidth();
      VideoView.this.mVideoHeight = paramAnonymousMediaPlayer.getVideoHeight();
      // Since the state is now 2, seekTo seeks at once and clears mSeekWhenPrepared.
      int i = VideoView.this.mSeekWhenPrepared;
      if (i != 0) {
        VideoView.this.seekTo(i);
      }
      if ((VideoView.this.mVideoWidth != 0) && (VideoView.this.mVideoHeight != 0))
      {
        Log.i(VideoView.this.TAG, "video size: " + VideoView.this.mVideoWidth + "/" + VideoView.this.mVideoHeight);
        VideoView.this.getHolder().setFixedSize(VideoView.this.mVideoWidth, VideoView.this.mVideoHeight);
        // Playback starts here only if the surface already has the video's size; otherwise
        // surfaceChanged starts it once the holder resize takes effect.
        if ((VideoView.this.mSurfaceWidth == VideoView.this.mVideoWidth) && (VideoView.this.mSurfaceHeight == VideoView.this.mVideoHeight))
        {
          if (VideoView.this.mTargetState == 3) {
            VideoView.this.start3();
          }
          else if ((!VideoView.this.isPlaying()) && (i == 0))
          {
            VideoView.this.getCurrentPosition();
          }
        }
      }
      else if (VideoView.this.mTargetState == 3)
      {
        VideoView.this.start3();
      }
      MediaPlayer.TrackInfo[] localObject = VideoView.this.mediaPlayer.getTrackInfo();
      VideoView.this.mDataAudioList = new ArrayList<>();
      if ((localObject != null) && (localObject.length > 0))
      {
        // i is reused to count audio tracks, while j is the player's track index; with tracks
        // video, eng, fra the list gets "0-eng" at index 1 and "1-fra" at index 2.
        i = 0;
        int j = 0;
        while (j < localObject.length)
        {
          MediaPlayer.TrackInfo localTrackInfo = localObject[j];
          Log.w("getTrackInfo", "TrackInfo: " + localTrackInfo.getTrackType() + " " + localTrackInfo.getLanguage() + " audio:" + j);
          // Track type 2 is the platform's audio type, so only audio tracks become selectable
          // entries.
          if (localTrackInfo.getTrackType() == 2)
          {
            DataAudio localDataAudio = new DataAudio(i + "-" + localTrackInfo.getLanguage(), j);
            VideoView.this.mDataAudioList.add(localDataAudio);
            i +=1;
          }
          j +=1;
        }
      }
      VideoView.this.mDataSubtitleList = new ArrayList<>();
      // The subtitle list is rebuilt on each prepare with just this one placeholder entry.
      DataSubtitle localDataSubtitle = new DataSubtitle("undefine", 0);
      VideoView.this.mDataSubtitleList.add(localDataSubtitle);
    }
  };
  public MediaPlayer.OnCompletionListener mCompletionListener = new MediaPlayer.OnCompletionListener()
  {
    public void onCompletion(MediaPlayer paramAnonymousMediaPlayer)
    {
      // Both states become 5, so a start requested earlier is not repeated by a later surface
      // change.
      VideoView.this.mCurrentState = 5;
      VideoView.this.mTargetState = 5;
      if (VideoView.this.mOnCompletionListener != null) {
        VideoView.this.mOnCompletionListener.onCompletion(VideoView.this.mediaPlayer);
      }
    }
  };
  public MediaPlayer.OnErrorListener mErrorListener = new MediaPlayer.OnErrorListener()
  {
    public boolean onError(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt1, int paramAnonymousInt2)
    {
      Log.d(VideoView.this.TAG, "Error: " + paramAnonymousInt1 + "," + paramAnonymousInt2);
      VideoView.this.mCurrentState = -1;
      VideoView.this.mTargetState = -1;
      // The callback returns true whether or not the client listener handles the error.
      if ((VideoView.this.mOnErrorListener == null) || (!VideoView.this.mOnErrorListener.onError(VideoView.this.mediaPlayer, paramAnonymousInt1, paramAnonymousInt2)))
      {
        if (VideoView.this.getWindowToken() != null) {
          VideoView.this.mContext.getResources();
        }
        return true;
      }
      return true;
    }
  };
  public MediaPlayer.OnBufferingUpdateListener mBufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener()
  {
    public void onBufferingUpdate(MediaPlayer paramAnonymousMediaPlayer, int paramAnonymousInt)
    {
      // The percentage comes from the player; openVideo resets it to 0 for each new source.
      VideoView.this.mBufferPercentage = paramAnonymousInt;
    }
  };
  public SurfaceHolder.Callback mSHCallback = new SurfaceHolder.Callback()
  {
    public void surfaceChanged(SurfaceHolder paramAnonymousSurfaceHolder, int paramAnonymousInt1, int paramAnonymousInt2, int paramAnonymousInt3)
    {
      VideoView.this.mSurfaceWidth = paramAnonymousInt2;
      VideoView.this.mSurfaceHeight = paramAnonymousInt3;
      // Playback starts here only when start3 was requested and the new surface size equals the
      // video size.
      boolean isValidState = VideoView.this.mTargetState == 3;
      boolean hasValidSize = (VideoView.this.mVideoWidth == paramAnonymousInt2) && (VideoView.this.mVideoHeight == paramAnonymousInt3);
      Log.d(VideoView.this.TAG, "surface change: w=" + paramAnonymousInt2 + ",h=" + paramAnonymousInt3 + ",mMediaPlayer" + VideoView.this.mediaPlayer + ",mSurfaceHolder" + VideoView.this.mSurfaceHolder);
      // The player is attached to the new surface again after every change.
      if ((VideoView.this.mediaPlayer != null) && (VideoView.this.mSurfaceHolder != null)) {
        VideoView.this.mediaPlayer.setDisplay(VideoView.this.mSurfaceHolder);
      }
      if ((VideoView.this.mediaPlayer != null) && isValidState && hasValidSize)
      {
        if (VideoView.this.mSeekWhenPrepared != 0) {
          VideoView.this.seekTo(VideoView.this.mSeekWhenPrepared);
        }
        VideoView.this.start3();
      }
    }

    public void surfaceCreated(SurfaceHolder paramAnonymousSurfaceHolder)
    {
      // The holder must be stored before openVideo, which returns early without it.
      VideoView.this.mSurfaceHolder = paramAnonymousSurfaceHolder;
      VideoView.this.openVideo();
    }

    public void surfaceDestroyed(SurfaceHolder paramAnonymousSurfaceHolder)
    {
      // release(true) also clears mTargetState, so a new surface does not resume playback on its
      // own.
      VideoView.this.mSurfaceHolder = null;
      VideoView.this.release(true);
    }
  };

  public VideoView(Context paramContext)
  {
    super(paramContext);
    this.mContext = paramContext;
    initVideoView();
  }

  /**
   * All three constructors call this; it registers the surface callback that drives opening and
   * releasing the player.
   */
  public final void initVideoView()
  {
    this.mVideoWidth = 0;
    this.mVideoHeight = 0;
    getHolder().addCallback(this.mSHCallback);
    // Type 3 is the platform's push-buffers surface type.
    getHolder().setType(3);
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
    this.mCurrentState = 0;
    this.mTargetState = 0;
  }

  public final boolean isInPlaybackState()
  {
    // Excludes no player, -1, 0, 1 and 6, so start, pause, seek and position calls wait until
    // onPrepared has set state 2.
    return (this.mediaPlayer != null) && (this.mCurrentState != -1) && (this.mCurrentState != 0) && (this.mCurrentState != 1) && (this.mCurrentState != 6);
  }

  public final boolean isInValidStateForDuration()
  {
    Log.v(this.TAG, "isInPlaybackStateForGetDuration");
    // Same check as isInPlaybackState except that state 6 is allowed.
    return (this.mediaPlayer != null) && (this.mCurrentState != -1) && (this.mCurrentState != 0) && (this.mCurrentState != 1);
  }

  public final void openVideo()
  {
    // Both a URI and a surface are needed; the later of openVideoAsync and surfaceCreated opens
    // the player.
    if ((this.mUri == null) || (this.mSurfaceHolder == null)) {
      return;
    }
    // Broadcasts a pause command so a music player listening for it stops before this stream
    // starts.
    Intent localIntent = new Intent("com.android.music.musicservicecommand");
    localIntent.putExtra("command", "pause");
    this.mContext.sendBroadcast(localIntent);
    // Drops any previous player but keeps mTargetState, so a start requested before this open
    // still happens after preparation.
    release(false);
    try
    {
      this.mediaPlayer = new MediaPlayer();
      this.mediaPlayer.setOnPreparedListener(this.mPreparedListener);
      this.mediaPlayer.setOnVideoSizeChangedListener(this.OnVideoSize);
      // Clears the cached duration from the previous source.
      this.mDuration = -1;
      this.mediaPlayer.setOnCompletionListener(this.mCompletionListener);
      this.mediaPlayer.setOnSeekCompleteListener(this.mOnSeekCompleteListener);
      this.mediaPlayer.setOnErrorListener(this.mErrorListener);
      this.mediaPlayer.setOnBufferingUpdateListener(this.mBufferingUpdateListener);
      this.mediaPlayer.setOnInfoListener(this.mOnInfoListener);
      this.mBufferPercentage = 0;
      this.mediaPlayer.setDataSource(this.mContext, this.mUri, this.mHeaders);
      this.mediaPlayer.setDisplay(this.mSurfaceHolder);
      // Stream type 3 is the platform's music stream.
      this.mediaPlayer.setAudioStreamType(3);
      this.mediaPlayer.setScreenOnWhilePlaying(true);
      // Preparation finishes later in mPreparedListener; state 1 marks the player as not yet
      // usable.
      this.mediaPlayer.prepareAsync();
      this.mCurrentState = 1;
      // Each newly opened source starts on audio list entry 0, and the zoom mode is read back from
      // prefs, 3 when unset.
      PrefsUtils.putInt(MyApp.getInstance(), CipherConfig.KEY_AUDIO_MODE, 0);
      this.mZoom = PrefsUtils.getInt(MyApp.getInstance(), CipherConfig.KEY_ZOOM_MODE, 3);
      return;
    }
    catch (IOException localIOException)
    {
      Logger.warn(this.TAG, "Unable to open content: " + this.mUri + "=" + localIOException);
      this.mCurrentState = -1;
      this.mTargetState = -1;
      // Errors while opening reach the same path as player errors, with what=1 and extra=0, so
      // client listeners see one route.
      this.mErrorListener.onError(this.mediaPlayer, 1, 0);
      return;
    }
    catch (IllegalArgumentException | IllegalStateException | SecurityException localIllegalArgumentException)
    {
      Logger.warn(this.TAG, "Unable to open content: " + this.mUri + "=" + localIllegalArgumentException);
      this.mCurrentState = -1;
      this.mTargetState = -1;
      this.mErrorListener.onError(this.mediaPlayer, 1, 0);
      return;
    }
    catch (Exception localException) {}
  }

  /**
   * The flag says whether the requested state is cleared too: surfaceDestroyed passes true,
   * openVideo passes false.
   */
  public final void release(boolean paramBoolean)
  {
    if (this.mediaPlayer != null)
    {
      this.mediaPlayer.reset();
      this.mediaPlayer.release();
      this.mediaPlayer = null;
      this.mCurrentState = 0;
      if (paramBoolean) {
        this.mTargetState = 0;
      }
    }
  }

  public boolean isPlaying()
  {
    try
    {
      // The state check comes first, so the player is queried only when prepared and not in error.
      if ((isInPlaybackState()) && (this.mediaPlayer.isPlaying())) {
        return true;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      return false;
    }
    return false;
  }

  public void pause()
  {
    // Pauses only if actually playing, yet always records the request, so a pause before
    // preparation cancels a pending start.
    if ((isInPlaybackState()) && (this.mediaPlayer.isPlaying()))
    {
      this.mediaPlayer.pause();
      this.mCurrentState = 4;
    }
    this.mTargetState = 4;
  }

  public void seekTo(int paramInt)
  {
    // Before preparation the position is kept and applied by onPrepared or surfaceChanged.
    if (isInPlaybackState())
    {
      this.mediaPlayer.seekTo(paramInt);
      this.mSeekWhenPrepared = 0;
      return;
    }
    this.mSeekWhenPrepared = paramInt;
  }

  public void setOnCompletionListener(MediaPlayer.OnCompletionListener paramOnCompletionListener)
  {
    this.mOnCompletionListener = paramOnCompletionListener;
  }

  public void setOnErrorListener(MediaPlayer.OnErrorListener paramOnErrorListener)
  {
    this.mOnErrorListener = paramOnErrorListener;
  }

  public void setOnInfoListener(MediaPlayer.OnInfoListener paramOnInfoListener)
  {
    this.mOnInfoListener = paramOnInfoListener;
  }

  public void setOnPreparedListener(MediaPlayer.OnPreparedListener paramOnPreparedListener)
  {
    this.mOnPreparedListener = paramOnPreparedListener;
  }

  public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener paramOnSeekCompleteListener)
  {
    this.mOnSeekCompleteListener = paramOnSeekCompleteListener;
  }

  public void setVideoPath(String paramString)
  {
    setVideoURI(Uri.parse(paramString));
  }

  /**
   * Headers are always null on this path.
   */
  public void setVideoURI(Uri paramUri)
  {
    openVideoAsync(paramUri, null);
  }

  public void setZoomMode(int paramInt)
  {
    Log.d(this.TAG, "setZoomMode:" + this.mVideoWidth + " " + this.mVideoHeight);
    this.mZoom = paramInt;
    // Without a known video size the mode is only stored and takes effect at the next measure.
    if ((this.mVideoWidth > 0) && (this.mVideoHeight > 0))
    {
      getHolder().setFixedSize(this.mVideoWidth, this.mVideoHeight);
      requestLayout();
    }
  }

  public void start3()
  {
    // Before preparation only the request is recorded; onPrepared or surfaceChanged starts
    // playback when mTargetState is 3.
    if (isInPlaybackState())
    {
      this.mediaPlayer.start();
      this.mCurrentState = 3;
    }
    this.mTargetState = 3;
  }

  public void stopPlayback()
  {
    try
    {
      // Unlike release, this stops the player before releasing it and also resets the requested
      // state to 0.
      if (this.mediaPlayer != null)
      {
        this.mediaPlayer.stop();
        this.mediaPlayer.release();
        this.mediaPlayer = null;
        this.mCurrentState = 0;
        this.mTargetState = 0;
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  public VideoView(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
    this.mContext = paramContext;
    initVideoView();
  }

  public VideoView(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    this.mContext = paramContext;
    initVideoView();
  }

  public int getBufferPercentage()
  {
    // Returns 0 when there is no player, otherwise the last value from the buffering callback.
    if (this.mediaPlayer != null) {
      return this.mBufferPercentage;
    }
    return 0;
  }

  public int getCurrentPosition()
  {
    if (isInPlaybackState()) {
      return this.mediaPlayer.getCurrentPosition();
    }
    return 0;
  }

  public int getDuration()
  {
    // The first positive duration is cached; a duration of 0 or less is queried again on each
    // call, and outside valid states -1 is returned and the cache is cleared.
    if (isInValidStateForDuration())
    {
      if (this.mDuration > 0) {
        return this.mDuration;
      }
      this.mDuration = this.mediaPlayer.getDuration();
      return this.mDuration;
    }
    this.mDuration = -1;
    return this.mDuration;
  }

  public ArrayList<DataAudio> getmDataAudioList()
  {
    return this.mDataAudioList;
  }

  public ArrayList<DataSubtitle> getmDataSubtitleList()
  {
    return this.mDataSubtitleList;
  }

  @Override
  public void onMeasure(int paramInt1, int paramInt2)
  {
    // getDefaultSize uses the spec's size for exact and at-most modes and the video size when
    // unspecified.
    int i = View.getDefaultSize(this.mVideoWidth, paramInt1);
    int j = View.getDefaultSize(this.mVideoHeight, paramInt2);
    if ((this.mVideoWidth > 0) && (this.mVideoHeight > 0))
    {
      // zoom 0: video size, 1: fill, 2: three quarters of the width, otherwise fit width keeping aspect ratio
      switch (this.mZoom)
      {
        case 0:
          this.mMeasuredWidth = this.mVideoWidth;
          this.mMeasuredHeight = this.mVideoHeight;
          break;
        case 1:
          this.mMeasuredWidth = i;
          this.mMeasuredHeight = j;
          break;
        case 2:
          // Integer division comes first: width 1080 gives 270*3 = 810, and 1001 gives 250*3 =
          // 750.
          this.mMeasuredWidth = (i / 4 * 3);
          this.mMeasuredHeight = j;
          break;
        default:
          this.mMeasuredWidth = i;
          // Keeps the aspect ratio at full width: width 1080 with 1280x720 video gives
          // 1080/1280*720 = 607.5, truncated to 607.
          this.mMeasuredHeight = (int)((double)i / this.mVideoWidth * this.mVideoHeight);
          break;
      }
      setMeasuredDimension(this.mMeasuredWidth, this.mMeasuredHeight);
      return;
    }
    // Until the video size is known the view takes the default sizes from the measure specs.
    setMeasuredDimension(i, j);
  }

  public void openVideoAsync(final Uri paramUri, final Map<String, String> paramMap)
  {
    this.mHandler.post(new Runnable()
    {
      public void run()
      {
        // This runs on mHandler's looper, the UI thread, where the surface and player callbacks
        // run too, so only one thread opens and releases the player. Message 1 then relayouts.
        VideoView.this.mUri = paramUri;
        VideoView.this.mHeaders = paramMap;
        // A seek stored for the previous URI must not apply to the new one.
        VideoView.this.mSeekWhenPrepared = 0;
        VideoView.this.openVideo();
        VideoView.this.mHandler.sendEmptyMessageDelayed(1, 0L);
      }
    });
  }

  public void setAudioMode(int paramInt)
  {
    // Any failure, such as no player, no list yet or an index out of range, is caught and printed,
    // leaving the track and prefs unchanged.
    try
    {
      // The argument is a position in mDataAudioList, not a player track index: with the list
      // above, 1 selects track 2 and saves 1 to prefs.
      this.mediaPlayer.selectTrack(((DataAudio)this.mDataAudioList.get(paramInt)).getAudio());
      PrefsUtils.putInt(MyApp.getInstance(), CipherConfig.KEY_AUDIO_MODE, paramInt);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
