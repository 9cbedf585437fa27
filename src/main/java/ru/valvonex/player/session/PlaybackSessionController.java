/*
 * Runs one playback session of a video: it plays ad blocks (preroll, midrolls, pauserolls,
 * postroll) around the content and drives the MediaAdapterController between them. It also tracks
 * the content position and a stopwatch of time actually watched, and reports buffering, watch and
 * ad events to statistics. Nearly all state changes go through enque onto a private HandlerThread,
 * so public entry points and callbacks from the player, ad blocks and ticker are serialized there.
 * onTick is the heartbeat: it advances the position, corrects the stopwatch, detects buffering and
 * fires midrolls and the postroll at fixed seconds. A session needs setControllerListener and
 * setPlaybackWatcher before start, and ends with destroy.
 */
package ru.valvonex.player.session;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;
import android.webkit.URLUtil;

import com.google.android.exoplayer2.source.UnrecognizedInputFormatException;

import java.util.HashMap;
import java.util.Map;

import ru.valvonex.logging.DeviceParametersLogger;
import ru.valvonex.logging.L;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.adv.AdvBlockType;
import ru.valvonex.models.adv.AdvList;
import ru.valvonex.models.adv.AdvProblemContext;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.content.Watermark;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.groot.GrootPlayerData;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.models.vigo.VigoQuality;
import ru.valvonex.player.R;
import ru.valvonex.player.adapter.MediaAdapterController;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.adv.AdvBlock;
import ru.valvonex.player.adv.MraidPlayer;
import ru.valvonex.player.adv.RpcAdvContextFactory;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.player.error.ExceptionPlayerError;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.flow.PlayerSplashController;
import ru.valvonex.player.model.AppData;
import ru.valvonex.player.settings.ContentSettingsController;
import ru.valvonex.player.statistics.tns.TnsVideoStatisticsImpl;
import ru.valvonex.player.timedtext.TimedTextController;
import ru.valvonex.player.vigo.VigoManager;
import ru.valvonex.player.vigo.VigoPlaybackSession;
import ru.valvonex.statistics.TnsVideoStatistics;
import ru.valvonex.statistics.VideoStatistics;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.StopWatch;
import ru.valvonex.tools.Ticker;
import ru.valvonex.utils.Assert;

/**
 * Session state machine over SessionStage: startInner picks a preroll or content, contentStageTick
 * interrupts content for midrolls and the postroll, and finishBlockInner decides what follows each
 * finished block.
 */
public class PlaybackSessionController implements AdvBlock.AdvBlockListener,
        AdvProblemContext.AdvErrorListener,
        PlaybackInfoProvider.OnPlaybackStateChangedListener,
        Ticker.OnTickListener,
        MediaAdapterController.OnLoadListener,
        PlayerSplashController.OnSplashListener {
    /**
     * Milliseconds of error-free content playback after which contentStageTick resets
     * mPlayAttemptCount and mLastErrorTime, so an old error no longer counts toward retries.
     */
    private static final long TIME_TO_FORGET_ERROR = 60000;
    /**
     * Double-brace initialization builds an anonymous HashMap subclass holding one entry; it is
     * sent with every preroll-started event and is a shared, mutable public map.
     */
    public static final Map<String, Object> GROOT_PLAYER_EVENT_PARAMS = new HashMap<String, Object>() {{
        put("page", "player");
    }};
    /**
     * Keyed by SessionStage ordinal and used by cancelAdvs to pick the block type to finish. NONE
     * and CONTENT have no entry, so get returns null for them. The POSTROLL stage maps to
     * POSTROLL_PAUSE, so cancelling during a postroll resumes the content instead of ending the
     * watch.
     */
    private static final SparseArray<AdvBlockType> STAGE_TO_BLOCK_TYPE_MAP = new SparseArray<AdvBlockType>() {{
        put(SessionStage.PREROLL.ordinal(), AdvBlockType.PREROLL);
        put(SessionStage.MIDROLL.ordinal(), AdvBlockType.MIDROLL);
        put(SessionStage.PAUSEROLL.ordinal(), AdvBlockType.PAUSEROLL);
        put(SessionStage.POSTROLL.ordinal(), AdvBlockType.POSTROLL_PAUSE);
    }};
    /**
     * Keyed by AdvBlockType ordinal and used by onStartAdv. Both POSTROLL and POSTROLL_PAUSE lead
     * to the POSTROLL stage; a type with no entry yields null and onStartAdv then keeps the
     * current stage.
     */
    private static final SparseArray<SessionStage> BLOCK_TYPE_TO_STAGE_MAP = new SparseArray<SessionStage>() {{
        put(AdvBlockType.PREROLL.ordinal(), SessionStage.PREROLL);
        put(AdvBlockType.MIDROLL.ordinal(), SessionStage.MIDROLL);
        put(AdvBlockType.PAUSEROLL.ordinal(), SessionStage.PAUSEROLL);
        put(AdvBlockType.POSTROLL_PAUSE.ordinal(), SessionStage.POSTROLL);
        put(AdvBlockType.POSTROLL.ordinal(), SessionStage.POSTROLL);
    }};
    /**
     * Collaborators and content data fixed by the constructor; the package-private ones are
     * reachable from the session listener classes in this package that initListeners creates with
     * this controller.
     */
    final Context mContext;
    final AppData mAppData;
    private final ContentSettingsController mContentSettingsController;
    final MediaAdapterController mMediaPlayer;
    private final TimedTextController mTimedTextController;
    private final RemoteDeviceController mRemoteDeviceController;
    final RpcContext mRpcContext;
    final VideoFull mVideoFull;
    final Video mVideo;
    final VideoStatistics mStatistics;
    /* Contains current second playing for video. If video playing is stopped, it consists a position before stop */
    volatile int mCurrentPlayingSec = 0;
    /* Contains position before seeking or playing stopping */
    volatile int mContentPositionBeforeSeek = 0;
    /**
     * Built once in the constructor from the video and passed to every play call and to each ad
     * block.
     */
    @NonNull
    private final String mTitle;
    /**
     * Poster and thumbnail URLs are read once from the video with a null argument and shared with
     * the ad blocks.
     */
    @Nullable
    private final String mPosterUrl;
    @Nullable
    private final String mThumbUrl;
    /* MediaFile, что был задан при вызове play(). Соответсвует контенту. */
    MediaFile mMediaFile;
    /* VideoUrl, который проигрывается в данный момент. */
    VideoUrl mVideoUrl;
    /* Url файла субтитров. */
    SubtitlesFile mSubtitlesFile;
    /* Индекс текущего паузеролла */
    volatile int mCurrentPauseroll = 0;
    /* Начало буферизации */
    private volatile long mStartBufferingTime = -1;
    /* Конец буферизации */
    volatile long mEndBufferingTime = -1;
    /**
     * Second statistics sink, fed with watched events and ticks next to mStatistics in
     * contentStageTick.
     */
    private final TnsVideoStatistics mTnsStatistics;
    /**
     * Ad blocks built by the constructor when ads are enabled; cancelAdvs sets all four references
     * to null, after which ticks trigger no midroll or postroll.
     */
    private volatile AdvBlock mPreroll;
    /**
     * Holds one block per entry of mVideoFull.midroll, in the same order, so index i pairs midroll
     * second i with block i.
     */
    private volatile AdvBlock[] mMidrolls;
    volatile AdvBlock[] mPauserolls;
    volatile AdvBlock mPostroll;
    /**
     * Assigned in this class only through setStage, which also notifies the controller listener.
     */
    volatile SessionStage mSessionStage = SessionStage.NONE;
    /**
     * Set by playInner and cleared when buffering ends or on stop; while true, onTick does not
     * advance the position and the next buffering end is reported as start loading time.
     */
    private volatile boolean mWaitingForStart = false;
    /**
     * Null until the first setStage, then the current ad type, or NONE when no ad is given; read
     * by isPreparing and isMraid.
     */
    private volatile Adv.AdvType mAdvType = null;
    volatile boolean mIsPaused = false;
    // Всегда >= 0, увеличивается при каждом новом запуске воспроизведения контента.
    volatile int mToken = 0;
    /**
     * Флаг, указывающий, что приложение свернуто.
     */
    boolean mIsSuspended = false;
    /**
     * Флаг, указывающий, что плеер запущен.
     */
    private volatile boolean mStarted = false;
    /**
     * While true, a buffering end is reported as seek buffering time and onTick does not move the
     * position forward.
     */
    private volatile boolean mWaitingForSeek = false;
    /**
     * Set by onWatchEnd; afterwards performInnerResume only repeats the finish callback instead of
     * resuming.
     */
    private volatile boolean mIsFinished = false;
    /**
     * Retry counter for the current content start, set from playContentInnerNotNotify and reset
     * after TIME_TO_FORGET_ERROR ms without errors.
     */
    volatile int mPlayAttemptCount = 0;
    /**
     * Set by isComplete() when playback has ended noticeably before the end of the content.
     */
    private volatile boolean mIsPlaybackCompletedBeforeEnd = false;
    /**
     * Флаг, указывающий, что приложение было приостановлено перед сворачиванием
     */
    private boolean mWasPausedBeforeSuspend = false;
    /**
     * Measures the content time actually watched: paused during ads, buffering, pause and stop,
     * and nudged by correctStopWatch so it follows the player position.
     */
    final StopWatch mStopWatch = new StopWatch();
    /**
     * Created lazily by getVigoPlaybackSession and cleared by stopVigoPlaybackSession.
     */
    volatile VigoPlaybackSession mVigoPlaybackSession = null;
    volatile MediaPlayerProxy.PlaybackListener mPlaybackListener = null;
    volatile ControllerListener mControllerListener = null;
    @Nullable
    volatile MediaPlayerProxy.OnPreparedListener mOnPreparedListener;
    @Nullable
    private volatile VideoWaitTimer.OnVideoWaitListener mOnVideoWaitListener;
    @Nullable
    volatile MediaAdapterController.OnPauseCommandListener mOnPauseCommandListener;
    @Nullable
    volatile MediaAdapterController.OnResumeCommandListener mOnResumeCommandListener;
    @Nullable
    volatile MediaAdapterController.OnStartSeekingListener mOnStartSeekingListener;
    @Nullable
    volatile MediaPlayerProxy.OnStartPreparingListener mOnStartPreparingListener;
    @Nullable
    volatile MediaPlayerProxy.OnBufferingUpdateListener mOnBufferingUpdateListener;
    @Nullable
    volatile MediaPlayerProxy.OnCompletionListener mOnCompletionListener;
    @Nullable
    volatile MediaPlayerProxy.OnErrorListener mOnErrorListener;
    @Nullable
    volatile MediaPlayerProxy.BufferingListener mBufferingListener;
    @Nullable
    volatile MediaPlayerProxy.PlaybackListener mProxyPlaybackListener;
    @Nullable
    volatile MediaPlayerProxy.SeekListener mSeekListener;
    @Nullable
    private volatile OnPlaybackStartedListener mOnPlaybackStartedListener = null;
    @Nullable
    private volatile OnPlayStateChangedListener mOnPlayStateChangedListener = null;
    @Nullable
    private volatile OnAdvStartListener mOnAdvStartListener;
    @Nullable
    private volatile OnAdvEndedListener mOnAdvEndedListener;
    @Nullable
    volatile ReloadErrorListener mReloadErrorListener = null;
    @Nullable
    volatile MediaPlayerErrorListener mMediaPlayerErrorListener = null;
    @Nullable
    volatile OfflineFileBadFormatErrorListener mOfflineFileBadFormatListener = null;
    @Nullable
    volatile PlaybackWatcher mPlaybackWatcher = null;
    /**
     * Time of the last recorded error in ms, or -1 when none; playContentInnerNotNotify clears it
     * on each content start.
     */
    long mLastErrorTime = -1;
    /**
     * Content position in ms saved when content stops or is interrupted, -1 when none; saved only
     * in the content stage and consumed once by playContentInnerNotNotify.
     */
    private int mPositionStopped = -1;
    /**
     * Ms offset so that player position minus mSeekPositionDelta minus this value should equal the
     * stopwatch elapsed time; see correctStopWatch.
     */
    int mStartPositionDelta = 0;
    /**
     * Player position in ms when a buffering pause began, or -1; onTick uses it to measure how far
     * playback moved during buffering.
     */
    private long mPositionOnStartBuffering = -1L;
    /**
     * One-shot flag handed to the next mMediaPlayer.play call and cleared right after it.
     */
    private boolean mNeedToStartPaused = false;
    /**
     * Collects position jumps of 3 s or more that correctStopWatch could not fold into the
     * stopwatch, so later comparisons line up again.
     */
    int mSeekPositionDelta = 0;
    @Nullable
    private volatile MediaPlayerProxy.OnVideoSizeUpdateListener mOnVideoSizeUpdateListener;
    /**
     * Second where credits start; 0 means no mark, in which case no postroll is triggered by
     * position and the end screen waits for the last second.
     */
    private int mCreditsBeginTime;
    /**
     * Thread and handler behind enque; both are set to null in destroy, after which enque drops
     * every runnable.
     */
    private HandlerThread mHandlerThread;
    private Handler mHandler;

    /**
     * Builds the ad blocks when playAdv is set and starts the worker thread last; no enque call
     * can run anything until mHandler exists. The asserts require appData, its versionInfo and
     * PlayerSettings.
     */
    public PlaybackSessionController(final Context context, final AppData appData,
                                     final ContentSettingsController contentSettingsController,
                                     final MediaAdapterController mediaAdapterController, final TimedTextController timedTextController,
                                     final RemoteDeviceController remoteDeviceController,
                                     final VideoFull videoFull, final Video video,
                                     final RpcContext rpcContext, final VideoStatistics statistics,
                                     final int startPositionOfPlay,
                                     final boolean continueWatch,
                                     final boolean playAdv, final RpcAdvContextFactory advContextFactory,
                                     final IAdvDatabase.Factory advDatabaseFactory, final int trailerId,
                                     final TnsVideoStatisticsImpl tnsVideoStatistics) {
        L.l2(appData, videoFull, video, startPositionOfPlay, continueWatch, playAdv);
        Assert.assertNotNull(appData);
        Assert.assertNotNull(appData.versionInfo);
        Assert.assertNotNull(appData.versionInfo.PlayerSettings);
        mContext = context;
        mAppData = appData;
        mContentSettingsController = contentSettingsController;
        mMediaPlayer = mediaAdapterController;
        mTimedTextController = timedTextController;
        mRemoteDeviceController = remoteDeviceController;
        mVideoFull = videoFull;
        mCreditsBeginTime = videoFull.credits_begin_time;
        mVideo = video;
        mRpcContext = rpcContext;
        mStatistics = statistics;
        // mContext must already be set here because the title is built from string resources.
        mTitle = createTitleText(video);
        mPosterUrl = video.getPosterUrl(null);
        mThumbUrl = video.getThumbUrl(null);

        mTnsStatistics = tnsVideoStatistics;

        if (mVideo != null) {
            DeviceParametersLogger.INSTANCE.setLastContentId(String.valueOf(mVideo.id));
        }
        DeviceParametersLogger.INSTANCE.setWatchId(String.valueOf(mRpcContext.watchid));

        if (playAdv) {
            final String advTitle = createTitleTextForAdv(video);
            // One lock object shared by every ad block of this session.
            final Object lockSequence = new Object();
            mPreroll = new AdvBlock(mContext, appData, lockSequence, contentSettingsController, mRemoteDeviceController,
                    mediaAdapterController, videoFull, video.id, trailerId, AdvBlockType.PREROLL, rpcContext, statistics, advContextFactory, advDatabaseFactory, this,
                    advTitle, mPosterUrl, mThumbUrl);
            // One midroll block per midroll second; with no midroll array mMidrolls stays null and
            // contentStageTick skips midrolls.
            if (videoFull.midroll != null) {
                mMidrolls = new AdvBlock[videoFull.midroll.length];
                for (int i = 0; i < videoFull.midroll.length; ++i) {
                    mMidrolls[i] = new AdvBlock(mContext, appData, lockSequence, contentSettingsController, mRemoteDeviceController,
                            mediaAdapterController, videoFull, video.id, trailerId, AdvBlockType.MIDROLL, rpcContext, statistics, advContextFactory, advDatabaseFactory, this, advTitle,
                            mPosterUrl, mThumbUrl);
                }
            }
            mPostroll = new AdvBlock(mContext, appData, lockSequence, contentSettingsController, mRemoteDeviceController,
                    mediaAdapterController, videoFull, video.id, trailerId, AdvBlockType.POSTROLL, rpcContext, statistics, advContextFactory, advDatabaseFactory, this, advTitle,
                    mPosterUrl, mThumbUrl);
        }
        L.dTag("Back", "Start time: ", startPositionOfPlay);
        // mCurrentPlayingSec starts at 0, so only a start of 1 s also moves
        // mContentPositionBeforeSeek inside setContentPosition; the next line sets it to the start
        // value in every case.
        setContentPosition(startPositionOfPlay);
        mContentPositionBeforeSeek = startPositionOfPlay;
        mContinueWatch = continueWatch;
        mCurrentPauseroll = 0;
        mTrailerId = trailerId;
        // The worker thread is named after this class; the Handler bound to its looper is what
        // enque posts to.
        mHandlerThread = new HandlerThread(getClass().getName());
        mHandlerThread.start();
        mHandler = new Handler(mHandlerThread.getLooper());
    }

    /**
     * Wraps the content title in the cast_adv_title format so cast receivers show it as an ad
     * title.
     */
    private String createTitleTextForAdv(Video video) {
        String title = createTitleText(video);
        return mContext.getString(R.string.cast_adv_title, title);
    }

    /**
     * Compilation videos get the compilation title with season and episode, or episode only when
     * the season is -1; other videos use their own title.
     */
    private String createTitleText(Video video) {
        if (video.isVideoFromCompilation()) {
            if (video.getSeason() != -1) {
                return mContext.getString(R.string.cast_receiver_compilation_title, video.getCompilationTitle(), video.getSeason(), video.getEpisode());
            } else {
                return mContext.getString(R.string.cast_receiver_serial_title, video.getCompilationTitle(), video.getEpisode());
            }
        }
        return video.getTitle();
    }

    /**
     * Releases the controller's thread, listeners and adv blocks
     */
    public void destroy() {
        // Teardown runs on the worker thread. The thread references are cleared and the thread
        // quit first, so no later enque call queues new work. Clearing mControllerListener then
        // makes isDestroyed true, so tasks already posted do nothing when they run. After that the
        // watcher, listeners and ad blocks are stopped, queued statistics are flushed and the Vigo
        // session is stopped.
        L.l2();
        enque(() -> {
            final HandlerThread handlerThread = mHandlerThread;
            mHandlerThread = null;
            mHandler = null;
            if (handlerThread != null) {
                handlerThread.quit();
            }
            // Clears the MRAID player in every block while the block references are still set.
            setMraidPlayer(null);
            mControllerListener = null;
            mOnAdvEndedListener = null;
            mReloadErrorListener = null;
            mPlaybackListener = null;
            mMediaPlayerErrorListener = null;
            mOnPlaybackStartedListener = null;
            mOnPlayStateChangedListener = null;
            final PlaybackWatcher playbackWatcher = mPlaybackWatcher;
            mPlaybackWatcher = null;
            if (playbackWatcher != null) {
                playbackWatcher.stop();
            }
            // Error listeners are detached from each block before destroyAdvs so destroyed blocks
            // report nothing back.
            deInitListeners();
            stopAdvs();
            if (mPreroll != null) {
                mPreroll.setMediaPlayerErrorListener(null);
            }
            if (mPostroll != null) {
                mPostroll.setMediaPlayerErrorListener(null);
            }
            if (mMidrolls != null && mMidrolls.length > 0) {
                for (int i = 0; i < mMidrolls.length; ++i) {
                    mMidrolls[i].setMediaPlayerErrorListener(null);
                }
            }
            destroyAdvs();
            mStatistics.sendEnquedEvents();
            stopVigoPlaybackSession();
        });
    }

    /**
     * Clears the stored listener fields only; it calls no setter on mMediaPlayer, and
     * mProxyPlaybackListener and mOnVideoSizeUpdateListener keep their values.
     */
    private void deInitListeners() {
        mOnVideoWaitListener = null;
        mOnPauseCommandListener = null;
        mOnResumeCommandListener = null;
        mOnStartSeekingListener = null;
        mOnStartPreparingListener = null;
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mBufferingListener = null;
        mSeekListener = null;
    }

    /**
     * Runs r at once when called on the worker thread, which makes nested calls reentrant and
     * skips the destroyed check. From any other thread, r is posted, dropped if the session is
     * destroyed by then, and timed. Work running past 1000 ms is reported with the caller frame
     * taken at depth 3 of the calling thread's stack. With no handler or thread, r is dropped
     * silently.
     */
    public void enque(final Runnable r) {
        final Handler handler = mHandler;
        final HandlerThread handlerThread = mHandlerThread;
        if ((handler != null) && (handlerThread != null)) {
            final Thread t = Thread.currentThread();
            if (t.getId() == handlerThread.getThreadId()) {
                r.run();
            } else {
                final StackTraceElement e = t.getStackTrace()[3];
                handler.post(() -> {
                    if (!isDestroyed()) {
                        final long start = System.currentTimeMillis();
                        r.run();
                        final long elapsedTime = System.currentTimeMillis() - start;
                        if (elapsedTime > 1000) {
                            final String methodInfo = e.getMethodName() + "(" + L.getClassName(e) + ".java:" + e.getLineNumber() + ") very slow! " + elapsedTime;
                            Log.d("iviplayer", methodInfo);
                            Assert.nonFatal("very slow, consider optimization, " + methodInfo);
                        }
                    }
                });
            }
        }
    }

    /**
     * Advancing by exactly one second counts as normal playback and also updates
     * mContentPositionBeforeSeek; a jump only moves mCurrentPlayingSec. Example: at 41, setting 42
     * stores 42 in both; then setting 120 leaves the before-seek value at 42.
     */
    final void setContentPosition(final int seconds) {
        if (mCurrentPlayingSec != seconds) {
            L.l8("save curr", seconds);
            if (seconds == mCurrentPlayingSec + 1) {
                L.l8("save content position before seek: ", seconds);
                mContentPositionBeforeSeek = seconds;
            } else {
                L.l5("dont save position: ", seconds, mCurrentPlayingSec, mContentPositionBeforeSeek);
            }
            mCurrentPlayingSec = seconds;
        }
    }

    /**
     * A positive id marks a trailer session: play uses this id instead of the video id, Vigo is
     * unavailable and adv ticks are skipped.
     */
    private volatile int mTrailerId;

    public boolean isTrailer() {
        return mTrailerId > 0;
    }

    /**
     * Pushes the MRAID player (or null to clear it) to every existing block, including each
     * pauseroll.
     */
    public void setMraidPlayer(final MraidPlayer mraidPlayer) {
        L.l2(mraidPlayer);
        if (mPreroll != null) {
            mPreroll.setMraidPlayer(mraidPlayer);
        }
        if (mMidrolls != null) {
            setMraidPlayer(mraidPlayer, mMidrolls);
        }
        if (mPauserolls != null) {
            setMraidPlayer(mraidPlayer, mPauserolls);
        }
        if (mPostroll != null) {
            mPostroll.setMraidPlayer(mraidPlayer);
        }
    }

    /**
     * The null listener is the destroyed sentinel, so a session counts as destroyed until
     * setControllerListener has been called; posted tasks and setStage do nothing before that.
     */
    final boolean isDestroyed() {
        return mControllerListener == null;
    }


    public void setControllerListener(final ControllerListener controllerListener) {
        L.l2(controllerListener);
        mControllerListener = controllerListener;
    }

    public void setPlaybackListener(final MediaPlayerProxy.PlaybackListener playbackListener) {
        L.l2(playbackListener);
        mPlaybackListener = playbackListener;
    }

    public void setOnPlaybackStartedListener(final OnPlaybackStartedListener listener) {
        L.l2(listener);
        mOnPlaybackStartedListener = listener;
    }

    public void setOnPlayStateChangedListener(final OnPlayStateChangedListener listener) {
        L.l2(listener);
        mOnPlayStateChangedListener = listener;
    }

    /**
     * Also handed to the preroll, postroll and every midroll block, so their player errors reach
     * the same listener.
     */
    public void setMediaPlayerErrorListener(final MediaPlayerErrorListener mediaPlayerErrorListener) {
        L.l2(mediaPlayerErrorListener);
        mMediaPlayerErrorListener = mediaPlayerErrorListener;
        if (mPreroll != null) {
            mPreroll.setMediaPlayerErrorListener(mediaPlayerErrorListener);
        }
        if (mPostroll != null) {
            mPostroll.setMediaPlayerErrorListener(mediaPlayerErrorListener);
        }
        if (mMidrolls != null && mMidrolls.length > 0) {
            for (AdvBlock midroll : mMidrolls) {
                midroll.setMediaPlayerErrorListener(mediaPlayerErrorListener);
            }
        }
    }

    public void setOfflineFileBadFormatListener(final OfflineFileBadFormatErrorListener listener) {
        L.l2(listener);
        mOfflineFileBadFormatListener = listener;
    }

    public void setReloadErrorListener(@NonNull final ReloadErrorListener reloadErrorListener) {
        L.l2(reloadErrorListener);
        mReloadErrorListener = reloadErrorListener;
    }

    /**
     * startInner returns at once without a watcher, and onResume does nothing without one; the
     * watcher is also shared with every existing ad block.
     */
    public void setPlaybackWatcher(@NonNull final PlaybackWatcher playbackWatcher) {
        L.l2(playbackWatcher);
        mPlaybackWatcher = playbackWatcher;
        setAdvPlaybackWatcher(playbackWatcher, mPauserolls);
        setAdvPlaybackWatcher(playbackWatcher, mMidrolls);
        setAdvPlaybackWatcher(playbackWatcher, mPostroll);
        setAdvPlaybackWatcher(playbackWatcher, mPreroll);
    }

    public void setOnVideoSizeUpdateListener(@Nullable final MediaPlayerProxy.OnVideoSizeUpdateListener l) {
        L.l2(l);
        mOnVideoSizeUpdateListener = l;
    }

    /**
     * Null array means the block type is absent, so nothing is set.
     */
    private static void setAdvPlaybackWatcher(final @NonNull PlaybackWatcher playbackWatcher,
                                              final AdvBlock[] advBlocks) {
        if (advBlocks != null) {
            for (int i = 0; i < advBlocks.length; ++i) {
                setAdvPlaybackWatcher(playbackWatcher, advBlocks[i]);
            }
        }
    }

    private static void setAdvPlaybackWatcher(final @NonNull PlaybackWatcher playbackWatcher,
                                              final @Nullable AdvBlock advBlock) {
        if (advBlock != null) {
            advBlock.setPlaybackWatcher(playbackWatcher);
        }
    }

    /**
     * Null entries are skipped, since pauseroll arrays may hold them.
     */
    private static void setMraidPlayer(final MraidPlayer mraidPlayer, final AdvBlock[] advBlocks) {
        if (advBlocks != null) {
            for (int i = 0; i < advBlocks.length; ++i) {
                if (advBlocks[i] != null) {
                    advBlocks[i].setMraidPlayer(mraidPlayer);
                }
            }
        }
    }

    public void setOnAdvStartListener(@Nullable final OnAdvStartListener onAdvStartListener) {
        L.l2(onAdvStartListener);
        mOnAdvStartListener = onAdvStartListener;
    }

    public void setOnAdvEndedListener(@Nullable final OnAdvEndedListener l) {
        L.l2(l);
        mOnAdvEndedListener = l;
    }

    /**
     * Called by an ad block; the ended callback is delivered on the worker thread.
     */
    @Override
    public void onEndAdv(final Adv adv, final AdvBlock advBlock) {
        L.l2(adv);
        enque(() -> {
            final OnAdvEndedListener listener = mOnAdvEndedListener;
            if (listener != null) {
                listener.onAdvEnded(adv);
            }
        });
    }

    public int getContentId() {
        return mVideo.id;
    }

    public VideoUrl getVideoUrl() {
        return mVideoUrl;
    }

    public SubtitlesFile getSubtitlesFile() {
        return mSubtitlesFile;
    }

    public int getContentPosition() {
        return mCurrentPlayingSec;
    }

    /**
     * Starts a new buffering measurement; -1 for the end means it is still open, see
     * consumeBufferingTime.
     */
    final void setStartBufferingTime() {
        mStartBufferingTime = System.currentTimeMillis();
        mEndBufferingTime = -1;
        L.l3("set start buffering time", mStartBufferingTime);
    }

    /**
     * The duration rounds ms up to whole seconds: 1200 ms gives 2 and 0 gives 0. A pending start
     * or seek is reported with the full time and both flags are cleared; ordinary buffering is
     * reported only when at least one second is counted. onTick passes the player second as
     * currentSeconds and the stopwatch seconds as contentPosition.
     */
    private void endBufferingInner(int currentSeconds, int contentPosition, long elapsedTimeInMillis) {
        L.l2();
        final int duration = (int) Math.ceil(elapsedTimeInMillis / 1000.0);
        L.dTag("Buffering", "Duration: " + duration);
        L.dTag("Buffering", "Waiting for ", (mWaitingForSeek ? "seek" : "buffering stopWatch: " + mStopWatch));
        if (mWaitingForStart) {
            setWaitingForSeek(false);
            setWaitingForStart(false);
            if (mStatistics != null && mVideoUrl != null) {
                mStatistics.sendStartLoadingTime(mRpcContext, mVideoUrl.contentFormat, currentSeconds, duration, contentPosition, isRemotePlaybackStarted());
            }
        } else if (mWaitingForSeek) {
            setWaitingForSeek(false);
            setWaitingForStart(false);
            if (mStatistics != null && mVideoUrl != null) {
                mStatistics.sendSeekBufferingTime(mRpcContext, mVideoUrl.contentFormat, currentSeconds, duration, contentPosition, isRemotePlaybackStarted());
            }
        } else if (duration > 0 && mStatistics != null && mVideoUrl != null) {
            mStatistics.sendBufferedEvent(mRpcContext, mVideoUrl.contentFormat, currentSeconds, duration, contentPosition, isRemotePlaybackStarted());
        }
    }

    final void setWaitingForSeek(final boolean waitingForSeek) {
        L.l3(waitingForSeek);
        mWaitingForSeek = waitingForSeek;
    }

    /**
     * True only for non-trailer, local playback whose token matches the current content start.
     */
    final boolean isVigoAvailable(final int token) {
        return (!isTrailer()) && (token == mToken) && (!isRemotePlaybackStarted());
    }

    @Override
    public void onSplashHid(Watermark watermark) {
        L.l2(watermark);
        enque(() -> {
            if (mWaitingForStart && !mStarted) {
                setStartBufferingTime();
            }
        });
    }

    @Override
    public void onLoadStarted() {
        L.l2();
    }

    @Override
    public void onLoad(final boolean shouldPause) {
        L.l2();
        enque(() -> {
            if (shouldPause) {
                onPause(false);
            }
            final ControllerListener controllerListener = mControllerListener;
            if (controllerListener != null) {
                controllerListener.onLoad(getSessionStage());
            }
        });
    }

    /**
     * After destroy it changes nothing. The listener is notified even when the stage is unchanged,
     * which performInnerResume uses to re-announce the stage with the current ad.
     */
    private void setStage(final SessionStage sessionStage, final Adv adv) {
        L.l2(sessionStage, adv);
        if (isDestroyed()) {
            return;
        }
        mSessionStage = sessionStage;
        mAdvType = (adv == null ? Adv.AdvType.NONE : adv.getType());
        final ControllerListener controllerListener = mControllerListener;
        if (controllerListener != null) {
            controllerListener.onSessionStageChanged(mSessionStage, adv);
        }
    }

    public SessionStage getSessionStage() {
        return mSessionStage;
    }

    /**
     * Текущий рекламный блок
     */
    private AdvBlock mCurrentAdvBlock = null;
    private AdvBlockType mCurrentAdvBlockType = null;

    /**
     * Ad accessors here and below answer only in an adv stage, so a block kept in mCurrentAdvBlock
     * gives null or 0 while content plays.
     */
    public AdvBlock getAdvBlock() {
        return mSessionStage.isAdvStage() ? mCurrentAdvBlock : null;
    }

    private AdvList getAdvList() {
        final AdvBlock advBlock = mCurrentAdvBlock;
        return mSessionStage.isAdvStage() && (advBlock != null) ? advBlock.getAdvList() : null;
    }

    public int getCurrentAdvIndex() {
        final AdvBlock advBlock = mCurrentAdvBlock;
        return mSessionStage.isAdvStage() && (advBlock != null) ? advBlock.getCurrentAdvIndex() : 0;
    }

    public Adv getCurrentAdv() {
        final AdvBlock advBlock = mCurrentAdvBlock;
        return mSessionStage.isAdvStage() && (advBlock != null) ? advBlock.getCurrentAdv() : null;
    }

    /**
     * Completes the current ad on the user's behalf, then sends the skip event through the first
     * ad of the list with the list's block type.
     */
    public void skipCurrentAdv() {
        enque(() -> {
            if (mCurrentAdvBlock != null) {
                mCurrentAdvBlock.onCompletionUser();
            }
            final AdvList advList = getAdvList();
            if (advList != null && advList.advs.length > 0 && advList.advs[0].advStatistics != null) {
                advList.advs[0].advStatistics.sendAdvSkip(advList.blockType);
            }
        });
    }

    /**
     * Positions are whole seconds and the comparisons are strict, and a time of -1 disables its
     * check. Example: skipTime 5 gives NONE at 5 s and SKIP at 6 s; CLOSE is returned only while
     * SKIP does not apply.
     */
    public Adv.AdvSkipStatus getAdvSkipStatus() {
        final Adv adv = getCurrentAdv();
        if (adv == null || !adv.can_skip) {
            return Adv.AdvSkipStatus.NONE;
        }
        final int currentPos = mMediaPlayer.getCurrentPosition() / 1000;
        if (adv.skipTime > -1 && currentPos > adv.skipTime) {
            return Adv.AdvSkipStatus.SKIP;
        } else if (adv.skipTime2 > -1 && currentPos > adv.skipTime2) {
            return Adv.AdvSkipStatus.CLOSE;
        }
        return Adv.AdvSkipStatus.NONE;
    }

    public String getCurrentAdvLinkText() {
        final Adv adv = getCurrentAdv();
        return adv == null ? null : adv.linkText;
    }

    public boolean needShowAdvControls() {
        final Adv adv = getCurrentAdv();
        return (adv != null) && adv.needShowControls;
    }

    /**
     * MRAID ads never show the button; others show it once the player is past the ad's startTime
     * in seconds.
     */
    public boolean needShowGoToAdvButton() {
        final boolean isMraid = isCurrentAdvMraid();
        if (isMraid) {
            return false;
        }
        final Adv adv = getCurrentAdv();
        final int currentPos = mMediaPlayer.getCurrentPosition() / 1000;
        return (adv != null) && (adv.startTime > -1) && (currentPos > adv.startTime);
    }

    /**
     * Prefers a positive MRAID/VPAID position from the block; otherwise uses the player position
     * in seconds, except for an MRAID ad, where -1 is returned.
     */
    public int getCurrentPosition() {
        int pos = -1;
        final AdvBlock adv = getAdvBlock();
        if (adv != null) {
            final long mraidPos = adv.getCurrentMraidVpaidPosition();
            if (mraidPos > 0) {
                pos = (int) mraidPos;
            }
        }
        if ((pos < 0) && !isCurrentAdvMraid()) {
            pos = mMediaPlayer.getCurrentPosition() / 1000;
        }
        return pos;
    }

    /**
     * Same order as getCurrentPosition, with the ad's own declared duration used when the player
     * reports no positive duration.
     */
    public int getCurrentAdvDuration() {
        int duration = -1;
        final AdvBlock adv = getAdvBlock();
        if (adv != null) {
            final long mraidduration = adv.getCurrentMraidVpaidDuration();
            if (mraidduration > 0) {
                duration = (int) mraidduration;
            }
        }
        if ((duration < 0) && !isCurrentAdvMraid()) {
            duration = mMediaPlayer.getDuration() / 1000;
            if (duration <= 0) {
                final Adv currentAdv = getCurrentAdv();
                duration = currentAdv != null ? currentAdv.getDuration() : -1;
            }
        }
        return duration;
    }

    private boolean isCurrentAdvMraid() {
        final Adv adv = getCurrentAdv();
        return (adv != null) && (adv.getType() == Adv.AdvType.MRAID);
    }

    /**
     * A finished session only repeats onFinish. An MRAID ad returns before any resumed event. With
     * startPaused, only the stopwatch restarts in content, and not during suspension. Without it,
     * content is played again from mCurrentPlayingSec, which is how content comes back after a
     * midroll or pauseroll.
     */
    private void performInnerResume(final boolean startPaused, final boolean isSuspended) {
        L.l2(startPaused, mSessionStage, mIsFinished);
        if (mIsFinished) {
            fireOnFinished();
            return;
        }
        Assert.assertFalse(mStopWatch.toString(), mStopWatch.isRunning() && (!isSuspended));
        final Adv currentAdv = getCurrentAdv();
        setStage(mSessionStage, currentAdv);
        if (mSessionStage.isAdvStage()) {
            if (resumeMraidAdv()) {
                return;
            }
            if (currentAdv != null) {
                // Assumes every non-MRAID ad carries advStatistics.
                currentAdv.advStatistics.sendAdvResumed(currentAdv);
            }
        }
        if (startPaused) {
            if (mSessionStage.isContentStage() && (!isSuspended)) {
                mStopWatch.start();
                L.l3("start stopwatch", mStopWatch);
            }
        } else if (mSessionStage.isContentStage()) {
            initListeners();
            L.dTag("Back", "Current second: ", mCurrentPlayingSec);
            playContentInner(false, mMediaFile, mVideoUrl, mSubtitlesFile, mCurrentPlayingSec, 0);
        }
    }

    public void playOrPause() {
        L.l2();
        enque(() -> {
            if (isPaused()) {
                resumeInner();
            } else {
                pauseInner();
            }
        });
    }

    public void resume() {
        L.l2();
        enque(this::resumeInner);
    }

    /**
     * The paused flag and its listener change before the player is told to resume.
     */
    final void resumeInner() {
        L.l2(mSessionStage);
        setIsPaused(false);
        mMediaPlayer.resume();
    }

    /**
     * Called from the session listeners; it does nothing without a watcher, and the watcher is
     * resumed only for a user resume, not on return from suspension.
     */
    final void onResume(boolean isSuspended) {
        Assert.assertFalse(mStopWatch.toString(), mStopWatch.isRunning() && (!isSuspended));
        final PlaybackWatcher playbackWatcher = mPlaybackWatcher;
        if (playbackWatcher != null) {
            if (!isSuspended) {
                playbackWatcher.resume();
            }
            performInnerResume(true, isSuspended);
            mIsSuspended = false;
        }
    }

    /**
     * pos is the content second where the ad interrupts. The stopwatch is paused and the stop
     * position saved in ms so later content starts keep the same stopwatch baseline.
     * mContinueWatch is cleared so the later restart does not fire notifyStartContent. The player
     * is torn down and the stage is NONE until the block's onStartAdv sets the adv stage.
     */
    final void pauseContentAndStartAdvBlock(int pos, AdvBlock advBlock) {
        L.l2(pos, advBlock);
        mStopWatch.pause();
        L.l3("pause stopwatch", mStopWatch);
        saveContentStoppedPosition(pos * 1000);
        if (mSessionStage.isContentStage()) {
            setContentPosition(pos);
        }
        mContinueWatch = false;
        mMediaPlayer.resetMediaAdapter();
        mMediaPlayer.deInit();
        setStage(SessionStage.NONE, null);
        setCurrentAdvBlock(advBlock);
        if (mCurrentAdvBlock != null) {
            mCurrentAdvBlock.start(this, 0);
        }
    }

    private void setCurrentAdvBlock(AdvBlock advBlock) {
        L.l2(advBlock);
        mCurrentAdvBlock = advBlock;
    }

    /**
     * Установка флага свернутости приложения
     *
     * @param isSuspended флаг свернутости приложения
     */
    public void setSuspended(final boolean isSuspended) {
        L.l2(mIsSuspended, isSuspended, mWasPausedBeforeSuspend);
        enque(() -> {
            L.l2(mIsSuspended, isSuspended, mWasPausedBeforeSuspend);
            if (mIsSuspended != isSuspended) {
                mIsSuspended = isSuspended;
                if (mIsSuspended) {
                    mWasPausedBeforeSuspend = isPaused();
                    L.l2(mWasPausedBeforeSuspend);
                    pauseInner();
                } else {
                    if (mWasPausedBeforeSuspend) {
                        pauseInner();
                    } else {
                        resumeInner();
                    }
                }
            }
        });
    }

    /**
     * True when the current ad is MRAID; onPause then returns before stopwatch and position
     * handling.
     */
    private boolean pauseMraidAdv() {
        L.l2();
        final AdvBlock advBlock = mCurrentAdvBlock;
        if (advBlock != null) {
            final Adv adv = advBlock.getCurrentAdv();
            if ((adv != null) && (adv.getType() == Adv.AdvType.MRAID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the current ad is MRAID; performInnerResume then returns before sending a resumed
     * event or touching content.
     */
    private boolean resumeMraidAdv() {
        final AdvBlock advBlock = mCurrentAdvBlock;
        L.l2(advBlock);
        if (advBlock != null) {
            final Adv adv = advBlock.getCurrentAdv();
            if ((adv != null) && (adv.getType() == Adv.AdvType.MRAID)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Creates a fresh set of listener objects on each call and registers them with the player,
     * replacing the previous set; the size listener is the one given from outside.
     */
    private void initListeners() {
        L.l3();
        mOnVideoWaitListener = createOnVideoWaitListener();
        mMediaPlayer.setOnVideoWaitListener(mOnVideoWaitListener);
        mOnPauseCommandListener = createOnPauseCommandListener();
        mMediaPlayer.setOnPauseCommandListener(mOnPauseCommandListener);
        mOnResumeCommandListener = createOnResumeCommandListener();
        mMediaPlayer.setOnResumeCommandListener(mOnResumeCommandListener);
        mOnStartSeekingListener = createOnStartSeekingListener();
        mMediaPlayer.setOnStartSeekingListener(mOnStartSeekingListener);
        mOnStartPreparingListener = createOnStartPreparingListener();
        mMediaPlayer.setOnStartPreparingListener(mOnStartPreparingListener);
        mOnPreparedListener = createOnPreparedListener();
        mMediaPlayer.setOnPreparedListener(mOnPreparedListener);
        mOnBufferingUpdateListener = createOnBufferingUpdateListener();
        mMediaPlayer.setOnBufferingUpdateListener(mOnBufferingUpdateListener);
        mOnCompletionListener = createOnCompletionListener();
        mMediaPlayer.setOnCompletionListener(mOnCompletionListener);
        mOnErrorListener = createOnErrorListener();
        mMediaPlayer.setOnErrorListener(mOnErrorListener);
        mBufferingListener = createBufferingListener();
        mMediaPlayer.setBufferingListener(mBufferingListener);
        mProxyPlaybackListener = createProxyPlaybackListener();
        mMediaPlayer.setPlaybackListener(mProxyPlaybackListener);
        mSeekListener = createSeekListener();
        mMediaPlayer.setSeekListener(mSeekListener);
        mMediaPlayer.setOnVideoSizeUpdateListener(mOnVideoSizeUpdateListener);
    }

    @NonNull
    private VideoWaitTimer.OnVideoWaitListener createOnVideoWaitListener() {
        return (currentTime, mp) -> {
        };
    }

    @NonNull
    private MediaAdapterController.OnPauseCommandListener createOnPauseCommandListener() {
        return new SessionPauseCommandListener(this);
    }

    @NonNull
    private MediaAdapterController.OnResumeCommandListener createOnResumeCommandListener() {
        return new SessionResumeCommandListener(this);
    }

    @NonNull
    private MediaAdapterController.OnStartSeekingListener createOnStartSeekingListener() {
        return new SessionStartSeekingListener(this);
    }

    @NonNull
    private MediaPlayerProxy.OnStartPreparingListener createOnStartPreparingListener() {
        return new SessionStartPreparingListener(this);
    }

    @NonNull
    private MediaPlayerProxy.OnPreparedListener createOnPreparedListener() {
        return new SessionPreparedListener(this);
    }

    @NonNull
    private MediaPlayerProxy.OnBufferingUpdateListener createOnBufferingUpdateListener() {
        return new SessionBufferingUpdateListener(this);
    }

    @NonNull
    private MediaPlayerProxy.OnCompletionListener createOnCompletionListener() {
        return new SessionCompletionListener(this);
    }

    @NonNull
    private MediaPlayerProxy.OnErrorListener createOnErrorListener() {
        return new PlaybackErrorListener(this);
    }

    @NonNull
    private MediaPlayerProxy.BufferingListener createBufferingListener() {
        return new PlaybackBufferingListener(this);
    }

    @NonNull
    private MediaPlayerProxy.PlaybackListener createProxyPlaybackListener() {
        return new PlaybackProxyListener(this);
    }

    @NonNull
    private MediaPlayerProxy.SeekListener createSeekListener() {
        return new SessionSeekListener(this);
    }

    /**
     * Restarts from the stored content second with the current media; the asserts expect the
     * stopwatch to be stopped.
     */
    public void start() {
        L.l2();
        enque(() -> {
            Assert.assertFalse(mStopWatch.toString(), mStopWatch.isRunning());
            startInner(false, null, null, null, getContentPosition());
        });
    }

    /**
     * mPositionStopped is in ms; when it is -1, integer division gives 0, so playback starts from
     * the beginning.
     */
    public void startFromStoppedPosition() {
        L.l2(mPositionStopped / 1000);
        enque(() -> {
            Assert.assertFalse(mStopWatch.isRunning());
            startInner(false, null, null, null, mPositionStopped / 1000);
        });
    }

    public void start(int startSec) {
        L.l2(startSec);
        enque(() -> {
            Assert.assertFalse(mStopWatch.isRunning());
            startInner(false, null, null, null, startSec);
        });
    }

    /**
     * Replaces the media, URL and subtitles with the given ones (fromQuality) before starting from
     * startSec.
     */
    public void start(MediaFile mediaFile, VideoUrl videoUrl, SubtitlesFile subtitlesFile, int startSec) {
        L.l2(mediaFile, videoUrl, subtitlesFile, startSec);
        enque(() -> {
            Assert.assertFalse(mStopWatch.isRunning());
            startInner(true, mediaFile, videoUrl, subtitlesFile, startSec);
        });
    }

    /**
     * Keeps the player paused after a quality switch only when the session was paused and the
     * caller asks for it.
     */
    public void startFromStoppedPosition(final MediaFile mediaFile, final VideoUrl videoUrl, final SubtitlesFile subtitlesFile, final boolean startPaused) {
        L.l2(mediaFile, videoUrl, subtitlesFile, mPositionStopped / 1000);
        enque(() -> {
            Assert.assertFalse(mStopWatch.isRunning());
            mNeedToStartPaused = mIsPaused && startPaused;
            startInner(true, mediaFile, videoUrl, subtitlesFile, mPositionStopped / 1000);
        });
    }


    /**
     * Needs a PlaybackWatcher and returns without one. Every block is started with this controller
     * as finish listener, then one of three paths is taken. An active ad block resumes at its
     * current time. An unstarted preroll runs when starting from 0 or continuing a watch, and
     * content follows later from finishBlockInner. Otherwise content plays at once under a new
     * token.
     */
    private void startInner(final boolean fromQuality, final MediaFile mediaFile, final VideoUrl videoUrl,
                            final SubtitlesFile subtitlesFile, final int fromSeconds) {
        L.l2(fromQuality, mediaFile, videoUrl, subtitlesFile, fromSeconds);

        final PlaybackWatcher playbackWatcher = mPlaybackWatcher;
        if (playbackWatcher == null) {
            return;
        }
        playbackWatcher.start();
        final AdvBlock preroll = mPreroll;
        startAdvBlocks(preroll);
        startAdvBlocks(mMidrolls);
        startAdvBlocks(mPauserolls);
        startAdvBlocks(mPostroll);
        startAdvBlocks(mCurrentAdvBlock);
        // fromQuality requires a non-null videoUrl here.
        if (fromQuality) {
            DeviceParametersLogger.INSTANCE.setLastContentFormat(videoUrl.contentFormat);
        }
        initListeners();
        final AdvBlock advBlock = mCurrentAdvBlock;
        if (mSessionStage.isAdvStage() && (advBlock != null)) {
            advBlock.start(this, advBlock.getCurrentTime());
        } else if ((preroll != null) && !preroll.isStarted() && ((fromSeconds == 0) || mContinueWatch)) {
            if (fromQuality) {
                mMediaFile = mediaFile;
                mVideoUrl = videoUrl;
                mSubtitlesFile = subtitlesFile;
            }
            setContentPosition(fromSeconds);
            setCurrentAdvBlock(preroll);
            preroll.start(this, 0);
        } else {
            ++mToken;
            playContentInner(fromQuality, mediaFile, videoUrl, subtitlesFile, fromSeconds, 0);
        }
    }

    /**
     * A single null block arrives as a one-element array holding null and a null array as null;
     * both are skipped.
     */
    private void startAdvBlocks(final AdvBlock... advBlocks) {
        L.l3();
        if (advBlocks != null) {
            final int size = advBlocks.length;
            for (int i = 0; i < size; ++i) {
                final AdvBlock advBlock = advBlocks[i];
                if (advBlock != null) {
                    advBlock.setOnFinishListener(this);
                    advBlock.start();
                }
            }
        }
    }

    /**
     * The finish listener is removed before stop so a stopped block does not report back into the
     * session.
     */
    private static void stopAdvBlocks(final AdvBlock... advBlocks) {
        L.l3();
        if (advBlocks != null) {
            for (int i = 0; i < advBlocks.length; ++i) {
                final AdvBlock advBlock = advBlocks[i];
                if (advBlock != null) {
                    advBlock.setOnFinishListener(null);
                    advBlock.stop();
                }
            }
        }
    }

    /**
     * mCurrentAdvBlock is not handled separately; it is stopped only as one of these four
     * references.
     */
    private void stopAdvs() {
        L.l3();
        stopAdvBlocks(mPreroll);
        stopAdvBlocks(mMidrolls);
        stopAdvBlocks(mPauserolls);
        stopAdvBlocks(mPostroll);
    }

    /**
     * Final release of every block; destroy calls it after stopAdvs.
     */
    private void destroyAdvs() {
        L.l3();
        if (mPreroll != null) {
            mPreroll.destroy();
        }
        destroyAdvBlocks(mMidrolls);
        destroyAdvBlocks(mPauserolls);
        if (mPostroll != null) {
            mPostroll.destroy();
        }
    }

    private static void destroyAdvBlocks(final AdvBlock[] advBlocks) {
        if (advBlocks != null) {
            for (final AdvBlock advBlock : advBlocks) {
                if (advBlock != null) {
                    advBlock.destroy();
                }
            }
        }
    }

    /**
     * Stops every block. In an adv stage it also skips the current ad and finishes the block by
     * its stage type, so a preroll leads into content and other stages resume it. Dropping all
     * references then keeps ticks from starting any more ads.
     */
    public void cancelAdvs() {
        L.l2();
        enque(() -> {
            stopAdvs();
            if (mSessionStage.isAdvStage()) {
                skipCurrentAdv();
                final AdvBlockType advBlockType = STAGE_TO_BLOCK_TYPE_MAP.get(mSessionStage.ordinal(), null);
                if (advBlockType != null) {
                    finishBlockInner(advBlockType);
                }
            }
            mPreroll = null;
            mMidrolls = null;
            mPauserolls = null;
            mPostroll = null;
        });
    }

    /**
     * The stop position is stored only in the content stage; the content second is updated only
     * when no ad block is current. The waiting flags are cleared so a pending start or seek is not
     * reported later.
     */
    public void stop() {
        L.l2();
        enque(() -> {
            final PlaybackWatcher playbackWatcher = mPlaybackWatcher;
            if (playbackWatcher != null) {
                playbackWatcher.stop();
            }
            final int position = mMediaPlayer.getCurrentPosition();
            saveContentStoppedPosition(position);
            mStopWatch.pause();
            L.l3("pause stopwatch", mStopWatch);
            if (mCurrentAdvBlock == null) {
                setContentPosition(position / 1000);
            }
            deInitListeners();
            mMediaPlayer.resetMediaAdapter();
            mMediaPlayer.deInit();
            stopAdvs();
            setWaitingForSeek(false);
            setWaitingForStart(false);
        });
    }

    /**
     * In ad stages the saved content position is kept, since the player then holds the ad, not the
     * content.
     */
    final void saveContentStoppedPosition(final int position) {
        if (mSessionStage.isContentStage()) {
            mPositionStopped = position;
        } else {
            Assert.assertFalse(mStopWatch.toString(), mStopWatch.isRunning());
        }
    }

    /**
     * notifyStartContent fires only for a start from 0 or the first content start of a continued
     * watch; mContinueWatch is then cleared so resumes after ads stay silent.
     */
    final void playContentInner(final boolean fromQuality, final MediaFile mediaFile, final VideoUrl videoUrl,
                                final SubtitlesFile subtitlesFile, final int fromSeconds, final int playAttemptCount) {
        L.l2(fromQuality, mediaFile, videoUrl, subtitlesFile, fromSeconds);
        if (mContinueWatch || (fromSeconds == 0)) {
            mContinueWatch = false;
            final ControllerListener controllerListener = mControllerListener;
            if (controllerListener != null) {
                controllerListener.notifyStartContent();
            }
        }
        playContentInnerNotNotify(fromQuality, mediaFile, videoUrl, subtitlesFile, fromSeconds, playAttemptCount);
    }

    /**
     * Set from the constructor; cleared by the first content start or by an ad interruption. While
     * set, startInner may run the preroll even when not starting from 0.
     */
    private volatile boolean mContinueWatch = false;

    /**
     * Switches to the CONTENT stage with fresh listeners, updates the media when fromQuality,
     * rebuilds the stopwatch baseline, records attempt data and calls play with the start in ms.
     */
    final void playContentInnerNotNotify(final boolean fromQuality, final MediaFile mediaFile, final VideoUrl videoUrl,
                                         final SubtitlesFile subtitlesFile, final int fromSeconds, final int playAttemptCount) {
        L.l2(fromQuality, mediaFile, videoUrl, subtitlesFile, fromSeconds);
        setCurrentAdvBlock(null);
        initListeners();
        setStage(SessionStage.CONTENT, null);
        if (fromQuality) {
            mMediaFile = mediaFile;
            mVideoUrl = videoUrl;
            mSubtitlesFile = subtitlesFile;
        }

        L.l2("positions before", fromSeconds, mStartPositionDelta, mPositionStopped);
        // Baseline trace: previous delta 0, stopped at 65400 ms, restart at 65 s. The start delta
        // becomes 65000; currentDelta is -400, within 3 s, so the stopwatch is corrected by -400.
        // Then 65000 - (65000 - 0) gives 0, keeping position minus delta equal to elapsed time
        // across the resume.
        final int delta = mStartPositionDelta;
        mStartPositionDelta = 1000 * fromSeconds;
        final int positionStopped = mPositionStopped;
        mPositionStopped = -1;
        if (positionStopped != -1) {
            // режим продолжении просмотра
            final int currentDelta = mStartPositionDelta - positionStopped;
            if (Math.abs(currentDelta) < 3000) {
                final long currentTime = System.currentTimeMillis();
                L.l3("correct stopwatch1", currentDelta, mStopWatch.getElapsedTime(currentTime), mStartPositionDelta);
                mStopWatch.addCorrection(currentDelta, currentTime);
                L.l3("correct stopwatch2", currentDelta, mStopWatch.getElapsedTime(currentTime), mStartPositionDelta);
            }

            final int seconds = (positionStopped / 1000 * 1000);
            mStartPositionDelta -= seconds - delta;
        }
        L.l2("positions after", fromSeconds, mStartPositionDelta, mPositionStopped);

        setContentPosition(fromSeconds);
        L.dTag("Back", "Time: ", mCurrentPlayingSec);

        L.d("Play film url: ", (mVideoUrl != null ? "\"" + mVideoUrl.url + "\"" : "(null)"),
                (subtitlesFile != null ? " with subtitles: \"" + subtitlesFile.url + "\"" : " without subtitles"));
        // A URL that is neither a network URL nor local is reported as an invalid link, but play
        // is still attempted.
        if ((mVideoUrl != null) && (!URLUtil.isNetworkUrl(mVideoUrl.url)) && !mVideoUrl.isLocal()) {
            mStatistics.sendVideoLinkNotValid(mVideoFull);
        }
        mPlayAttemptCount = playAttemptCount;
        mLastErrorTime = -1;

        // Marks the new start as the buffering origin so the first buffering end measures progress
        // from here.
        mPositionOnStartBuffering = 1000l * fromSeconds;
        // The watcher is resumed if paused and told the new start position in ms.
        if (mPlaybackWatcher != null) {
            if (mPlaybackWatcher.isPaused()) {
                mPlaybackWatcher.resume();
            }
            mPlaybackWatcher.handleSeek(1000 * fromSeconds);
        }
        play(1000 * fromSeconds, this);
    }

    /**
     * Restarts timed text with the new file; null resets the subtitles.
     */
    public void setSubtitlesFile(@Nullable final SubtitlesFile subtitlesFile) {
        L.l2(subtitlesFile);
        enque(() -> {
            L.d((subtitlesFile != null ? "Set subtitles: \"" + subtitlesFile.url + "\" " : "Reset subtitles ") + " for film url: ", (mVideoUrl != null ? "\"" + mVideoUrl.url + "\"" : "(null)"));
            mSubtitlesFile = subtitlesFile;
            if (mTimedTextController != null) {
                mTimedTextController.start(mSubtitlesFile);
            }
        });
    }

    /**
     * Runs on the worker thread so contentStageTick and needShowEndScreen read the new credits
     * second consistently.
     */
    public void setCreditsBeginTime(final int creditsBeginTime) {
        L.l2(creditsBeginTime);
        enque(() -> {
            L.d("Set credits start time: \"" + creditsBeginTime);
            mCreditsBeginTime = creditsBeginTime;
        });
    }

    /**
     * The early-end flag is reset for the new playback, and the started listener learns whether
     * playback runs on a remote device.
     */
    protected void play(final int msec, final MediaAdapterController.OnLoadListener onLoadListener) {
        L.l2(msec, onLoadListener);
        playInner(msec, onLoadListener);
        mIsPlaybackCompletedBeforeEnd = false;
        final OnPlaybackStartedListener playbackStartedListener = mOnPlaybackStartedListener;
        if (playbackStartedListener != null) {
            playbackStartedListener.onPlaybackStarted(isRemotePlaybackStarted());
        }
    }

    /**
     * Sets the second directly, not through setContentPosition, so mContentPositionBeforeSeek
     * keeps its value; mStartSeekToTime records where this playback began for isComplete. A
     * trailer plays under mTrailerId, other content under the video id.
     */
    private void playInner(final int msec, final MediaAdapterController.OnLoadListener onLoadListener) {
        L.l2(msec, onLoadListener);
        mCurrentPlayingSec = (int) (msec / 1000L);
        mStartSeekToTime = mCurrentPlayingSec;
        setStartBufferingTime();
        setWaitingForStart(true);
        mMediaPlayer.play(mToken, mAppData, mRpcContext.session, isTrailer() ? mTrailerId : mVideo.id, mMediaFile, mVideoUrl, mTitle, mPosterUrl, mThumbUrl,
                false, mVideoFull.duration, msec, onLoadListener, mNeedToStartPaused);
        mNeedToStartPaused = false;
        if (mTimedTextController != null) {
            mTimedTextController.start(mSubtitlesFile);
        }
        // In content the stopwatch is expected to be stopped here; onTick starts it when the start
        // buffering ends.
        if (mSessionStage.isContentStage() && mStopWatch.isRunning()) {
            L.e("StopWatch running in 'playInner()' ", mStopWatch.toString());
        }
    }

    private void setWaitingForStart(final boolean waitingForStart) {
        L.l3(waitingForStart);
        mWaitingForStart = waitingForStart;
    }

    @Override
    public void onPlaybackStateChanged(final PlaybackInfoProvider.PlaybackState state, final boolean wasBuffered) {
        L.l3(state, wasBuffered);
        enque(() -> {
            if (mWaitingForStart) {
                if (state == PlaybackInfoProvider.PlaybackState.PREPARED) {
                    if (mSessionStage.isContentStage()) {
                        mStarted = true;
                    }
                }
            }
        });
    }

    /**
     * Measures up to now when no end time was stored, then resets both marks to -1. Example: start
     * 10000, end -1, now 12500 gives 2500 ms.
     */
    private long consumeBufferingTime() {
        final long elapsedTime = (mEndBufferingTime == -1 ? System.currentTimeMillis() : mEndBufferingTime) - mStartBufferingTime;
        mStartBufferingTime = -1;
        mEndBufferingTime = -1;
        L.l3(elapsedTime);
        return elapsedTime;
    }

    private boolean isBufferingTimeConsumed() {
        return mStartBufferingTime == -1;
    }

    /**
     * Only while content is playing and the position is below a positive duration. Without a
     * credits mark it is true in the last second (duration 100 s: 99 s). With one it is true after
     * the credits second, unless a postroll block exists and reports isEmpty.
     */
    private boolean needShowEndScreen(final int positionMillis, final SessionStage sessionStage) {
        if (sessionStage.isContentStage() && mMediaPlayer.isPlaying()) {
            int position = positionMillis / 1000;
            final int duration = mMediaPlayer.getDuration() / 1000;
            if (mVideoFull != null && duration > 0 && position < duration) {
                if (mCreditsBeginTime == 0) {
                    if (position >= duration - 1) {
                        return true;
                    }
                } else {
                    if (position > mCreditsBeginTime) {
                        return mPostroll == null || !mPostroll.isEmpty();
                    }
                }
            }
        }
        return false;
    }

    /**
     * Expects position - mSeekPositionDelta - mStartPositionDelta to equal the stopwatch time.
     * Example: 70000 - 0 - 10000 against 59700 elapsed is a 300 ms gap, added to the stopwatch. A
     * gap of 3 s or more is ignored while the player is over 3 s from position (a seek is
     * running). Otherwise it goes into mSeekPositionDelta, and for a non-native player the assert
     * fires and false is returned.
     */
    final boolean correctStopWatch(final int position, final long currentTime) {
        if (!mStopWatch.isRunning()) {
            L.l7("stopwatch is not running");
            return true;
        }

        final long elapsedTime = mStopWatch.getElapsedTime(currentTime);
        final long delta = position - mSeekPositionDelta - mStartPositionDelta - elapsedTime;
        if (Math.abs(delta) < 3000) {
            mStopWatch.addCorrection(delta, currentTime);
            final long correctedTime = mStopWatch.getElapsedTime(currentTime);
            L.l8("correct stopwatch", position - correctedTime, correctedTime, position, mSeekPositionDelta, mStartPositionDelta, delta);
            return true;
        } else {
            // признак того, что перемотка в процессе идет
            final int currentPosition = mMediaPlayer.getCurrentPosition();
            if (Math.abs(currentPosition - position) > 3000) {
                L.l3("miss position due to seeking (currentPosition, position)", currentPosition, position);
                return true;
            }
            L.l3("stopwatch (delta, elapsed, position)", delta, mStopWatch.getElapsedTime(currentTime), position, mSeekPositionDelta, mStartPositionDelta);

            L.l7("precise correction failed ", delta, mSeekPositionDelta);
            mSeekPositionDelta += delta;

            if (mMediaPlayer.isNativeMediaPlayer()) {
                return true;
            }
            Assert.assertFalse("failed to precisely adjust statistics elapsed time: position=" + position + " delta=" + delta +
                    " seekDelta=" + mSeekPositionDelta + " startDelta=" + mStartPositionDelta, true);
            return false;
        }
    }

    //твик является основным механизмом обновления состояния отображения плеера и отсчета времени воспроизведения ролика
    @Override
    public void onTick(final boolean isPrepare, final int delta, final boolean startBuffering, final boolean stopBuffering, final int positionMillis) {
        L.l8(isPrepare);
        enque(() -> {
            final int position = (int) (positionMillis / 1000L);
            final long currentTime = System.currentTimeMillis();
            L.l8(mSessionStage, mStopWatch.isRunning(), isPrepare, delta, startBuffering, stopBuffering, positionMillis);
            int elapsedTimeSecs = mStopWatch.getElapsedTimeSecs(currentTime);
            if (mSessionStage.isContentStage()) {
                if (positionMillis != -1) {
                    // Preparing, a pending start or seek, or progress under 450 ms counts as
                    // buffering, so the content second is not advanced.
                    if (isPrepare || (mWaitingForSeek || mWaitingForStart) || (delta < 450)) {
                        L.l5("buffering content", startBuffering, stopBuffering, delta, positionMillis, mWaitingForSeek, mWaitingForStart);
                    } else {
                        setContentPosition(positionMillis / 1000);
                    }
                    // Changes of 3 s or more are seeks and skip the stopwatch and buffering
                    // handling for this tick.
                    if (Math.abs(delta) < 3000) {
                        // A fallback for slow progress outside buffering: delta 200 adds 200 - 500
                        // = -300 ms to the stopwatch.
                        if (!correctStopWatch(positionMillis, currentTime) && (mPositionOnStartBuffering == -1) && mStopWatch.isRunning() && (Math.abs(delta) < 450)) {
                            int correction = delta - 500;
                            L.l3("correct stopwatch1", correction, mStopWatch.getElapsedTime(currentTime), positionMillis);
                            mStopWatch.addCorrection(correction, currentTime);
                            L.l3("correct stopwatch2", correction, mStopWatch.getElapsedTime(currentTime), positionMillis);
                        }
                        // Buffering begins on the ticker's signal only outside a pending start or
                        // seek and with slow progress; the stopwatch stops and both the position
                        // and the time are recorded.
                        if (startBuffering && !mWaitingForSeek && !mWaitingForStart && (delta < 450)) {
                            mStopWatch.pause();
                            L.l3("pause stopwatch", mStopWatch);
                            L.l2("start buffering (posDelta, bufOrPrep, startBuf, stopBuf)", delta, isPrepare, startBuffering, stopBuffering);
                            mPositionOnStartBuffering = positionMillis;
                            setStartBufferingTime();
                        }
                        // Buffering ends on the ticker's signal, or when a pending start or seek
                        // sees more than 450 ms of progress. It must still be open: measurement
                        // pending while content plays, or a start or seek pending.
                        if ((stopBuffering || ((!isPrepare) && ((mWaitingForSeek || mWaitingForStart)) && (delta > 450)))
                                && ((!isBufferingTimeConsumed() && isPlayingContent()) || mWaitingForSeek || mWaitingForStart)) {
                            L.l2("stop buffering (posDelta, bufOrPrep, startBuf, stopBuf)", delta, isPrepare, startBuffering, stopBuffering);
                            if (!mStopWatch.isRunning()) {
                                mStopWatch.start();
                                L.l3("start stopwatch", mStopWatch);
                            }
                            final long tmp = mPositionOnStartBuffering;
                            mPositionOnStartBuffering = -1;
                            final long forDelta;
                            // forDelta is how far playback moved while buffering, or 500 ms when
                            // no start position was stored.
                            if (tmp == -1) {
                                forDelta = 500;
                            } else {
                                forDelta = positionMillis - tmp;
                            }
                            if (!correctStopWatch(positionMillis, currentTime)) {
                                L.l3("correct stopwatch1", forDelta, mStopWatch.getElapsedTime(currentTime), positionMillis);
                                mStopWatch.addCorrection(forDelta, currentTime);
                                L.l3("correct stopwatch2", forDelta, mStopWatch.getElapsedTime(currentTime), positionMillis);
                            }

                            // Ordinary buffering is reported minus the time playback kept moving.
                            // Example: started at 30000, now 30800, so forDelta is 800; 3000 ms
                            // measured gives 2200 ms, reported as 3 s.
                            final long elapsedTime = consumeBufferingTime();
                            endBufferingInner(position, elapsedTimeSecs, (mWaitingForSeek || mWaitingForStart)
                                    ? elapsedTime
                                    : elapsedTime - forDelta);
                        }
                    }
                }
            }
            // The listener gets every tick, in any stage, together with the end-screen decision.
            final ControllerListener controllerListener = mControllerListener;
            if (controllerListener != null) {
                controllerListener.onTick(positionMillis, mMediaPlayer.getDuration(), mSessionStage, needShowEndScreen(positionMillis, mSessionStage));
            }
            if (mSessionStage.isAdvStage()) {
                advStageTick(position);
            } else if (isPlayingContent()) {
                if (!isPrepare) {
                    contentStageTick(positionMillis, elapsedTimeSecs, position);
                }
            }
        });
    }

    /**
     * Content second where the current playback began, set by playInner; isComplete uses it.
     */
    int mStartSeekToTime;

    /**
     * Ads fire only on exact second matches, so a second skipped by a seek starts no midroll or
     * postroll.
     */
    private void contentStageTick(final int positionMillis, final int elapsedTimeSecs, final int position) {
        L.l8(positionMillis, position);

        // After TIME_TO_FORGET_ERROR ms of playback past the last error, the retry counter starts
        // again from 0.
        if (position > 0) {
            if (mLastErrorTime != -1 && System.currentTimeMillis() - mLastErrorTime > TIME_TO_FORGET_ERROR) {
                mPlayAttemptCount = 0;
                mLastErrorTime = -1;
            }
        }

        final AdvBlock postroll = mPostroll;
        // Ten seconds before the credits the postroll list is loaded once, if the block exists,
        // has not started and has no list yet.
        if ((mCreditsBeginTime != 0) && (position == mCreditsBeginTime - 10)) {
            if ((postroll != null) && !postroll.isStarted() && (postroll.getAdvList() == null)) {
                postroll.loadAdv();
            }
        }
        // At the credits second the postroll interrupts content as POSTROLL_PAUSE if its list is
        // not yet known or holds ads; midrolls are not checked in that tick.
        if ((mCreditsBeginTime != 0) && (position == mCreditsBeginTime)) {
            if ((postroll != null) && !postroll.isStarted() && ((postroll.getAdvList() == null) || (postroll.getAdvList().advs.length > 0))) {
                postroll.setType(AdvBlockType.POSTROLL_PAUSE);
                pauseContentAndStartAdvBlock(position, postroll);
            }
        } else if (mVideoFull.midroll != null) {
            // Midroll time i belongs to block i. A time of 0 is ignored. At the exact second the
            // block interrupts content; 10 s before, its list is loaded.
            for (int i = 0; i < mVideoFull.midroll.length; ++i) {
                final int midroll = mVideoFull.midroll[i];
                final AdvBlock[] midrolls = mMidrolls;
                if ((midroll != 0) && (position == midroll)) {
                    if ((midrolls != null) && !midrolls[i].isStarted() && ((midrolls[i].getAdvList() == null) || (midrolls[i].getAdvList().advs.length > 0))) {
                        pauseContentAndStartAdvBlock(position, midrolls[i]);
                    }
                    continue;
                }
                if ((midroll != 0) && (position == midroll - 10)) {
                    if ((midrolls != null) && (midrolls[i].getAdvList() == null)) {
                        midrolls[i].loadAdv();
                    }
                }
            }
        }
        if (mTimedTextController != null) {
            mTimedTextController.onTick(false, -1, false, false, positionMillis);
        }
        // A duration of 0 is filled from the player in seconds the first time content ticks.
        if (mVideoFull.duration == 0) {
            mVideoFull.duration = mMediaPlayer.getDuration() / 1000;
        }
        final int videoDuration = mVideoFull.duration;
        // Online playback reports the watched event once the player is STARTED and the position
        // passes the video's watched-out mark; offline playback uses saveOfflineContentWatched.
        if (!isOffline() && isNeedSendVideoWatched() && mVideoFull.isWatchedOutMark(position)) {
            mStatistics.sendVideoWatched(mRpcContext, mVideo.id, isRemotePlaybackStarted(), elapsedTimeSecs, position, mVideoUrl.contentFormat, false);
            mTnsStatistics.sendVideoWatched(mRpcContext, mVideo.id, isRemotePlaybackStarted(), elapsedTimeSecs, position, mVideoUrl.contentFormat);
        }
        // Both statistics sinks get every content tick; mVideoUrl must be set here.
        mStatistics.tick(mRpcContext, mVideoFull, mVideo,
                isRemotePlaybackStarted(), position, videoDuration, isNeedSendVideoWatched(),
                mVideoUrl.contentFormat, isOffline(), elapsedTimeSecs);
        mTnsStatistics.tick(position);
    }

    /**
     * True only while the player state is STARTED, so preparing or paused states send no watched
     * event.
     */
    private boolean isNeedSendVideoWatched() {
        return mMediaPlayer.getPlaybackState() == PlaybackInfoProvider.PlaybackState.STARTED;
    }

    /**
     * Ad ticks expect a stopped stopwatch; trailers do not tick ad blocks.
     */
    private void advStageTick(final int position) {
        L.l8(position);
        Assert.assertFalse(mStopWatch.toString(), mStopWatch.isRunning());
        if (isTrailer()) {
            return;
        }
        final AdvBlock advBlock = mCurrentAdvBlock;
        if (advBlock != null) {
            advBlock.tick(position);
        }
    }

    /**
     * Quality comes from the default setting, and the last flag is true when the user does not use
     * the recommended quality.
     */
    final VigoPlaybackSession newVigoPlaybackSession(final MediaPlayerProxy mp) {
        Assert.assertNotNull("mp == null : 4028818A54528A4B0154528E38B6000F", mp);
        return VigoManager.newSession(mAppData.versionInfo, mp, VigoQuality.fromQuality(ContentSettingsController.getDefaultQuality()), !mContentSettingsController.isQualityRecommended());
    }

    /**
     * Returns the existing session or creates one for mp on first use.
     */
    final VigoPlaybackSession getVigoPlaybackSession(MediaPlayerProxy mp) {
        Assert.assertNotNull("mp == null : 4028818A54528A4B0154528E63230010", mp);
        if (mVigoPlaybackSession == null) {
            mVigoPlaybackSession = newVigoPlaybackSession(mp);
        }
        return mVigoPlaybackSession;
    }

    /**
     * The field and the manager's last session are cleared first, then the old session is stopped,
     * with its position when positionMillis is 0 or more.
     */
    final void stopVigoPlaybackSession(final int positionMillis) {
        final VigoPlaybackSession vigoPlaybackSession = mVigoPlaybackSession;
        mVigoPlaybackSession = null;
        VigoManager.clearLastSession();
        if (vigoPlaybackSession != null) {
            if (positionMillis >= 0) {
                vigoPlaybackSession.stop(positionMillis);
            } else {
                vigoPlaybackSession.stop();
            }
        }
    }

    final void stopVigoPlaybackSession() {
        stopVigoPlaybackSession(-1);
    }

    /**
     * Sets the early-end flag as a side effect. Example: duration 3600 s at 3580 s is 20 s early,
     * so false. At 3595 s it is complete unless this playback started after 3590 s.
     */
    final boolean isComplete() {
        final int duration = mMediaPlayer.getDuration() / 1000;
        final int delta = duration - mCurrentPlayingSec;
        mIsPlaybackCompletedBeforeEnd = (delta > 10) || ((delta > 0) && (mStartSeekToTime > duration - 10));
        return !mIsPlaybackCompletedBeforeEnd;
    }

    @Override
    public void onAdvError(final AdvProblemContext.AdvErrorType type, final String source, final String message, final int orderId, final int advId, final String creativeId) {
        L.l2(type, source, message, orderId, advId, creativeId);
        final Adv adv = getCurrentAdv();
        enque(() -> {
            final AdvProblemContext context = new AdvProblemContext(mRpcContext.getAppVersion(isRemotePlaybackStarted()), source, type, message);
            context.setOrderId(orderId);
            context.setAdvVideoId(advId);
            context.setCreativeId(creativeId);
            context.setWatchId(mRpcContext.watchid);
            context.setContentId(mRpcContext.contentid);
            context.setSubsiteId(mRpcContext.actualSubsiteId);
            if (adv != null) {
                if (orderId == 0) {
                    context.setOrderId(adv.order_id);
                }
                if (advId == 0) {
                    context.setAdvVideoId(adv.id);
                }
                if (creativeId == null) {
                    context.setCreativeId(adv.adId);
                }
            }
            mStatistics.sendAdvError(context);
        });
    }

    /**
     * Requires mVideoUrl to be set.
     */
    final boolean isOffline() {
        return mVideoUrl.isLocal();
    }

    /**
     * Returns the flag set by the last isComplete and reset by play.
     */
    final boolean isPlaybackCompleteWithError(final PlayerError errorValue) {
        return mIsPlaybackCompletedBeforeEnd;
    }

    final void sendErrorForStatistic(final RpcContext rpcContext, final VideoUrl videoUrl, final String lastError, final int bitrate) {
        mStatistics.sendError(rpcContext, mVideo, videoUrl.url, lastError, bitrate, isRemotePlaybackStarted());
    }

    /**
     * Runs once: corrects the stopwatch at the last content second, sends the finish event,
     * notifies the listener, then marks the session finished.
     */
    final void onWatchEnd() {
        if (!mIsFinished) {
            final int end = getContentPosition();
            final long currentTime = System.currentTimeMillis();
            correctStopWatch(end * 1000, currentTime);
            final int elapsedTimeSecs = mStopWatch.getElapsedTimeSecs(currentTime);
            mStatistics.sendVideoFinish(mRpcContext, mVideoFull, end, elapsedTimeSecs, isRemotePlaybackStarted());
            fireOnFinished();
            mIsFinished = true;
        }

    }

    private void fireOnFinished() {
        final ControllerListener controllerListener = mControllerListener;
        if (controllerListener != null) {
            controllerListener.onFinish();
        }
    }

    @Override
    public void onFinishBlock(final AdvBlockType advBlockType, final AdvBlock advBlock) {
        L.l2(advBlockType);
        enque(() -> {
            if (advBlock == mCurrentAdvBlock) {
                finishBlockInner(advBlockType);
            }
        });
    }

    /**
     * Does nothing in the content stage. A preroll leads to content from mCurrentPlayingSec under
     * a new token. Midroll, pauseroll and postroll-pause blocks resume content from the saved
     * position. A plain postroll ends the watch.
     */
    private void finishBlockInner(final AdvBlockType advBlockType) {
        L.l2(mSessionStage);
        Assert.assertFalse(mStopWatch.toString(), mStopWatch.isRunning());
        if (!mSessionStage.isContentStage()) {
            mCurrentAdvBlockType = null;
            switch (advBlockType) {
                case PREROLL:
                    ++mToken;
                    playContentInner(false, mMediaFile, mVideoUrl, mSubtitlesFile, mCurrentPlayingSec, 0);
                    break;
                case PAUSEROLL:
                case MIDROLL:
                case POSTROLL_PAUSE:
                    setStage(SessionStage.CONTENT, null);
                    performInnerResume(false, false);
                    break;
                case POSTROLL:
                    // Переходим сразу в конец при окончании пост ролла
                    onWatchEnd();
                    break;
            }
        }
    }

    public void pause() {
        L.l2();
        enque(this::pauseInner);
    }

    /**
     * The paused flag and its listener change before the player is told to pause.
     */
    final void pauseInner() {
        L.l2();
        setIsPaused(true);
        mMediaPlayer.pause();
    }

    /**
     * Called from the session listeners. During suspension the watcher and stopwatch keep running.
     * An MRAID ad returns early with no stopwatch or position handling; in content the stop
     * position is saved in ms and in seconds.
     */
    final void onPause(final boolean isSuspended) {
        final PlaybackWatcher playbackWatcher = mPlaybackWatcher;
        if (playbackWatcher != null) {
            if (!isSuspended) {
                playbackWatcher.pause();
            }
        }
        if (mSessionStage.isAdvStage()) {
            Assert.assertFalse(mStopWatch.toString(), mStopWatch.isRunning());
            if (pauseMraidAdv()) {
                return;
            }
            final Adv adv = getCurrentAdv();
            if ((adv != null) && !isPaused()) {
                adv.advStatistics.sendAdvPaused(adv);
            }
        }
        if (!isSuspended) {
            mStopWatch.pause();
            L.l3("pause stopwatch", mStopWatch);
        }
        if (mSessionStage.isContentStage()) {
            saveContentStoppedPosition(mMediaPlayer.getCurrentPosition());
            setContentPosition(mMediaPlayer.getCurrentPosition() / 1000);
        }
        Assert.assertFalse(mStopWatch.toString(), mStopWatch.isRunning() && (!isSuspended));
    }

    /**
     * The listener receives isPlaying, the inverse of the flag, even when the value is unchanged.
     */
    final void setIsPaused(final boolean isPaused) {
        L.l3(mIsPaused, isPaused);
        mIsPaused = isPaused;
        final OnPlayStateChangedListener playStateChangedListener = mOnPlayStateChangedListener;
        if (playStateChangedListener != null) {
            playStateChangedListener.onPlayStateChangedListener(!mIsPaused);
        }
    }

    /**
     * The content stage counts only when not destroyed, paused or suspended.
     */
    final boolean isPlayingContent() {
        return !isDestroyed() && mSessionStage.isContentStage() && !isPaused() && !mIsSuspended;
    }

    public boolean isPaused() {
        return mIsPaused;
    }

    /**
     * Content and video ads are preparing while the player is IDLE or PREPARING; an MRAID ad until
     * it reports mraidLoaded; other cases give false.
     */
    public boolean isPreparing() {
        final SessionStage sessionStage = getSessionStage();
        if (sessionStage.isContentStage()) {
            final PlaybackInfoProvider.PlaybackState playbackState = mMediaPlayer.getPlaybackState();
            return (playbackState == PlaybackInfoProvider.PlaybackState.IDLE) || (playbackState == PlaybackInfoProvider.PlaybackState.PREPARING);
        } else if (sessionStage.isAdvStage() && (mAdvType != null)) {
            switch (mAdvType) {
                case VIDEO: {
                    final PlaybackInfoProvider.PlaybackState playbackState = mMediaPlayer.getPlaybackState();
                    return (playbackState == PlaybackInfoProvider.PlaybackState.IDLE) || (playbackState == PlaybackInfoProvider.PlaybackState.PREPARING);
                }
                case MRAID: {
                    final Adv adv = getCurrentAdv();
                    return (adv != null) && !adv.mraidLoaded;
                }
            }
        }
        return false;
    }

    @Override
    public void onStartAdv(final AdvBlockType advBlockType, final Adv adv) {
        L.l2(advBlockType, adv);
        enque(() -> {
            Assert.assertFalse(mStopWatch.toString(), mStopWatch.isRunning());
            if (mStopWatch.isRunning()) {
                mStopWatch.pause();
                L.l3("pause stopwatch", mStopWatch);
            }
            if (isDestroyed()) {
                return;
            }
            // An unmapped block type keeps the current stage but still records the new ad.
            final SessionStage sessionStage = BLOCK_TYPE_TO_STAGE_MAP.get(advBlockType.ordinal());
            if (sessionStage != null) {
                setStage(sessionStage, adv);
            } else {
                setStage(mSessionStage, adv);
            }
            final OnAdvStartListener advStartListener = mOnAdvStartListener;
            if (advStartListener != null) {
                advStartListener.onAdvStart(adv);
            }
        });
        if ((mCurrentAdvBlockType != advBlockType) && (advBlockType == AdvBlockType.PREROLL)) {
            sendGrootPrerollStarted();
            mCurrentAdvBlockType = advBlockType;
        }
    }

    /**
     * Posts the preroll-started event under a fixed message id with the shared page parameters.
     */
    private void sendGrootPrerollStarted() {
        EventBus.getInst().sendModelMessage(18501,
                new GrootPlayerData("player_adv_preroll_started", GROOT_PLAYER_EVENT_PARAMS));
    }

    public boolean isMraid() {
        return mSessionStage.isAdvStage() && (mAdvType == Adv.AdvType.MRAID);
    }

    /**
     * Reflects the player's remote flag at call time, so it is read afresh for each statistics
     * event.
     */
    private boolean isRemotePlaybackStarted() {
        return mMediaPlayer.isRemote();
    }

    /**
     * Offline sessions only: corrects the stopwatch against the player position and sends a
     * watched event flagged as offline.
     */
    public void saveOfflineContentWatched() {
        enque(() -> {
            if (isOffline()) {
                final int position = mMediaPlayer.getCurrentPosition();
                final int end = (int) (position / 1000L);
                final long currentTime = System.currentTimeMillis();

                correctStopWatch(position, currentTime);

                final int elapsedTimeSecs = mStopWatch.getElapsedTimeSecs(currentTime);
                mStatistics.sendVideoWatched(mRpcContext, mVideo.id, isRemotePlaybackStarted(), elapsedTimeSecs, end, mVideoUrl.contentFormat, true);
            }
        });
    }

    /**
     * True for an exception error whose cause is ExoPlayer's UnrecognizedInputFormatException,
     * that is, no extractor could read the file.
     */
    static boolean isOfflineFileBadFormatError(PlayerError error) {
        return error instanceof ExceptionPlayerError
                && ((ExceptionPlayerError) error).Exception.getCause() instanceof UnrecognizedInputFormatException;
    }

    /**
     * Интерфейс слушателя изменения состояния воспроизведения
     */
    public interface OnPlayStateChangedListener {
        /**
         * Вызывается при изменении состояния воспроизведения
         *
         * @param isPlaying флаг, содержащий состояние воспроизведения
         */
        void onPlayStateChangedListener(boolean isPlaying);
    }

    /**
     * Told on each content play whether it runs on a remote device.
     */
    public interface OnPlaybackStartedListener {
        void onPlaybackStarted(boolean remotePlaybackStarted);
    }

    public interface OnAdvStartListener {

        /**
         * Вызывается при запуске рекламы
         */
        void onAdvStart(final Adv adv);
    }

    public interface OnAdvEndedListener {

        /**
         * Вызывается при окончании рекламы
         */
        void onAdvEnded(final Adv adv);
    }

    /**
     * Reports that the video could not be reloaded, with content id, version, error and media
     * format.
     */
    public interface ReloadErrorListener {
        <E extends MediaFormat> void onVideoReloadFailed(final int contentId, final VersionInfo version, final PlayerError error, MediaFormat mediaFormat);
    }

    /**
     * Main listener; while it is null the session counts as destroyed.
     */
    public interface ControllerListener {

        /**
         * Вызывается при запуске контента
         */
        void notifyStartContent();

        void onFinish();

        void onTick(final int positionMillis, final int durationMillis, final SessionStage sessionStage, final boolean showEndScreen);

        void onSeek(final int fromSeconds, final int toSeconds);

        void onLoad(final SessionStage nextSessionStage);

        void onSessionStageChanged(final SessionStage sessionStage, final Adv adv);
    }

    /**
     * Also passed to the preroll, postroll and midroll blocks.
     */
    public interface MediaPlayerErrorListener {
        void onMediaPlayerError(PlayerError error);
    }

    /**
     * For local files the player cannot parse; see isOfflineFileBadFormatError.
     */
    public interface OfflineFileBadFormatErrorListener {
        void onOfflineFileBadFormatError(PlayerError error);
    }

    /**
     * NONE marks the gap after content is torn down and before an ad block's first ad starts;
     * ordinals key STAGE_TO_BLOCK_TYPE_MAP.
     */
    public enum SessionStage {
        NONE,
        PREROLL,
        PAUSEROLL,
        MIDROLL,
        POSTROLL,
        CONTENT;

        /**
         * NONE and CONTENT are the only non-ad stages.
         */
        public boolean isAdvStage() {
            switch (this) {
                case PREROLL:
                case PAUSEROLL:
                case MIDROLL:
                case POSTROLL:
                    return true;
                default:
                    return false;
            }
        }

        public boolean isContentStage() {
            return this == CONTENT;
        }
    }
}
