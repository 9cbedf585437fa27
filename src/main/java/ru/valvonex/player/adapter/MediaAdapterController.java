/*
 * Drives one media adapter at a time through load, prepare, play, pause, seek, completion and
 * error, and passes the adapter's callbacks on to listeners registered from outside. Callers start
 * with play, which stores the content fields, stops and replaces the adapter, wires a fresh set of
 * internal listeners into it and checks the URL before handing the adapter its content. Adapter
 * callbacks and the pause and resume commands are posted through enque to a private HandlerThread,
 * so the state field, the stored seek position and the wait timer change there in a fixed order.
 * Each posted task first checks that its listener is still the current one, so events from an
 * adapter that was destroyed or replaced are dropped. quit stops that thread, and destroy releases
 * the listeners, the adapter, the timer and the provider.
 */
package ru.valvonex.player.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.view.SurfaceView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import ru.valvonex.framework.media.exoplayer.LimitedBandwidthMeter;
import ru.valvonex.logging.DeviceParametersLogger;
import ru.valvonex.logging.L;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.player.adapter.adaptermodel.PlayerContentData;
import ru.valvonex.player.adapter.drm.DrmInitializerFactory;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.model.AppData;
import ru.valvonex.player.session.PlaybackInfoProvider;
import ru.valvonex.player.session.PlaybackSessionController;
import ru.valvonex.player.session.VideoWaitTimer;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.DateUtils;
import ru.valvonex.utils.NetworkUtils;

/**
 * Also serves as a PlaybackInfoProvider: isPlaying, getCurrentPosition, getDuration,
 * getPlaybackState and isRemote answer from the cached state and the current adapter without
 * posting to the controller thread.
 */
public class MediaAdapterController implements PlaybackInfoProvider {

    /**
     * Holds the caller's load listener for the current play call. onPrepared and onErrorInner take
     * it with getAndSet(null), so onLoad fires at most once per play, while onLoadStarted may fire
     * on every start of preparing.
     */
    final AtomicReference<OnLoadListener> mOnLoadListenerRef = new AtomicReference<>(null);

    private final RemoteDeviceController mRemoteDeviceController;
    private final Context mContext;
    /**
     * Volatile because destroy clears it; once it is null, createMediaAdapter builds no adapter
     * and reports unsupported content.
     */
    private volatile MediaAdapterProvider mMediaAdapterProvider;
    /**
     * The adapter currently owned. createMediaAdapter replaces it and destroyMediaAdapter nulls it
     * first, so the identity checks in posted tasks and URL callbacks fail for the old adapter.
     */
    volatile MediaAdapter mMediaAdapter;
    /**
     * Started in the constructor; its looper runs every task posted by enque.
     */
    private final HandlerThread mHandlerThread = new HandlerThread("MediaController");
    /**
     * Kept so that each newly created adapter gets the same surface.
     */
    private SurfaceView mSurface = null;
    /**
     * True from initialize until the adapter reports prepared. While it is set, pause and resume
     * only change the state, and onPrepared later acts on that state.
     */
    final AtomicBoolean mIsPreparing = new AtomicBoolean(false);
    /**
     * Written both on the controller thread and by play, seekToMsec and initialize on the caller's
     * thread; volatile so readers such as isPlaying see the latest value.
     */
    volatile PlaybackState mPlaybackState = PlaybackState.IDLE;
    /**
     * Position in milliseconds to start from once prepared; -1 means start without a position.
     * play, pause, seeks and resume overwrite it, and initializeInner captures it when handing
     * content to the adapter.
     */
    int mPositionToSeekAfterPrepare = -1;
    /**
     * Last non-negative position read from the adapter, returned whenever the adapter can't give
     * one.
     */
    private int mCurrentPosition = 0;
    /**
     * Position in milliseconds to restart from after a pause; saveTimePaused keeps it at zero or
     * more.
     */
    private int mTimePaused = 0;
    /**
     * Token from the last play, passed to the adapter's content and reused when resume rebuilds
     * the adapter.
     */
    int mToken = 0;
    private String mSession = null;
    private int mContentId = 0;
    private MediaFile mMediaFile = null;
    private VideoUrl mVideoUrl = null;

    private boolean mIsAdv = false;
    /**
     * Length of the content in milliseconds. play receives seconds and multiplies by 1000, e.g. 95
     * becomes 95000, and seekTo scales this value by a fraction.
     */
    private int mDuration = 0;

    /**
     * Set to null by quit; enque compares against it before and after posting.
     */
    private volatile Handler mControllerHandler;
    private volatile OnPlaybackStateChangedListener mOnPlaybackStateChangedListener = null;

    //////////////////////////////////////////
    /////////////////Waiting for progress
    private static final int TIMEOUT_WIDEBAND = 30;
    /**
     * Both network cases use 30, so getDefaultTimeout yields 30 seconds either way; the value is
     * compared with the seconds counted by the video wait timer.
     */
    private static final int TIMEOUT_MOBILE = 30;
    /**
     * Kept from the last initialize so resume can rebuild the adapter and onEventError can read
     * the app version and subsite id.
     */
    private AppData mAppData;
    private Looper mLooper;
    /**
     * Timer for the current preparing attempt; replaced on each start of preparing and destroyed
     * only in destroy.
     */
    private VideoWaitTimer mVideoWaitTimer;

    /**
     * Called on the controller thread when the adapter starts preparing. The old timer is stopped
     * first and a new listener object is made, so ticks still queued from the old timer fail the
     * identity check in the posted task. Nothing starts when there is no adapter.
     */
    final void startVideoWaitTimer() {
        L.l3();
        stopVideoWaitTimer();
        mVideoWaitTimer = null;
        final MediaAdapter mediaAdapter = mMediaAdapter;
        if (mediaAdapter != null) {
            mOnVideoWaitListener = createOnVideoWaitListener();
            final VideoWaitTimer videoWaitTimer = new VideoWaitTimer(mediaAdapter, mOnVideoWaitListener);
            videoWaitTimer.startVideoWaitTimer();
            mVideoWaitTimer = videoWaitTimer;
        }
    }

    /**
     * Builds the timer callback. Each tick is posted and ignored on the controller thread unless
     * this listener is still current. A zero mTimeout is first replaced by the default; when the
     * tick equals it, e.g. second 30 with mTimeout 30, onErrorInner raises a TIMEOUT error and
     * tears down the adapter. The outside wait listener still gets every tick, that one included,
     * because the identity check was made before the error.
     */
    @NonNull
    private VideoWaitTimer.OnVideoWaitListener createOnVideoWaitListener() {
        return new VideoWaitTimer.OnVideoWaitListener() {
            @Override
            public void onVideoWait(final int second, final MediaPlayerProxy mediaPlayerProxy) {
                L.l3(second);
                final VideoWaitTimer.OnVideoWaitListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mOnVideoWaitListener) {
                            mTimeout = mTimeout == 0 ? getDefaultTimeout() : mTimeout;
                            if (second == mTimeout) {
                                L.d("Waiting for video ", second, " seconds");
                                onErrorInner(mediaPlayerProxy, 0, PlayerError.TIMEOUT);
                            }
                            final VideoWaitTimer.OnVideoWaitListener proxyOnVideoWaitListener = mProxyOnVideoWaitListener;
                            if (proxyOnVideoWaitListener != null) {
                                proxyOnVideoWaitListener.onVideoWait(second, mediaPlayerProxy);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Stops the timer but keeps the object; clearing mOnVideoWaitListener makes any tick already
     * posted fail its identity check.
     */
    final void stopVideoWaitTimer() {
        L.l3();
        if (mVideoWaitTimer != null) {
            mVideoWaitTimer.stopVideoWaitTimer();
        }
        mOnVideoWaitListener = null;
    }
    /////////////Waiting for progress
    //////////////////////////////////
    private String mTitle;
    private String mPosterUrl;
    private String mThumbUrl;
    /**
     * Passed together with the remote device controller to the provider's factory each time an
     * adapter is built; either may be null.
     */
    private final RemotePlayerAdapterProvider mAdapterProvider;

    /**
     * Starts the controller thread at once, so its handler exists before any enque; the thread
     * lives until quit is called.
     */
    public MediaAdapterController(Context ctx,
                                  MediaAdapterProvider providerFactory,
                                  LimitedBandwidthMeter bandwidthMeter,
                                  @Nullable RemotePlayerAdapterProvider adapterProvider,
                                  @Nullable RemoteDeviceController remoteDeviceController) {
        L.l3(providerFactory, bandwidthMeter);
        mContext = ctx;
        mMediaAdapterProvider = providerFactory;
        mAdapterProvider = adapterProvider;
        mRemoteDeviceController = remoteDeviceController;
        mHandlerThread.start();
        mLooper = mHandlerThread.getLooper();
        mControllerHandler = new Handler(mLooper);
        mBandwidthMeter = bandwidthMeter;
    }

    /**
     * Identity of the timer listener in use; posted ticks compare against it, and
     * stopVideoWaitTimer clears it.
     */
    VideoWaitTimer.OnVideoWaitListener mOnVideoWaitListener;  // Invoked in enqueue.
    /**
     * Outside listener that receives every wait-timer tick after the timeout check.
     */
    @SuppressWarnings("WeakerAccess")
    volatile VideoWaitTimer.OnVideoWaitListener mProxyOnVideoWaitListener = null;
    /**
     * Each internal listener field pairs with a Proxy field: the internal one is handed to the
     * adapter and compared in posted tasks, while the Proxy one belongs to the caller and receives
     * the forwarded event.
     */
    volatile MediaPlayerProxy.OnCompletionListener mOnCompletionListener; // Invoked in enqueue.
    volatile MediaPlayerProxy.OnStartPreparingListener mOnStartPreparingListener; // Invoked in enqueue.
    @SuppressWarnings("WeakerAccess")
    volatile MediaPlayerProxy.OnStartPreparingListener mProxyOnStartPreparingListener = null;
    private volatile OnPauseCommandListener mOnPauseCommandListener = null;
    private volatile OnResumeCommandListener mOnResumeCommandListener = null;
    private volatile OnStartSeekingListener mOnStartSeekingListener = null;
    private volatile ReloadVideoHandler mReloadVideoHandler = null;
    volatile MediaPlayerProxy.OnPreparedListener mOnPreparedListener; // Invoked in enqueue.
    @SuppressWarnings("WeakerAccess")
    volatile MediaPlayerProxy.OnPreparedListener mProxyOnPreparedListener = null;
    volatile MediaPlayerProxy.OnBufferingUpdateListener mOnBufferingUpdateListener; // Invoked in enqueue.
    @SuppressWarnings("WeakerAccess")
    volatile MediaPlayerProxy.OnBufferingUpdateListener mProxyOnBufferingUpdateListener = null;
    /**
     * Second receiver of buffering updates; it and the Proxy receiver get isPlaying in place of
     * the focus flag the adapter reported.
     */
    @SuppressWarnings("WeakerAccess")
    volatile MediaPlayerProxy.OnBufferingUpdateListener mOnBufferingUpdateListenerForActivity = null;
    volatile MediaPlayerProxy.OnCompletionListener mProxyOnCompletionListener = null;
    volatile MediaPlayerProxy.OnErrorListener mErrorListener; // Invoked in enqueue.
    private volatile MediaPlayerProxy.OnErrorListener mProxyOnErrorListener = null;
    /**
     * Unlike the other internal listeners, its callback is not posted to the controller thread.
     */
    private volatile MediaPlayerProxy.OnEventErrorListener mEventListener; // Invoked in enqueue.
    volatile MediaPlayerProxy.BufferingListener mBufferingListener; // Invoked in enqueue.
    volatile MediaPlayerProxy.BufferingListener mProxyBufferingListener = null;
    volatile MediaPlayerProxy.PlaybackListener mPlaybackListener; // Invoked in enqueue.
    volatile MediaPlayerProxy.PlaybackListener mProxyPlaybackListener = null;
    volatile MediaPlayerProxy.SeekListener mSeekListener; // Invoked in enqueue.
    volatile MediaPlayerProxy.SeekListener mProxySeekListener = null;
    private volatile MediaPlayerProxy.OnVideoSizeUpdateListener mOnVideoSizeUpdateListener;

    /**
     * Posts r to the controller thread. The handler is captured now and compared again when the
     * task runs, so after quit sets mControllerHandler to null, tasks already queued are skipped
     * and new ones are never posted; the caller gets no sign that r was dropped.
     */
    final void enque(@NonNull final Runnable r) {
        final Handler handler = mControllerHandler;
        if (handler != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (handler == mControllerHandler) {
                        r.run();
                    }
                }
            });
        }
    }

    /**
     * Stores the state before notifying, so the listener's isPlaying flag matches the new state,
     * e.g. STARTED gives true. Runs on whichever thread calls it.
     */
    final void setState(final PlaybackState state) {
        L.l3(mPlaybackState, state);
        mPlaybackState = state;
        final OnPlaybackStateChangedListener onPlaybackStateChangedListener = mOnPlaybackStateChangedListener;
        if (onPlaybackStateChangedListener != null) {
            onPlaybackStateChangedListener.onPlaybackStateChanged(state, isPlaying());
        }
    }

    public void setOnVideoWaitListener(final VideoWaitTimer.OnVideoWaitListener videoWaitListener) {
        L.l3(videoWaitListener);
        mProxyOnVideoWaitListener = videoWaitListener;
    }

    public void setOnPauseCommandListener(final OnPauseCommandListener onPauseCommandListener) {
        L.l3(onPauseCommandListener);
        mOnPauseCommandListener = onPauseCommandListener;
    }

    public void setOnResumeCommandListener(final OnResumeCommandListener onResumeCommandListener) {
        L.l3(onResumeCommandListener);
        mOnResumeCommandListener = onResumeCommandListener;
    }

    public void setOnStartSeekingListener(final OnStartSeekingListener onStartSeekingListener) {
        L.l3(onStartSeekingListener);
        mOnStartSeekingListener = onStartSeekingListener;
    }

    public void setOnStateChangedListener(final OnPlaybackStateChangedListener onStateChangedListener) {
        L.l3(onStateChangedListener);
        mOnPlaybackStateChangedListener = onStateChangedListener;
    }

    public void setOnStartPreparingListener(final MediaPlayerProxy.OnStartPreparingListener onStartPreparingListener) {
        L.l3(onStartPreparingListener);
        mProxyOnStartPreparingListener = onStartPreparingListener;
    }

    public void setOnPreparedListener(final MediaPlayerProxy.OnPreparedListener onPreparedListener) {
        L.l3(onPreparedListener);
        mProxyOnPreparedListener = onPreparedListener;
    }

    public void setOnBufferingUpdateListener(final MediaPlayerProxy.OnBufferingUpdateListener onBufferingUpdateListener) {
        L.l3(onBufferingUpdateListener);
        mProxyOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    public void setOnBufferingUpdateListenerForActivity(final MediaPlayerProxy.OnBufferingUpdateListener onBufferingUpdateListenerForActivity) {
        L.l3(onBufferingUpdateListenerForActivity);
        mOnBufferingUpdateListenerForActivity = onBufferingUpdateListenerForActivity;
    }

    public void setOnCompletionListener(final MediaPlayerProxy.OnCompletionListener onCompletionListener) {
        L.l3(onCompletionListener);
        mProxyOnCompletionListener = onCompletionListener;
    }

    public void setOnErrorListener(final MediaPlayerProxy.OnErrorListener onErrorListener) {
        L.l3(onErrorListener);
        mProxyOnErrorListener = onErrorListener;
    }

    public void setBufferingListener(final MediaPlayerProxy.BufferingListener bufferingListener) {
        L.l3(bufferingListener);
        mProxyBufferingListener = bufferingListener;
    }

    public void setPlaybackListener(final MediaPlayerProxy.PlaybackListener playbackListener) {
        L.l3(playbackListener);
        mProxyPlaybackListener = playbackListener;
    }

    public void setSeekListener(final MediaPlayerProxy.SeekListener seekListener) {
        L.l3(seekListener);
        mProxySeekListener = seekListener;
    }

    /**
     * Takes effect only for adapters created afterwards; the current adapter keeps the listener it
     * got in createMediaAdapter.
     */
    public void setOnVideoSizeUpdateListener(final MediaPlayerProxy.OnVideoSizeUpdateListener onVideoSizeUpdateListener) {
        L.l3(onVideoSizeUpdateListener);
        mOnVideoSizeUpdateListener = onVideoSizeUpdateListener;
    }

    /**
     * Called from seekToMsec only for seeks from the user, with the position before the seek and
     * the target, both in milliseconds.
     */
    public interface OnStartSeekingListener {
        void onStartSeeking(int fromPlayer, int toPlayer);
    }

    /**
     * preparingNow is the value of mIsPreparing when the command is applied on the controller
     * thread.
     */
    public interface OnPauseCommandListener {
        void onPauseCommand(boolean preparingNow);
    }

    public interface OnResumeCommandListener {
        void onResumeCommand(boolean preparingNow);
    }

    /**
     * Called when the URL check reports an expired URL. initializeInner needs one to be set;
     * without it the adapter is never given content.
     */
    public interface ReloadVideoHandler {
        void handleReloadVideo();
    }

    /**
     * Same as the other play, with the timeout taken from getDefaultTimeout at call time; the two
     * overloads differ in the order of appData and token.
     */
    public void play(final int token, final AppData appData, final String session, final int contentId,
                     @Nullable final MediaFile mediaFile, @NonNull final VideoUrl videoUrl, @NonNull final String title,
                     final String posterUrl, final String thumbUrl, final boolean isAdv, final int duration,
                     final int seekTo, final OnLoadListener onLoadListener, final boolean needPause) {
        Assert.assertNotNull(appData);
        Assert.assertNotNull(appData.versionInfo);
        Assert.assertNotNull(appData.versionInfo.PlayerSettings);
        play(appData, token, session, contentId, mediaFile, videoUrl, title, posterUrl, thumbUrl,
                isAdv, duration, seekTo, getDefaultTimeout(), onLoadListener, needPause);
    }

    /**
     * Runs on the caller's thread, not the controller thread. seekTo is in milliseconds and must
     * be zero or more; duration is in seconds and is converted before initialize. The load
     * listener and seek position are stored first, because initializeInner captures the seek
     * position and the adapter callbacks read the listener.
     */
    public void play(final AppData appData, final int token, final String session, final int contentId,
                     @Nullable final MediaFile mediaFile, @NonNull final VideoUrl videoUrl, @NonNull final String title,
                     final String posterUrl, final String thumbUrl, final boolean isAdv, final int duration,
                     final int seekTo, final int defaultTimeout, final OnLoadListener onLoadListener, final boolean needPause) {
        L.l3(appData, session, contentId, mediaFile, videoUrl, isAdv, duration, seekTo, defaultTimeout);
        Assert.assertFalse("seekTo must not be negative", seekTo < 0);
        Assert.assertNotNull(appData);
        Assert.assertNotNull(appData.versionInfo);
        Assert.assertNotNull(appData.versionInfo.PlayerSettings);
        L.d("Url: ", videoUrl.url);
        mOnLoadListenerRef.set(onLoadListener);
        L.dTag("Back", "seekTo: ", seekTo);
        mPositionToSeekAfterPrepare = seekTo;
        mTimeout = defaultTimeout;
        initialize(appData, token, session, contentId, mediaFile, videoUrl, title,
                posterUrl, thumbUrl, isAdv, duration * 1000, needPause);
    }

    /**
     * Starts the adapter only in PREPARED or PAUSED: at the stored seek position if it is zero or
     * more, otherwise from the beginning, and records that start point as the paused time, e.g. a
     * seek position of 42000 starts at 42000 and sets mTimePaused to 42000. Other states are left
     * unchanged.
     */
    final void playAfterPrepared() {
        L.l3(mPlaybackState);
        switch (mPlaybackState) {
            case PREPARED:
            case PAUSED:
                final MediaAdapter mediaAdapter = mMediaAdapter;
                Assert.assertFalse("null adapter can't be in prepared,paused,completed state ", (mediaAdapter == null));
                if (mediaAdapter != null) {
                    if (mPositionToSeekAfterPrepare >= 0) {
                        saveTimePaused(mPositionToSeekAfterPrepare);
                        mediaAdapter.start(mPositionToSeekAfterPrepare);
                    } else {
                        saveTimePaused(0);
                        mediaAdapter.start();
                    }
                    setState(PlaybackState.STARTED);
                }
            default:
        }
    }

    /**
     * Clamps negative values to zero after the assertion, so mTimePaused is never negative.
     */
    final void saveTimePaused(final int timePaused) {
        Assert.assertFalse("negative time paused " + timePaused, (timePaused < 0));
        mTimePaused = timePaused < 0 ? 0 : timePaused;
    }

    /**
     * Posted, so it runs after any adapter events already queued. While preparing, only the state
     * becomes PAUSED, and onPrepared then buffers without starting. Otherwise a started adapter is
     * paused, and in any state with an adapter the current position becomes both the paused time
     * and the seek target, so a later resume or rebuild starts there. The pause listener is told
     * in every case.
     */
    public void pause() {
        L.l3(mPlaybackState);
        enque(new Runnable() {
            @Override
            public void run() {
                if (mIsPreparing.get()) {
                    Assert.assertFalse("enque pause after prepared for paused state", (mPlaybackState == PlaybackState.PAUSED));
                    setState(PlaybackState.PAUSED);
                } else {
                    final MediaAdapter mediaAdapter = mMediaAdapter;
                    if (mediaAdapter != null) {
                        if (mPlaybackState == PlaybackState.STARTED) {
                            mediaAdapter.pause();
                            setState(PlaybackState.PAUSED);
                        }
                        // A negative reading counts as zero, e.g. -1 gives 0.
                        int timePaused = mediaAdapter.getCurrentPosition();
                        if (timePaused < 0) {
                            L.l4("cant provide correct position", mPositionToSeekAfterPrepare, timePaused);
                            timePaused = 0;
                        }
                        saveTimePaused(timePaused);
                        mPositionToSeekAfterPrepare = mTimePaused;
                        L.dTag("Back", "Time paused: ", mTimePaused);
                    }
                }
                onPauseCommand();
            }
        });
    }

    /**
     * Posted like pause. While preparing, setting PREPARING makes onPrepared start playback
     * instead of only buffering. Otherwise IDLE, STOPPED, PREPARING and PREPARED rebuild the
     * adapter from the stored fields, keeping mPositionToSeekAfterPrepare so playback resumes at
     * the saved point, and PAUSED restarts the existing adapter at mTimePaused. Other states do
     * nothing, and the resume listener is told only on the preparing and PAUSED paths.
     */
    public void resume() {
        L.l3(mPlaybackState, mVideoUrl, mMediaAdapter);
        enque(new Runnable() {
            @Override
            public void run() {
                if (mIsPreparing.get()) {
                    Assert.assertFalse("enque resume after prepared for preparing state", (mPlaybackState == PlaybackState.PREPARING));
                    setState(PlaybackState.PREPARING);
                    onResumeCommand();
                } else {
                    final MediaAdapter mediaAdapter = mMediaAdapter;
                    L.dTag("Back", "State: ", mPlaybackState, " Time paused: ", mTimePaused, " Video view: ", mediaAdapter);
                    switch (mPlaybackState) {
                        case IDLE:
                        case STOPPED:
                        case PREPARING:
                        case PREPARED:
                            // After completion deInit has cleared the URL, so a STOPPED controller
                            // does nothing here until play is called again. mDuration is already
                            // in milliseconds and is not multiplied again.
                            if (mVideoUrl != null) {
                                initialize(mAppData, mToken, mSession, mContentId, mMediaFile, mVideoUrl, mTitle, mPosterUrl, mThumbUrl, mIsAdv, mDuration, false);
                            }
                            break;
                        case PAUSED:
                            Assert.assertFalse("null adapter can't be in paused state ", (mediaAdapter == null));
                            if (mediaAdapter != null) {
                                mPositionToSeekAfterPrepare = mTimePaused;
                                Assert.assertFalse("negative time paused " + mTimePaused, (mTimePaused < 0));
                                mediaAdapter.start(mTimePaused >= 0 ? mTimePaused : 0);
                                setState(PlaybackState.STARTED);
                                onResumeCommand();
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    private void onPauseCommand() {
        final OnPauseCommandListener callback = mOnPauseCommandListener;
        if (callback != null) {
            callback.onPauseCommand(mIsPreparing.get());
        }
    }

    private void onResumeCommand() {
        final OnResumeCommandListener callback = mOnResumeCommandListener;
        if (callback != null) {
            callback.onResumeCommand(mIsPreparing.get());
        }
    }

    /**
     * Runs on the caller's thread. Only PREPARED, PAUSED and STARTED seek; the target becomes the
     * paused time and the seek-after-prepare position, so a later rebuild starts there. The seek
     * listener gets the old position from getCurrentPosition, which in PREPARED returns the cached
     * value.
     */
    public void seekToMsec(final int msec, final boolean fromUser) {
        L.l3(msec, fromUser);
        switch (mPlaybackState) {
            case PREPARED:
            case PAUSED:
            case STARTED:
                final MediaAdapter mediaAdapter = mMediaAdapter;
                Assert.assertFalse("null media adapter can't be in prepared, started, paused, completed state", mediaAdapter == null);
                if (mediaAdapter != null) {
                    final OnStartSeekingListener onStartSeekingListener = mOnStartSeekingListener;
                    if (onStartSeekingListener != null && fromUser) {
                        onStartSeekingListener.onStartSeeking(getCurrentPosition(), msec);
                    }
                    saveTimePaused(msec);
                    mPositionToSeekAfterPrepare = mTimePaused;
                    mediaAdapter.seekTo(msec);
                }
            default:
        }
    }

    /**
     * trackingPosition is a fraction of mDuration, e.g. 0.25 of 120000 ms gives 30000, which
     * passes through DateUtils.trimMillisToSeconds before seekToMsec.
     */
    public void seekTo(final float trackingPosition, final boolean fromUser) {
        L.l3(trackingPosition, fromUser);
        switch (mPlaybackState) {
            case PREPARED:
            case PAUSED:
            case STARTED:
                int duration = (int) (mDuration * trackingPosition);
                duration = DateUtils.trimMillisToSeconds(duration);
                seekToMsec(duration, fromUser);
            default:
        }
    }

    @Override
    public boolean isPlaying() {
        return mPlaybackState == PlaybackState.STARTED;
    }

    /**
     * Reads the adapter only in STARTED, STOPPED and PAUSED and caches the result when it is zero
     * or more. In other states, or on a negative reading or an exception, the cached value is
     * returned; the result is never negative.
     */
    @Override
    public int getCurrentPosition() {
        switch (mPlaybackState) {
            case IDLE:
            case PREPARING:
            case PREPARED:
            case ERROR:
                L.l4("cant provide correct position", mCurrentPosition, mPlaybackState);
                break;
            case STARTED:
            case STOPPED:
            case PAUSED:
                try {
                    final MediaAdapter mediaAdapter = mMediaAdapter;
                    if (mediaAdapter != null) {
                        final int currentPosition = mediaAdapter.getCurrentPosition();
                        if (currentPosition >= 0) {
                            mCurrentPosition = currentPosition;
                        } else {
                            L.l4("player position", mCurrentPosition);
                        }
                    }
                } catch (Exception e) {
                    L.e(e);
                }
        }
        return mCurrentPosition < 0 ? 0 : mCurrentPosition;
    }

    @Override
    public int getDuration() {
        // The duration is reported only for the playback states with ordinals 3 to 5.
        switch (mPlaybackState.ordinal()) {
            case 3:
            case 4:
            case 5:
                return mDuration;
            default:
                return 0;
        }
    }

    /**
     * Asks NetworkUtils about the connection on every call, so the value reflects the network at
     * that moment.
     */
    final int getDefaultTimeout() {
        return NetworkUtils.isWidebandConnected(mContext) ? TIMEOUT_WIDEBAND : TIMEOUT_MOBILE;
    }

    /**
     * Stores all content fields first, because createMediaAdapter reads mSession, mContentId and
     * mMediaFile and resume reuses them. The old adapter is then stopped and replaced, and content
     * is handed over only when the URL is non-empty. Finally mIsPreparing is set and the state
     * becomes PAUSED or PREPARING according to needPause; an exception is logged and ends the
     * sequence at that step.
     */
    private void initialize(AppData appData, int token, String session, int contentId,
                            @Nullable MediaFile mediaFile, @NonNull VideoUrl videoUrl, @NonNull String title, String posterUrl,
                            String thumbUrl, boolean isAdv, int duration, boolean needPause) {
        L.l3();
        Assert.assertNotNull(appData);
        Assert.assertNotNull(appData.versionInfo);
        Assert.assertNotNull(appData.versionInfo.PlayerSettings);
        try {
            this.mAppData = appData;
            this.mToken = token;
            this.mSession = session;
            this.mContentId = contentId;
            this.mMediaFile = mediaFile;
            this.mVideoUrl = videoUrl;
            this.mTitle = title;
            this.mPosterUrl = posterUrl;
            this.mThumbUrl = thumbUrl;
            this.mIsAdv = isAdv;
            this.mDuration = duration;

            L.dTag("Back", "creating player");

            resetMediaAdapter();
            createMediaAdapter(token, contentId, videoUrl, appData);
            if (!TextUtils.isEmpty(videoUrl.url)) {
                initializeInner(videoUrl, token, contentId, mediaFile, title, posterUrl, thumbUrl, !needPause);
            }
            mIsPreparing.set(true);
            setState(needPause ? PlaybackState.PAUSED : PlaybackState.PREPARING);
        } catch (Exception e) {
            L.e(e);
        }
    }

    /**
     * Captures the adapter, the reload handler and the seek position now, so the asynchronous URL
     * check acts on these values. Each callback first checks that the adapter is still current: an
     * expired URL goes to the reload handler, a valid one gives the adapter its content and start
     * position, and an HTTP error code becomes a player error. Nothing happens unless both an
     * adapter and a reload handler exist.
     */
    private void initializeInner(@NonNull final VideoUrl videoUrl, final int token, final int contentId,
                                 @Nullable final MediaFile mediaFile, @NonNull final String title, final String posterUrl, final String thumbUrl, final boolean startMediaAdapter) {
        L.l3(videoUrl, mediaFile);
        final MediaAdapter mediaAdapter = mMediaAdapter;
        final ReloadVideoHandler reloadVideoHandler = this.mReloadVideoHandler;
        final int seekTo = mPositionToSeekAfterPrepare;
        if (mediaAdapter != null && reloadVideoHandler != null) {
            // mTimeout goes to the URL check as well as to the wait timer.
            videoUrl.checkIsUrlExpired(mTimeout, new VideoUrl.VideoUrlExpiredCheckListener() {
                @Override
                public void onVideoUrlExpired() {
                    if (reloadVideoHandler == mReloadVideoHandler && mediaAdapter == mMediaAdapter) {
                        reloadVideoHandler.handleReloadVideo();
                    }
                }

                @Override
                public void onVideoUrlValid(String url) {
                    L.dTag("Back", "Setting video url");
                    if (mediaAdapter == mMediaAdapter) {
                        mediaAdapter.init(new PlayerContentData(mediaFile, videoUrl, token, contentId, title, posterUrl, thumbUrl), seekTo);
                    }
                }

                @Override
                public void onHttpErrorCode(final int httpErrorCode) {
                    if (mediaAdapter == mMediaAdapter) {
                        onErrorInner(mediaAdapter, 0, PlayerError.getHttpResponsePlayerError(httpErrorCode));
                    }
                }
            });
        }
    }

    @Override
    public PlaybackInfoProvider.PlaybackState getPlaybackState() {
        return mPlaybackState;
    }

    /**
     * Stops the timer and the adapter but keeps the adapter and its listeners; a failing stop is
     * logged and the state still becomes IDLE.
     */
    public void resetMediaAdapter() {
        L.l3();
        stopVideoWaitTimer();
        final MediaAdapter mediaAdapter = mMediaAdapter;
        if (mediaAdapter != null) {
            try {
                mediaAdapter.stop();
            } catch (Exception e) {
                L.e("Error while player reseting", e);
            }
        }
        setState(PlaybackState.IDLE);
    }

    /**
     * Clears the handler before quitting, so the guard in enque drops queued tasks and ignores new
     * ones. The thread is not restarted, so no posted work runs after this.
     */
    public void quit() {
        L.l3();
        mControllerHandler = null;
        final Looper looper = mLooper;
        mLooper = null;
        if (looper != null) {
            looper.quit();
        }
        mHandlerThread.quit();
    }

    /**
     * Clears outside listeners before the adapter goes, so events arriving meanwhile reach no one;
     * the state listener is cleared before setState, so it is not told about IDLE. After the
     * provider is cleared, a later play builds no adapter and reports unsupported content.
     */
    public void destroy() {
        L.l3();
        mReloadVideoHandler = null;
        mProxyBufferingListener = null;
        mProxyPlaybackListener = null;
        mProxyOnCompletionListener = null;
        mProxySeekListener = null;
        mProxyOnErrorListener = null;
        mOnLoadListenerRef.set(null);
        mOnPauseCommandListener = null;
        mOnResumeCommandListener = null;
        mProxyOnStartPreparingListener = null;
        mProxyOnBufferingUpdateListener = null;
        mProxyOnPreparedListener = null;
        mOnStartSeekingListener = null;
        mProxyOnVideoWaitListener = null;
        mOnBufferingUpdateListenerForActivity = null;
        mOnPlaybackStateChangedListener = null;
        setState(PlaybackState.IDLE);
        destroyMediaAdapter();
        stopVideoWaitTimer();
        final VideoWaitTimer videoWaitTimer = mVideoWaitTimer;
        mVideoWaitTimer = null;
        if (videoWaitTimer != null) {
            videoWaitTimer.destroy();
        }
        mMediaAdapterProvider = null;
    }

    /**
     * Nulls the field before tearing down, so identity checks against mMediaAdapter fail for
     * anything still holding the old adapter. It detaches listeners and the surface, destroys the
     * adapter, then clears the internal listener fields so tasks queued from it are dropped.
     */
    private void destroyMediaAdapter() {
        final MediaAdapter mediaAdapter = mMediaAdapter;
        mMediaAdapter = null;
        L.l3(mediaAdapter);
        if (mediaAdapter != null) {
            mediaAdapter.setOnBufferingUpdateListener(null);
            mediaAdapter.setOnStartPreparingListener(null);
            mediaAdapter.setOnPreparedListener(null);
            mediaAdapter.setOnCompletionListener(null);
            mediaAdapter.setOnErrorListener(null);
            mediaAdapter.setBufferingListener(null);
            mediaAdapter.setPlaybackListener(null);
            mediaAdapter.setSeekListener(null);
            mediaAdapter.setSurfaceView(null);

            mediaAdapter.destroy();
        }
        mSeekListener = null;
        mPlaybackListener = null;
        mBufferingListener = null;
        mEventListener = null;
        mErrorListener = null;
        mOnCompletionListener = null;
        mOnPreparedListener = null;
        mOnStartPreparingListener = null;
        mOnBufferingUpdateListener = null;
    }

    /**
     * The old adapter is destroyed only after the variables map is built and just before asking
     * the provider's factory, so two adapters are never wired at once. The factory gets the player
     * settings, the remote provider and controller, and a DRM initializer for this content and
     * device.
     */
    private void createMediaAdapter(final int token, final int contentId, final VideoUrl videoUrl,
                                    final AppData appData) {
        L.l3(videoUrl);
        Assert.assertNotNull(appData);
        Assert.assertNotNull(appData.versionInfo);
        Assert.assertNotNull(appData.versionInfo.PlayerSettings);
        MediaAdapter mediaAdapterTemporary = null;
        try {
            setState(PlaybackState.IDLE);

            // Session and content id come from the fields initialize has just set; the asset entry
            // is added only when a media file exists.
            final Map<String, String> variables = new HashMap<>();
            variables.put("app_version", Integer.toString(appData.appVersion));
            variables.put("session", mSession);
            variables.put("content_id", Integer.toString(mContentId));
            if (mMediaFile != null) {
                variables.put("asset", mMediaFile.mdrm_asset_id);
            }

            destroyMediaAdapter();
            if (mMediaAdapterProvider != null) {
                mediaAdapterTemporary = mMediaAdapterProvider.getFactory(appData.versionInfo.PlayerSettings, mAdapterProvider, mRemoteDeviceController)
                        .getAdapter(mContext, videoUrl,
                                DrmInitializerFactory.getInitializerByType(mContext, appData.appVersion, contentId, videoUrl, mSession, appData.deviceId),
                                variables, mBandwidthMeter);
            }
            mMediaAdapter = mediaAdapterTemporary;

            L.l4(mMediaAdapter);
            L.d("Created player ", mMediaAdapter, " for url ", videoUrl.url);
        } catch (Exception e) {
            L.e(e);
        }
        // Wiring happens only when a new adapter was stored. When none was created, e.g. the
        // provider is null or the factory threw, an UNSUPPORTED_CONTENT error is raised with no
        // proxy.
        if (mediaAdapterTemporary == mMediaAdapter && mediaAdapterTemporary != null) {
            final MediaAdapter mediaAdapter = mediaAdapterTemporary;
            // Each listener is a new object stored in its field before being set, so its posted
            // tasks can tell it apart from the listeners of earlier adapters.
            mOnBufferingUpdateListener = createOnBufferingUpdateListener();
            mediaAdapter.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
            mOnStartPreparingListener = createOnStartPreparingListener();
            mediaAdapter.setOnStartPreparingListener(mOnStartPreparingListener);
            mOnPreparedListener = createOnPreparedListener();
            mediaAdapter.setOnPreparedListener(mOnPreparedListener);
            mOnCompletionListener = createOnCompletionListener();
            mediaAdapter.setOnCompletionListener(mOnCompletionListener);
            mErrorListener = createOnErrorListener();
            mediaAdapter.setOnErrorListener(mErrorListener);
            mEventListener = createOnEventErrorListener();
            mediaAdapter.setOnEventErrorListener(mEventListener);
            mBufferingListener = createBufferingListener();
            mediaAdapter.setBufferingListener(mBufferingListener);
            mPlaybackListener = createPlaybackListener();
            mediaAdapter.setPlaybackListener(mPlaybackListener);
            mSeekListener = createSeekListener();
            mediaAdapter.setSeekListener(mSeekListener);

            // The surface and size listener set earlier carry over to the new adapter.
            mediaAdapter.setSurfaceView(mSurface);
            mediaAdapter.setOnVideoSizeUpdateListener(mOnVideoSizeUpdateListener);
        } else if (mediaAdapterTemporary == null) {
            onErrorInner(null, 0, new PlayerError(PlayerError.TYPE_UNSUPPORTED_CONTENT));
        }
    }

    /**
     * Forwards each update to both buffering-update receivers on the controller thread, with the
     * adapter's focus flag replaced by isPlaying at delivery.
     */
    @NonNull
    private MediaPlayerProxy.OnBufferingUpdateListener createOnBufferingUpdateListener() {
        return new MediaPlayerProxy.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(final int videoStartPosition, final int percent, final PlaybackSessionController.SessionStage sessionStage, final boolean applicationFocused) {
                L.l8(percent, sessionStage, applicationFocused);
                final MediaPlayerProxy.OnBufferingUpdateListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mOnBufferingUpdateListener) {
                            final MediaPlayerProxy.OnBufferingUpdateListener proxyOnBufferingUpdateListener = mProxyOnBufferingUpdateListener;
                            if (proxyOnBufferingUpdateListener != null) {
                                proxyOnBufferingUpdateListener.onBufferingUpdate(videoStartPosition, percent, sessionStage, isPlaying());
                            }
                            final MediaPlayerProxy.OnBufferingUpdateListener mediaPlayerProxyOnBufferingUpdateListener = mOnBufferingUpdateListenerForActivity;
                            if (mediaPlayerProxyOnBufferingUpdateListener != null) {
                                mediaPlayerProxyOnBufferingUpdateListener.onBufferingUpdate(videoStartPosition, percent, sessionStage, isPlaying());
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * On the controller thread starts a fresh wait timer, then tells the outside listener and
     * calls onLoadStarted; the load listener is not cleared here.
     */
    @NonNull
    private MediaPlayerProxy.OnStartPreparingListener createOnStartPreparingListener() {
        return new MediaPlayerProxy.OnStartPreparingListener() {
            @Override
            public void onStartPreparing(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition) {
                L.l3();
                final MediaPlayerProxy.OnStartPreparingListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mOnStartPreparingListener) {
                            startVideoWaitTimer();
                            final MediaPlayerProxy.OnStartPreparingListener proxyOnStartPreparingListener = mProxyOnStartPreparingListener;
                            if (proxyOnStartPreparingListener != null) {
                                proxyOnStartPreparingListener.onStartPreparing(mediaPlayerProxy, videoStartPosition);
                            }
                            final OnLoadListener onLoadListener = mOnLoadListenerRef.get();
                            if (onLoadListener != null) {
                                onLoadListener.onLoadStarted();
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Ends the preparing phase, stops the wait timer and reports onLoad once, with true when the
     * state is PAUSED from needPause or from a pause during preparing. The state then decides:
     * PAUSED only buffers, PREPARING moves to PREPARED and starts through playAfterPrepared, and
     * any other state starts the adapter directly without changing the state. The outside listener
     * is told last, after playback was started or held.
     */
    @NonNull
    private MediaPlayerProxy.OnPreparedListener createOnPreparedListener() {
        return new MediaPlayerProxy.OnPreparedListener() {
            @Override
            public void onPrepared(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition) {
                L.l3();
                final MediaPlayerProxy.OnPreparedListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mOnPreparedListener) {
                            mIsPreparing.set(false);
                            stopVideoWaitTimer();
                            // mPositionToSeekAfterPrepare is -1 when it was never set, and
                            // saveTimePaused then stores 0.
                            saveTimePaused(mPositionToSeekAfterPrepare);
                            final OnLoadListener loadListener = mOnLoadListenerRef.getAndSet(null);
                            if (loadListener != null) {
                                loadListener.onLoad(mPlaybackState == PlaybackState.PAUSED);
                            }
                            switch (mPlaybackState) {
                                case PAUSED:
                                    MediaAdapter mediaAdapter = mMediaAdapter;
                                    if (mediaAdapter != null) {
                                        mediaAdapter.startBuffering();
                                    }
                                    break;
                                case PREPARING:
                                    setState(PlaybackState.PREPARED);
                                    playAfterPrepared();
                                    break;
                                default:
                                    L.dTag("Back", "Start in IviMediaPlayer onPrepared seekTo: ", mPositionToSeekAfterPrepare);
                                    mediaAdapter = mMediaAdapter;
                                    if (mediaAdapter != null) {
                                        if (mPositionToSeekAfterPrepare >= 0) {
                                            mediaAdapter.start(mPositionToSeekAfterPrepare);
                                            break;
                                        } else {
                                            mediaAdapter.start();
                                        }
                                    }
                                    break;
                            }
                            final MediaPlayerProxy.OnPreparedListener proxyOnPreparedListener = mProxyOnPreparedListener;
                            if (proxyOnPreparedListener != null) {
                                proxyOnPreparedListener.onPrepared(mediaPlayerProxy, videoStartPosition);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Assigns STOPPED directly, so the state listener is not told. deInit then clears the content
     * fields, so a later resume can't rebuild this content, and the outside listener is told
     * afterwards.
     */
    @NonNull
    private MediaPlayerProxy.OnCompletionListener createOnCompletionListener() {
        return new MediaPlayerProxy.OnCompletionListener() {
            @Override
            public void onCompletion(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition) {
                L.l3();
                final MediaPlayerProxy.OnCompletionListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mOnCompletionListener) {
                            mPlaybackState = PlaybackState.STOPPED;
                            deInit();
                            final MediaPlayerProxy.OnCompletionListener proxyOnCompletionListener = mProxyOnCompletionListener;
                            if (proxyOnCompletionListener != null) {
                                proxyOnCompletionListener.onCompletion(mediaPlayerProxy, videoStartPosition);
                            }
                            mToken = videoStartPosition;
                        }
                    }
                });
            }
        };
    }

    /**
     * Always returns false to the adapter; the error is handled later on the controller thread,
     * and only if this listener is still current.
     */
    @NonNull
    private MediaPlayerProxy.OnErrorListener createOnErrorListener() {
        return new MediaPlayerProxy.OnErrorListener() {
            @Override
            public boolean onError(@Nullable final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition, @NonNull final PlayerError playerError) {
                L.l3(playerError);
                final MediaPlayerProxy.OnErrorListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mErrorListener) {
                            onErrorInner(mediaPlayerProxy, videoStartPosition, playerError);
                        }
                    }
                });
                return false;
            }
        };
    }

    /**
     * Adapter errors and timeouts reach it on the controller thread, while a failed adapter
     * creation during play calls it on the caller's thread. It stops the timer, reports
     * onLoad(false) if loading was pending and moves to ERROR; resetMediaAdapter then sets IDLE,
     * so the state listener sees ERROR followed by IDLE. The adapter is destroyed before the
     * outside error listener is told.
     */
    final void onErrorInner(@Nullable MediaPlayerProxy mediaPlayerProxy, int videoStartPosition, @NonNull PlayerError playerError) {
        stopVideoWaitTimer();
        final OnLoadListener loadListener = mOnLoadListenerRef.getAndSet(null);
        if (loadListener != null) {
            loadListener.onLoad(false);
        }
        L.e("error ", playerError);
        setState(PlaybackState.ERROR);
        resetMediaAdapter();
        destroyMediaAdapter();
        final MediaPlayerProxy.OnErrorListener proxyOnErrorListener = mProxyOnErrorListener;
        if (proxyOnErrorListener != null) {
            proxyOnErrorListener.onError(mediaPlayerProxy, videoStartPosition, playerError);
        }
    }

    /**
     * Not posted: it runs on the thread the adapter calls from and logs through
     * DeviceParametersLogger with the app version and subsite id, skipped before the first
     * initialize or once this listener is replaced.
     */
    @NonNull
    private MediaPlayerProxy.OnEventErrorListener createOnEventErrorListener() {
        return new MediaPlayerProxy.OnEventErrorListener() {
            @Override
            public void onEventError(@NonNull PlayerError playerError, @Nullable Map<String, String> info, @Nullable String sessionId) {
                if (this == mEventListener && mAppData != null) {
                    DeviceParametersLogger.logPlayerErrorToFabric(playerError, info, mAppData.appVersion, mAppData.versionInfo.subsite_id, sessionId);
                }
            }
        };
    }

    /**
     * The end of buffering moves PREPARING to PREPARED but does not start playback; only
     * onPrepared does that.
     */
    @NonNull
    private MediaPlayerProxy.BufferingListener createBufferingListener() {
        return new MediaPlayerProxy.BufferingListener() {
            @Override
            public void onBufferingStart(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition) {
                L.l3();
                final MediaPlayerProxy.BufferingListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mBufferingListener) {
                            final MediaPlayerProxy.BufferingListener proxyBufferingListener = mProxyBufferingListener;
                            if (proxyBufferingListener != null) {
                                proxyBufferingListener.onBufferingStart(mediaPlayerProxy, videoStartPosition);
                            }
                        }
                    }
                });
            }

            @Override
            public void onBufferingEnd(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition) {
                L.l3();
                final MediaPlayerProxy.BufferingListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mBufferingListener) {
                            if (mPlaybackState == PlaybackState.PREPARING) {
                                setState(PlaybackState.PREPARED);
                            }
                            final MediaPlayerProxy.BufferingListener proxyBufferingListener = mProxyBufferingListener;
                            if (proxyBufferingListener != null) {
                                proxyBufferingListener.onBufferingEnd(mediaPlayerProxy, videoStartPosition);
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * onPlay and onResume always set STARTED and onStop always STOPPED; onPause sets PAUSED only
     * for a remote adapter, as local pauses get their state from pause() instead.
     */
    @NonNull
    private MediaPlayerProxy.PlaybackListener createPlaybackListener() {
        return new MediaPlayerProxy.PlaybackListener() {
            @Override
            public void onPlay(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition, final int logicalPosition, final int streamingBufferPosition) {
                L.l3(logicalPosition);
                final MediaPlayerProxy.PlaybackListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mPlaybackListener) {
                            setState(PlaybackState.STARTED);
                            final MediaPlayerProxy.PlaybackListener proxyPlaybackListener = mProxyPlaybackListener;
                            if (proxyPlaybackListener != null) {
                                proxyPlaybackListener.onPlay(mediaPlayerProxy, videoStartPosition, logicalPosition,
                                        streamingBufferPosition);
                            }
                        }
                    }
                });
            }

            @Override
            public void onPause(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition, final int logicalPosition) {
                L.l3(logicalPosition);
                final MediaPlayerProxy.PlaybackListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mPlaybackListener) {
                            if (isRemote()) {
                                setState(PlaybackState.PAUSED);
                            }
                            final MediaPlayerProxy.PlaybackListener proxyPlaybackListener = mProxyPlaybackListener;
                            if (proxyPlaybackListener != null) {
                                proxyPlaybackListener.onPause(mediaPlayerProxy, videoStartPosition, logicalPosition);
                            }
                        }
                    }
                });
            }

            @Override
            public void onResume(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition, final int logicalPosition) {
                L.l3(logicalPosition);
                final MediaPlayerProxy.PlaybackListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mPlaybackListener) {
                            setState(PlaybackState.STARTED);
                            final MediaPlayerProxy.PlaybackListener proxyPlaybackListener = mProxyPlaybackListener;
                            if (proxyPlaybackListener != null) {
                                proxyPlaybackListener.onResume(mediaPlayerProxy, videoStartPosition, logicalPosition);
                            }
                        }
                    }
                });
            }

            @Override
            public void onStop(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition, final int logicalPosition, final boolean isUserStopped) {
                L.l3(logicalPosition, isUserStopped);
                final MediaPlayerProxy.PlaybackListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mPlaybackListener) {
                            final PlaybackState state = PlaybackState.STOPPED;
                            setState(state);
                            final MediaPlayerProxy.PlaybackListener proxyPlaybackListener = mProxyPlaybackListener;
                            if (proxyPlaybackListener != null) {
                                if (proxyPlaybackListener == mProxyPlaybackListener) {
                                    proxyPlaybackListener.onStop(mediaPlayerProxy, videoStartPosition, logicalPosition, isUserStopped);
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Seek events only pass through; the stored positions were already set by seekToMsec.
     */
    @NonNull
    private MediaPlayerProxy.SeekListener createSeekListener() {
        return new MediaPlayerProxy.SeekListener() {
            @Override
            public void onSeekStart(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition, final int logicalPosition) {
                L.l3(logicalPosition);
                final MediaPlayerProxy.SeekListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mSeekListener) {
                            final MediaPlayerProxy.SeekListener proxySeekListener = mProxySeekListener;
                            if (proxySeekListener != null) {
                                if (proxySeekListener == mProxySeekListener) {
                                    proxySeekListener.onSeekStart(mediaPlayerProxy, videoStartPosition, logicalPosition);
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onSeekComplete(@NonNull final MediaPlayerProxy mediaPlayerProxy, final int videoStartPosition, final int logicalPosition) {
                L.l3(logicalPosition);
                final MediaPlayerProxy.SeekListener listener = this;
                enque(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == mSeekListener) {
                            final MediaPlayerProxy.SeekListener proxySeekListener = mProxySeekListener;
                            if (proxySeekListener != null) {
                                if (proxySeekListener == mProxySeekListener) {
                                    proxySeekListener.onSeekComplete(mediaPlayerProxy, videoStartPosition, logicalPosition);
                                }
                            }
                        }
                    }
                });
            }
        };
    }

    /**
     * Runs on the caller's thread; the surface is applied now to the current adapter and later to
     * each new one.
     */
    public void setSurface(final SurfaceView surface) {
        L.l3(surface);
        mSurface = surface;
        final MediaAdapter adapter = mMediaAdapter;
        if (adapter != null) {
            adapter.setSurfaceView(surface);
        }
    }

    public SurfaceView getSurface() {
        return mSurface;
    }

    /**
     * Clears the content fields and resets both positions to zero, so a rebuild would start from
     * the beginning; mToken, mAppData, mPosterUrl and the state are kept.
     */
    public void deInit() {
        L.l3();
        mSession = null;
        mContentId = 0;
        mMediaFile = null;
        mVideoUrl = null;
        mTitle = null;
        mIsAdv = false;
        mDuration = 0;
        mPositionToSeekAfterPrepare = 0;
        saveTimePaused(0);
        mThumbUrl = null;
    }

    /**
     * The current adapter decides; with no adapter, a connected device on the remote controller
     * counts as remote, and no controller means local.
     */
    @Override
    public boolean isRemote() {
        final MediaAdapter mediaAdapter = mMediaAdapter;
        if (mediaAdapter != null) {
            return mediaAdapter.isRemote();
        }
        if (mRemoteDeviceController == null) {
            return false;
        }
        return mRemoteDeviceController.hasConnectedDevice();
    }

    public void setReloadVideoHandler(final ReloadVideoHandler reloadVideoHandler) {
        L.l3(reloadVideoHandler);
        mReloadVideoHandler = reloadVideoHandler;
    }

    /**
     * True only while the current adapter is a MediaPlayerAdapter, and false when there is none.
     */
    public boolean isNativeMediaPlayer() {
        return mMediaAdapter instanceof MediaPlayerAdapter;
    }

    /**
     * Both calls normally arrive on the controller thread; onLoad comes from onPrepared or
     * onErrorInner, and a failed adapter creation during play calls onLoad(false) on the caller's
     * thread.
     */
    public interface OnLoadListener {
        // Called when prepare state begins.
        void onLoadStarted();

        // Called when preparing finishes or fails; pause tells whether playback stays paused.
        void onLoad(boolean pause);
    }

    /**
     * Seconds before a wait-timer tick raises TIMEOUT; 0 means not set and is replaced by
     * getDefaultTimeout on the first tick. Each play sets it.
     */
    int mTimeout = 0;
    @SuppressWarnings("unused")
    public static int countOfDecreases = 0;
    /**
     * Passed to every adapter the factory builds.
     */
    private final LimitedBandwidthMeter mBandwidthMeter;

    /**
     * Both sizes read the current adapter and give 0 without one.
     */
    public int getVideoWidth() {
        return mMediaAdapter != null ? mMediaAdapter.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mMediaAdapter != null ? mMediaAdapter.getVideoHeight() : 0;
    }
}
