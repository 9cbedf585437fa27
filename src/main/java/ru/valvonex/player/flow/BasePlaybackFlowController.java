/*
 * Coordinates one player screen's playback. It asks the model layer over EventBus for playable
 * data and picks a media file through ContentSettingsController. It then builds a
 * PlaybackSessionController around a MediaAdapterController, TimedTextController and
 * PlaybackWatcher, and forwards session, ad, tick and error callbacks to listeners set by the UI.
 * A typical run is initContent or playContent, then initializeVideo sends a request tagged with a
 * fresh static sender id; handleMessage accepts only the reply carrying that id and calls
 * initializeData, and startPlayback builds the session once playback is allowed. Load failures go
 * through onVideoReloadFailed, which retries with fewer media formats before reporting, while
 * analytics events share the static GROOT_PLAYER_EVENT_PARAMS map and pixel-audit links mark
 * start, each minute and end of content.
 */
package ru.valvonex.player.flow;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import ru.valvonex.constants.AppConfiguration;
import ru.valvonex.constants.GrootConstants;
import ru.valvonex.framework.media.exoplayer.LimitedBandwidthMeter;
import ru.valvonex.logging.L;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.PixelAudit;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoFull;
import ru.valvonex.models.content.Watermark;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.format.DashAdaptive;
import ru.valvonex.models.format.DashWidevineAdaptive;
import ru.valvonex.models.format.MediaFormat;
import ru.valvonex.models.groot.GrootPlayerData;
import ru.valvonex.models.player.settings.PlayerSettings;
import ru.valvonex.models.rpc.RpcContext;
import ru.valvonex.player.adapter.ExoPlayerAdapter;
import ru.valvonex.player.adapter.MediaAdapterController;
import ru.valvonex.player.adapter.MediaAdapterRegistry;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.adapter.RemotePlayerAdapterProvider;
import ru.valvonex.player.adv.AdvBlock;
import ru.valvonex.player.adv.MraidPlayer;
import ru.valvonex.player.adv.RpcAdvContextFactory;
import ru.valvonex.player.cast.RemoteDevice;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.player.error.DrmError;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.event.LoadCastVideoEvent;
import ru.valvonex.player.event.statistics.EventWatch;
import ru.valvonex.player.model.AppData;
import ru.valvonex.player.model.HolderSettingsProvider;
import ru.valvonex.player.model.InitData;
import ru.valvonex.player.model.PlaybackType;
import ru.valvonex.player.model.VideoInputData;
import ru.valvonex.player.model.VideoOutputData;
import ru.valvonex.player.session.PlaybackInfoProvider;
import ru.valvonex.player.session.PlaybackSessionController;
import ru.valvonex.player.session.PlaybackWatcher;
import ru.valvonex.player.settings.ContentSettingsController;
import ru.valvonex.player.statistics.AdvStatistics;
import ru.valvonex.player.statistics.DelayedFilterStatistics;
import ru.valvonex.player.statistics.VideoStatisticsImpl;
import ru.valvonex.player.statistics.tns.TnsTimer;
import ru.valvonex.player.statistics.tns.TnsVideoStatisticsImpl;
import ru.valvonex.player.timedtext.TimedTextController;
import ru.valvonex.statistics.VideoStatistics;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.Ticker;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.DateUtils;
import ru.valvonex.utils.NetworkUtils;
import ru.valvonex.utils.ReflectUtils;
import ru.valvonex.utils.StringUtils;

/**
 * Abstract base parameterised by the output data type exposed through PlaybackFlowController. It
 * registers itself as listener on the session, the adapter controller, the watcher and the remote
 * device controller, so many public methods are callbacks that copy the current session into a
 * local, null-check it and forward. Subclasses supply the RPC context, the user update, the ad
 * database factory and the ad context factory.
 */
public abstract class BasePlaybackFlowController<O extends VideoOutputData> implements Handler.Callback,
        PlaybackSessionController.ControllerListener,
        PlaybackInfoProvider.OnPlaybackStateChangedListener,
        Ticker.OnTickListener,
        PlayerSplashController.OnSplashListener,
        PlaybackSessionController.OnAdvEndedListener,
        PlaybackSessionController.OnAdvStartListener,
        PlaybackFlowController<O>,
        PlaybackSessionController.ReloadErrorListener,
        MediaAdapterController.ReloadVideoHandler,
        PlaybackSessionController.MediaPlayerErrorListener, PlaybackSessionController.OfflineFileBadFormatErrorListener {
    /**
     * Bundle keys written by saveStartTimeAndContinueWatch and read once by
     * readStartTimeAndContinueWatch, which removes them again so a later restore does not reapply
     * a stale position.
     */
    public static final String KEY_START_TIME = "start_time";
    public static final String KEY_CONTINUE_WATCH = "continue_watch";

    /**
     * Bundle key under which packExcludedMediaTypes stores media format classes and
     * unpackExcludedMediaTypes reads them back.
     */
    private static final String KEY_EXCLUDED_MEDIA_TYPES = "excluded_media_types";

    /**
     * Pixel-audit titles matched against PixelAudit.title in sendPixelAuditsIfNeeded: the start
     * title fires once per content, the end title once when credits are reached, the minute title
     * once per new minute of playback.
     */
    private static final String END_CONTENT_PX_AUDIT_TITLE = "end_content";
    private static final String MINUTE_CONTENT_PX_AUDIT_TITLE = "minute_content";
    /**
     * Appended to the sorted query parameters of each minute pixel link before hashing, so the
     * resulting sig parameter depends on both the parameters and this value.
     */
    private static final String PX_AUDIT_SECRET_KEY = "YOUR_PX_AUDIT_SECRET_KEY";
    private static final String START_VIDEO_PX_AUDIT_TITLE = "start_video_real";

    /**
     * Shared empty array used instead of null for collection and watch-else videos, so callers can
     * iterate or pass it to the model request without null checks.
     */
    private static final Video[] EMPTY_VIDEOS = new Video[0];

    private static final String METHOD_DRAG = "drag";
    private static final String METHOD_CLICK = "click";

    /**
     * Seek step in milliseconds for rewind and fastForward, and also the lower bound of
     * percent-based steps.
     */
    private static final int REWIND_MIN_DURATION = 10 * 1000;

    /**
     * Static counter shared by every instance: each model request increments it and passes it as
     * arg1, and handleMessage ignores replies whose arg1 differs, so only the most recent request
     * from any instance is honoured.
     */
    private static int sEventBusSenderId = 0;

    /**
     * Start position meaning unknown; it equals the unset value of mStartPosition, so
     * startPlayback then falls back to getStartTimeAndContinueWatch.
     */
    private static final int POSITION_UNDEFINED = -1;

    /**
     * Passed to the statistics objects created in createStatistics, so it must be set before
     * initializeData runs to reach them.
     */
    protected PlaybackFlowController.ActionsStatisticsListener mActionsStatisticsListener;

    /**
     * Non-null from initializeData until the next resetInitialized; resumeFromSuspend and
     * setPlayAfterInitialized use it to tell that data has arrived.
     */
    private VideoOutputData mInitializedData;

    /**
     * Current session, null between reset or stopPlayback and the next successful startPlayback;
     * methods read it into a local because callbacks and other calls may clear or replace the
     * field meanwhile.
     */
    private PlaybackSessionController mPlaybackSessionController;

    /**
     * One meter handed to every recreated MediaAdapterController and cleared at each
     * initializeData, so measurements start fresh for each content load.
     */
    private final LimitedBandwidthMeter mBandwidthMeter;

    /**
     * Created on the first initializeData after a reset and set to null by reset, so each content
     * load gets a new statistics object chosen by its player settings.
     */
    private VideoStatistics mStatistics;
    /**
     * TNS statistics and its timer are created once and reused across contents; later loads only
     * update the start position, and the timer is started only when the video carries a tns pixel
     * audit.
     */
    private TnsVideoStatisticsImpl mTnsStatistics;
    private TnsTimer mTnsTimer;

    protected Video mVideoForPlayer;
    private OfflineFile mOfflineFile;
    protected IContent mContent;
    protected VideoFull mVideoFull;
    /**
     * A positive value marks trailer playback; initializeData asserts it matches the reply and
     * handleMessage drops replies for another trailer id.
     */
    protected int mTrailerId;

    private Video[] mWatchElseVideos;
    private String mCollectionTitle;
    private boolean mIsCollection;
    /**
     * Videos of the collection being played; a non-empty array makes isCollection true, which
     * changes next/previous navigation and disables recommendations.
     */
    private Video[] mCollectionVideos = EMPTY_VIDEOS;

    /**
     * Taken from the groot context in initContent, 0 when there is none, and used when
     * getGrootContentContext builds a default context.
     */
    private int mRotatorId;
    private GrootContentContext mGrootContentContext;

    /**
     * One-shot start position in seconds from the model reply; startPlayback consumes it, resets
     * it to -1 and treats it as a continue-watch start, and getCurrentContentPosSec returns it
     * while no session exists.
     */
    private int mStartPosition = -1;

    /**
     * Media format classes excluded from every file selection and sent with each model request;
     * reload failures can grow it and reset clears it to null.
     */
    protected Class<? extends MediaFormat>[] mExcludedMediaTypes;

    /**
     * One-shot start time from InitData or a restored bundle, -1 when unset;
     * getStartTimeAndContinueWatch prefers it and then clears both fields.
     */
    private int mStartTime = -1;
    private boolean mContinueWatch;

    /**
     * Set when a stream is retried after its first failure; onPlay then reports that the stream
     * was found and clears it.
     */
    private boolean mIsSecondChance;

    /**
     * When true, startPlayback always builds a fresh session and starts it paused.
     */
    private boolean mNeedToStartPaused;

    /**
     * Chooses whether initializeData starts playback right away or only fires onInitialized and
     * waits for setPlayAfterInitialized(true).
     */
    private boolean mPlayAfterInitialized;

    /**
     * Time of the last online request in milliseconds; it is only logged when the reply arrives.
     */
    private long mLightServerRequestTime;

    protected PlayerSettings mPlayerSettings;

    /**
     * Toggled only through compareAndSet in suspend and resumeFromSuspend, so repeated suspend or
     * resume calls have no further effect.
     */
    private final AtomicBoolean mIsResumed = new AtomicBoolean(false);
    /**
     * Set by initializeVideo and cleared by destroy and handleDestroy; onPutCastVideo restarts
     * playback only while it is set.
     */
    private volatile boolean mIsActive;
    /**
     * Guards reset by resetInitialized on every new load: the first keeps onInitialized to one
     * call, the second keeps startPlaybackAfterInitialized to one start.
     */
    private final AtomicBoolean mIsOnInitializedFired = new AtomicBoolean(false);
    private final AtomicBoolean mInitializedStarted = new AtomicBoolean(false);
    /**
     * Computed in initializeData: true for offline playback, or when a VideoFull exists and the
     * content is a trailer, purchased, or has a free or purchased video.
     */
    private boolean mInitializedCanStart;
    protected VersionInfo mVersionInfo;

    /**
     * Retry bookkeeping for onVideoReloadFailed, keyed by whether the failing stream was adaptive:
     * no entry means no retry yet, true means one plain retry was made, false means adaptive
     * formats were already excluded. Example: an adaptive stream fails twice, is excluded, and the
     * next non-adaptive stream gets its own first retry under the false key.
     */
    private final Map<Boolean/*is adaptive*/, Boolean/*is already reloaded*/> mChances = new HashMap<Boolean, Boolean>();

    /**
     * Version and subsite numbers start at -1 as unset; getAppVersion uses the actual version when
     * positive, otherwise the base version, until an RPC context exists.
     */
    protected int mBaseAppVersion = -1;
    protected int mActualAppVersion = -1;
    protected int mActualSubsite = -1;
    protected int mCastAppVersion = -1;
    protected int mCastSubsiteId = -1;
    protected RpcContext mRpcContext;

    /**
     * Media
     */
    private MediaAdapterController mMediaAdapterController = null;
    /**
     * Volatile because it is replaced by initMediaPlayer and set to null by destroy; checked for
     * null before use after destroy.
     */
    private volatile TimedTextController mTimedTextController = null;

    /**
     * Splash
     */
    private PlayerSplashController.OnSplashListener mOnSplashListener;
    private PlayerSplashController mSplashController;

    /**
     * Adv
     */
    private MraidPlayer mMraidPlayer;
    private PlaybackSessionController.OnAdvStartListener mOnAdvStartListener;
    private PlaybackSessionController.OnAdvEndedListener mOnAdvEndedListener;

    /**
     * Listeners
     */
    private MediaPlayerProxy.OnBufferingUpdateListener mOnBufferingUpdateListener;
    private PlaybackFlowController.ContentSettingsListener mContentSettingsListener;
    private MediaPlayerProxy.PlaybackListener mPlaybackListener;
    private PlaybackSessionController.ControllerListener mControllerListener;
    private PlaybackSessionController.OnPlaybackStartedListener mOnPlaybackStartedListener;
    private PlaybackSessionController.OnPlayStateChangedListener mOnPlayStateChangedListener;
    private TimedTextController.OnTimedTextListener mOnTimedTextListener;
    private PlaybackFlowController.OnPlayListener<O> mOnPlayListener;
    private PlaybackFlowController.OnRefreshListener mOnRefreshListener;
    private PlaybackFlowController.OnErrorListener mOnErrorListener;
    private MediaPlayerProxy.OnVideoSizeUpdateListener mOnVideoSizeUpdateListener;

    private PlaybackWatcher.LoaderHandler mLoaderHandlerListener;
    /**
     * Recreated with the adapter controller by initMediaPlayer; reset and destroy detach the
     * session from it.
     */
    private PlaybackWatcher mPlaybackWatcher = null;

    private PlaybackFlowController.FlowWatchElseProviderFactory mWatchElseProviderFactory;
    private PlaybackFlowController.FlowEpisodesProviderFactory mEpisodesProviderFactory;
    private PlaybackFlowController.InstanceStateSaver mInstanceStateSaver;

    /**
     * Set by resetNeedToReload; while it is set, a resumed startPlayback restarts the existing
     * session instead of rebuilding it, and the flag is cleared after that one restart.
     */
    private boolean mNotNeedToReload;
    /**
     * Minute index of the last minute pixel sent; the initial -1 makes minute 0 fire on the first
     * content tick, and playContent resets it for new content.
     */
    private int mLastMinuteContentMarkTime = -1;

    private final Context mContext;

    /**
     * Second at which credits begin, taken from the chosen localization or the video; 0 makes the
     * end pixel fall back to one second before the duration.
     */
    protected int mCreditsBeginTime;

    private final RemotePlayerAdapterProvider mRemotePlayerAdapterProvider;
    private final RemoteDeviceController mRemoteDeviceController;

    /**
     * Keeps the watermark to the first onLoad with a session for the current content; reset clears
     * it.
     */
    private boolean mIsWatermarkShowed = false;

    protected final ContentSettingsController mContentSettingsController;

    /**
     * Both remote arguments may be null; isRemote and initPlaybackWatcher check for that. The
     * EventBus subscription made here lasts until handleDestroy unsubscribes, and routes model
     * replies to handleMessage.
     */
    public BasePlaybackFlowController(Context context,
                                      @Nullable RemotePlayerAdapterProvider remotePlayerAdapterProvider,
                                      @Nullable RemoteDeviceController remoteDeviceController) {
        L.l1("create", this);
        mContext = context;
        mRemotePlayerAdapterProvider = remotePlayerAdapterProvider;
        mRemoteDeviceController = remoteDeviceController;

        mContentSettingsController = new ContentSettingsController(MediaAdapterRegistry.getInstance(),
                mRemotePlayerAdapterProvider,
                mRemoteDeviceController);
        mBandwidthMeter = new LimitedBandwidthMeter();
        // Builds the adapter controller before the session exists so that a surface can be
        // attached early through setSurfaceView.
        initMediaPlayer();
        EventBus.getInst().subscribe(this);
    }

    @Override
    public void setActionsStatisticsListener(PlaybackFlowController.ActionsStatisticsListener listener) {
        mActionsStatisticsListener = listener;
    }

    /**
     * A null bundle is ignored. Values written here are read back once by restoreInstanceState and
     * then removed from the bundle.
     */
    public static void saveStartTimeAndContinueWatch(Bundle bundle, int startTime, boolean isContinueWatch) {
        L.l2(startTime, isContinueWatch, bundle);
        if (bundle != null) {
            bundle.putInt(KEY_START_TIME, startTime);
            bundle.putBoolean(KEY_CONTINUE_WATCH, isContinueWatch);
        }
    }

    /**
     * Packs the classes under KEY_EXCLUDED_MEDIA_TYPES; unpackExcludedMediaTypes reverses it with
     * an unchecked cast.
     */
    @SafeVarargs
    public static Bundle packExcludedMediaTypes(Class<? extends MediaFormat>... classes) {
        return ReflectUtils.packClasses(KEY_EXCLUDED_MEDIA_TYPES, classes);
    }

    /**
     * Remote only when a device controller was supplied and it currently reports a connected
     * device.
     */
    protected boolean isRemote() {
        return mRemoteDeviceController != null && mRemoteDeviceController.hasConnectedDevice();
    }

    /**
     * Order matters: the timed-text controller and the watcher are built on the adapter
     * controller, so it is created first. Runs from the constructor and again before each new
     * session in startPlayback, so every session gets fresh instances.
     */
    private void initMediaPlayer() {
        initMediaAdapterController();
        initTimedTextController();
        initPlaybackWatcher();
    }

    /**
     * Carries the current SurfaceView over to the new controller, destroying the old one first, so
     * recreating the adapter does not lose the surface the UI attached.
     */
    private void initMediaAdapterController() {
        final SurfaceView surfaceView;
        if (mMediaAdapterController != null) {
            surfaceView = mMediaAdapterController.getSurface();
            mMediaAdapterController.destroy();
        } else {
            surfaceView = null;
        }
        mMediaAdapterController = new MediaAdapterController(mContext, MediaAdapterRegistry.getInstance(), mBandwidthMeter,
                mRemotePlayerAdapterProvider,
                mRemoteDeviceController);
        if (surfaceView != null) {
            mMediaAdapterController.setSurface(surfaceView);
        }
        mMediaAdapterController.setReloadVideoHandler(this);
        mMediaAdapterController.setOnStateChangedListener(this);
        // Wraps the buffering update and replaces the stage with the session's current stage;
        // updates are dropped while no listener or no session exists.
        mMediaAdapterController.setOnBufferingUpdateListenerForActivity(new MediaPlayerProxy.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(int duration, int playPosition, PlaybackSessionController.SessionStage stage, boolean force) {
                L.l8(playPosition, stage, force);
                final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
                final MediaPlayerProxy.OnBufferingUpdateListener onBufferingUpdateListener = mOnBufferingUpdateListener;
                if (onBufferingUpdateListener != null && playbackSessionController != null) {
                    onBufferingUpdateListener.onBufferingUpdate(duration, playPosition, playbackSessionController.getSessionStage(), force);
                }
            }
        });
    }

    private void initTimedTextController() {
        if (mTimedTextController != null) {
            mTimedTextController.destroy();
        }
        // Forwards each subtitle cue to the UI listener if one is set; the lambda reads the field
        // on each call, so a listener set later still receives cues.
        mTimedTextController = new TimedTextController(mContext, mMediaAdapterController, (time, text) -> {
            L.l2(time, text);
            if (mOnTimedTextListener != null) {
                mOnTimedTextListener.onTimedText(time, text);
            }
        });
    }

    private void initPlaybackWatcher() {
        if (mPlaybackWatcher != null) {
            mPlaybackWatcher.destroy();
        }
        mPlaybackWatcher = new PlaybackWatcher(mMediaAdapterController, new PlaybackWatcher.LoaderHandler() {
            @Override
            public void showLoader() {
                // Showing the loader is suppressed for offline playback, while hiding is always
                // forwarded so a loader shown before switching offline still disappears.
                final PlaybackWatcher.LoaderHandler loaderHandler = mLoaderHandlerListener;
                L.l8(loaderHandler);
                if (loaderHandler != null && !isOffline()) {
                    loaderHandler.showLoader();
                }
            }

            @Override
            public void hideLoader() {
                final PlaybackWatcher.LoaderHandler loaderHandler = mLoaderHandlerListener;
                L.l8(loaderHandler);
                if (loaderHandler != null) {
                    loaderHandler.hideLoader();
                }
            }
        });
        // Re-registers this object on the new watcher and with the device controller each time the
        // watcher is rebuilt.
        mPlaybackWatcher.addOnTickListener(this);
        if (mRemoteDeviceController != null) {
            mRemoteDeviceController.addOnDeviceEventsListener(this);
        }
    }

    /**
     * Kept in a field so sessions built later by startPlayback receive it; also applied to the
     * current session if one exists.
     */
    @Override
    public void setMraidPlayer(MraidPlayer mraidPlayer) {
        mMraidPlayer = mraidPlayer;
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(mraidPlayer, playbackSessionController);
        if (playbackSessionController != null) {
            playbackSessionController.setMraidPlayer(mraidPlayer);
        }
    }

    @Override
    public void setOnBufferingUpdateListener(MediaPlayerProxy.OnBufferingUpdateListener listener) {
        L.l1(listener);
        mOnBufferingUpdateListener = listener;
    }

    @Override
    public void setContentSettingsListener(PlaybackFlowController.ContentSettingsListener listener) {
        L.l1(listener);
        mContentSettingsListener = listener;
    }

    @Override
    public void setPlaybackListener(MediaPlayerProxy.PlaybackListener listener) {
        L.l1(listener);
        mPlaybackListener = listener;
    }

    @Override
    public void setControllerListener(PlaybackSessionController.ControllerListener listener) {
        L.l1(listener);
        mControllerListener = listener;
    }

    @Override
    public void setOnPlaybackStartedListener(PlaybackSessionController.OnPlaybackStartedListener listener) {
        L.l1(listener);
        mOnPlaybackStartedListener = listener;
    }

    @Override
    public void setOnPlayStateChangedListener(PlaybackSessionController.OnPlayStateChangedListener listener) {
        L.l1(listener);
        mOnPlayStateChangedListener = listener;
    }

    @Override
    public void setOnPlayListener(PlaybackFlowController.OnPlayListener<O> listener) {
        L.l1(listener);
        mOnPlayListener = listener;
    }

    @Override
    public void setOnRefreshListener(PlaybackFlowController.OnRefreshListener listener) {
        L.l1(listener);
        mOnRefreshListener = listener;
    }

    @Override
    public void setOnErrorListener(PlaybackFlowController.OnErrorListener onErrorListener) {
        L.l1(onErrorListener);
        mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnTimedTextListener(TimedTextController.OnTimedTextListener listener) {
        L.l1(listener);
        mOnTimedTextListener = listener;
    }

    @Override
    public void setLoaderHandlerListener(PlaybackWatcher.LoaderHandler loaderHandler) {
        L.l1(loaderHandler);
        mLoaderHandlerListener = loaderHandler;
    }

    @Override
    public void setEpisodesProviderFactory(PlaybackFlowController.FlowEpisodesProviderFactory factory) {
        L.l1(factory);
        mEpisodesProviderFactory = factory;
    }

    @Override
    public void setWatchElseProviderFactory(PlaybackFlowController.FlowWatchElseProviderFactory factory) {
        L.l1(factory);
        mWatchElseProviderFactory = factory;
    }

    @Override
    public void setOnSplashListener(PlayerSplashController.OnSplashListener onSplashListener) {
        L.l1(onSplashListener);
        mOnSplashListener = onSplashListener;
    }

    @Override
    public void setOnAdvStartListener(PlaybackSessionController.OnAdvStartListener listener) {
        L.l1(listener);
        mOnAdvStartListener = listener;
    }

    @Override
    public void setOnAdvEndedListener(PlaybackSessionController.OnAdvEndedListener listener) {
        L.l1(listener);
        mOnAdvEndedListener = listener;
    }

    @Override
    public void setOnVideoSizeUpdateListener(MediaPlayerProxy.OnVideoSizeUpdateListener listener) {
        L.l1(listener);
        mOnVideoSizeUpdateListener = listener;
    }

    @Override
    public void setNeedToStartPaused(boolean needToStartPaused) {
        L.l1(needToStartPaused);
        mNeedToStartPaused = needToStartPaused;
    }

    /**
     * Counts the click against the current ad and its block type and skips the ad when it is
     * marked closeAct; the go-to-site event is sent even when there is no session or ad. Reads
     * mVideoForPlayer, so a video must be set when a session has an ad.
     */
    @Override
    public void handleAdvClick() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(playbackSessionController);
        if (playbackSessionController != null) {
            final AdvBlock advBlock = playbackSessionController.getAdvBlock();
            if (advBlock != null) {
                final Adv adv = playbackSessionController.getCurrentAdv();
                if (adv != null) {
                    adv.advStatistics.sendAdvClicked(mVideoForPlayer.getId(), advBlock.getAdvList().blockType, adv);
                    if (adv.closeAct) {
                        playbackSessionController.skipCurrentAdv();
                    }
                }
            }
        }
        sendAdvGoToSiteClickEvent();
    }

    /**
     * Falls back to the ad's own link when the given link is empty and posts it to the view layer
     * only if still non-empty. resetNeedToReload makes the next resume continue the existing
     * session instead of rebuilding it, then the click is counted like handleAdvClick.
     */
    @Override
    public void goToCurrentAdvOwner(String link) {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(playbackSessionController);
        if (playbackSessionController != null) {
            final Adv adv = playbackSessionController.getCurrentAdv();
            if (adv != null) {
                if (TextUtils.isEmpty(link)) {
                    link = adv.link;
                }
                if (!TextUtils.isEmpty(link)) {
                    EventBus.getInst().sendViewMessage(142608, link);
                }
            }
            resetNeedToReload();
            handleAdvClick();
        }
    }

    /**
     * Stops the session, tears down the media objects, clears the active flag and unsubscribes
     * from EventBus; after this the instance does not receive model replies again.
     */
    @Override
    public void handleDestroy() {
        L.l1("destroy flow");
        stopPlayback();
        destroy();
        mIsActive = false;
        EventBus.getInst().unsubscribe(this);
    }

    /**
     * Relays ad start and end from the session to the UI listeners, reading each listener once so
     * a concurrent change cannot null it mid-call.
     */
    @Override
    public void onAdvStart(Adv adv) {
        final PlaybackSessionController.OnAdvStartListener onAdvStartListener = mOnAdvStartListener;
        L.l1(adv, onAdvStartListener);
        if (onAdvStartListener != null) {
            onAdvStartListener.onAdvStart(adv);
        }
    }

    @Override
    public void onAdvEnded(Adv adv) {
        final PlaybackSessionController.OnAdvEndedListener onAdvEndedListener = mOnAdvEndedListener;
        L.l1(adv, onAdvEndedListener);
        if (onAdvEndedListener != null) {
            onAdvEndedListener.onAdvEnded(adv);
        }
    }

    /**
     * See mNotNeedToReload: the next resumed startPlayback keeps the existing session once.
     */
    @Override
    public void resetNeedToReload() {
        L.l1("reset reload");
        mNotNeedToReload = true;
    }

    /**
     * Picks the start: a pending mStartTime with its continue flag, else the session's content
     * position without continue, else 0. Both pending fields are cleared so the value applies
     * once. A time at or past the video duration restarts from 0, e.g. mStartTime 5400 with
     * duration 5400 yields (0, false).
     */
    private Pair<Integer /* Start time */, Boolean /* Continue watch */> getStartTimeAndContinueWatch() {
        L.l2(mStartTime, mContinueWatch);
        int time;
        boolean continueWatch;
        if (mStartTime >= 0) {
            time = mStartTime;
            continueWatch = mContinueWatch;
        } else if (mPlaybackSessionController != null) {
            time = mPlaybackSessionController.getContentPosition();
            continueWatch = false;
        } else {
            time = 0;
            continueWatch = false;
        }
        mStartTime = -1;
        mContinueWatch = false;
        if (mVideoFull != null && time >= mVideoFull.duration) {
            time = 0;
            continueWatch = false;
        }
        L.dTag("Back", "Start time: ", time, ", continue watch: ", continueWatch);
        L.l2(time, continueWatch);
        return new Pair<>(time, continueWatch);
    }

    /**
     * Only a non-null bundle triggers anything: the settings listener is re-notified with the
     * current VideoFull and the saved start time becomes pending for the next startPlayback.
     */
    @Override
    public void restoreInstanceState(Bundle bundle) {
        L.l1(bundle, mVideoFull);
        if (bundle != null) {
            processVideoFull(mVideoFull);
            readStartTimeAndContinueWatch(bundle);
        }
    }

    /**
     * Resets any previous session and state, re-arms the start and end pixels, and copies
     * everything from InitData. Analytics params are set before the view and loaded events so
     * those events carry the new content id.
     */
    @Override
    public void initContent(InitData initData) {
        L.l1(initData);
        reset();
        mNeedSendPixel = true;
        mNeedSendStartPixel = true;

        mContent = initData.getContent();
        mVideoForPlayer = initData.getVideoForPlay();
        mStartTime = initData.getStartTime();
        mContinueWatch = initData.isContinueWatch();

        mBaseAppVersion = initData.getBaseAppVersion();
        mCastAppVersion = initData.getCastAppVersion();
        mCastSubsiteId = initData.getCastSubsiteId();

        mActualAppVersion = initData.getActualAppVersion();
        mActualSubsite = initData.getActualSubsite();
        mTrailerId = initData.getTrailerId();
        mCollectionVideos = initData.getCollectionVideos();
        mCollectionTitle = initData.getCollectionTitle();
        // A collection is any non-empty collection array; an empty or null array means
        // single-content playback.
        mIsCollection = !ArrayUtils.isEmpty(mCollectionVideos);
        mGrootContentContext = initData.getGrootContentContext();
        mRotatorId = mGrootContentContext == null ? 0 : mGrootContentContext.rotatorId;

        // Offline playback needs a video to play, so its absence with an offline file fails the
        // assertion.
        mOfflineFile = initData.getOfflineFile();
        if (mOfflineFile != null) {
            Assert.assertNotNull(mVideoForPlayer);
        }

        setGrootContentParams();
        sendPlayerViewEvent();
        sendPlayerLoadedEvent();
        L.l2(mStartTime, mContinueWatch, mTrailerId, mOfflineFile, mContent, mBaseAppVersion);
    }

    /**
     * Overridable hook; the base version only re-publishes available settings, and a null argument
     * gives the listener empty localization, subtitle and quality lists.
     */
    protected void processVideoFull(VideoFull videoFull) {
        L.l2(videoFull);
        fireOnContentSettings(videoFull);
    }

    /**
     * Missing keys yield -1 and false; the keys are removed afterwards so the same bundle cannot
     * set the start time twice.
     */
    private void readStartTimeAndContinueWatch(Bundle bundle) {
        mStartTime = bundle.getInt(KEY_START_TIME, -1);
        mContinueWatch = bundle.getBoolean(KEY_CONTINUE_WATCH);
        L.l2(mStartTime, mContinueWatch, bundle);
        bundle.remove(KEY_START_TIME);
        bundle.remove(KEY_CONTINUE_WATCH);
    }

    /**
     * Saves only with a bundle and a live session. A position of 0 is not written, so restoring
     * then falls back to the normal start rules. mInstanceStateSaver must have been set, since it
     * is used unconditionally here.
     */
    @Override
    public void saveInstanceState(Bundle bundle) {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(bundle, playbackSessionController);
        if (bundle != null && playbackSessionController != null) {
            final int contentPosition = playbackSessionController.getContentPosition();
            L.l2(contentPosition);
            if (contentPosition > 0) {
                saveStartTimeAndContinueWatch(bundle, contentPosition, false);
            }
            mInstanceStateSaver.saveContent(bundle, mContent);
            mInstanceStateSaver.saveVideoForPlayer(bundle, mVideoForPlayer);
            mInstanceStateSaver.saveOfflineFile(bundle, mOfflineFile);
        }
    }

    /**
     * A true argument suspends and false resumes.
     */
    @Override
    public void setSuspendedState(boolean resume) {
        L.l1(resume);
        if (resume) {
            suspend();
        } else {
            resumeFromSuspend();
        }
    }

    /**
     * Acts only on the false-to-true transition of mIsResumed. With no session yet but loaded data
     * and a VideoFull, playback starts unpaused now; otherwise the existing session leaves
     * suspension.
     */
    private void resumeFromSuspend() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l2("resume", mIsResumed.get(), playbackSessionController, mInitializedData, mVideoFull);
        if (mIsResumed.compareAndSet(false, true)) {
            if (playbackSessionController == null) {
                if (mInitializedData != null && mVideoFull != null) {
                    startPlayback(false);
                }
            } else {
                playbackSessionController.setSuspended(false);
                // When the session stays paused after leaving suspension, the loader is hidden
                // explicitly.
                if (playbackSessionController.isPaused()) {
                    final PlaybackWatcher.LoaderHandler loaderHandler = mLoaderHandlerListener;
                    if (loaderHandler != null) {
                        loaderHandler.hideLoader();
                    }
                }
            }
        }
    }

    /**
     * Acts only on the true-to-false transition of mIsResumed; with no session the flag still
     * flips, so a later resume can start playback.
     */
    private void suspend() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l2("suspend", mIsResumed.get(), playbackSessionController);
        if (mIsResumed.compareAndSet(true, false) && playbackSessionController != null) {
            playbackSessionController.setSuspended(true);
        }
    }

    /**
     * Destroys the session, then the adapter controller and its thread via quit, the watcher and
     * timed text. New media objects are only created again by initMediaPlayer in startPlayback.
     */
    @Override
    public void destroy() {
        L.l1("destroy");
        if (mPlaybackSessionController != null) {
            mPlaybackSessionController.destroy();
            mPlaybackSessionController = null;
        }
        mIsActive = false;
        mMediaAdapterController.destroy();
        mMediaAdapterController.quit();
        mPlaybackWatcher.setSessionController(null);
        mPlaybackWatcher.destroy();
        if (mTnsTimer != null) {
            mTnsTimer.stop();
        }
        if (mTimedTextController != null) {
            mTimedTextController.destroy();
        }
        mTimedTextController = null;
    }

    /**
     * When the fake-buffering filter is disabled the plain implementation is used; otherwise
     * DelayedFilterStatistics, which also receives the remote device controller.
     */
    protected VideoStatistics createStatistics(boolean isOffline, boolean disableFakeBufsFilter) {
        L.l2(isOffline, disableFakeBufsFilter);
        final IAdvDatabase.Factory factory = getDatabaseFactory();
        return disableFakeBufsFilter ?
                new VideoStatisticsImpl(factory, mActionsStatisticsListener) : new DelayedFilterStatistics(factory, mActionsStatisticsListener, mRemoteDeviceController);
    }

    /**
     * Called with the model reply or, offline, directly from initializeOffline. It copies the
     * reply into fields, settles player settings and statistics, publishes analytics params,
     * computes mInitializedCanStart and then either starts playback or only notifies the UI.
     */
    protected void initializeData(@NonNull VideoOutputData initData, int startPosition) {
        L.l1(initData, startPosition);
        Assert.assertEquals(mTrailerId, initData.TrailerId);

        // Clears bandwidth history so estimates from a previous content do not carry over.
        mBandwidthMeter.clear();
        mContent = initData.Content;
        mVideoForPlayer = initData.VideoForPlayer;
        mOfflineFile = initData.OfflineFile;
        mVideoFull = initData.VideoFull;
        mWatchElseVideos = initData.WatchElseVideos;
        mStartPosition = startPosition;
        mExcludedMediaTypes = initData.ExcludedMediaTypes;

        mRpcContext = initData.RpcContext;
        Assert.assertNotNull(mRpcContext);

        // A positive actual subsite overrides the one in the current version info.
        if (mRpcContext.versionInfo != null && mActualSubsite > 0) {
            mRpcContext.versionInfo.subsite_id = mActualSubsite;
        }

        mVersionInfo = initData.VersionInfo;
        // Offline playback builds local player settings and writes them back into the version
        // info, so the rest of the code reads settings from the same place in both modes.
        if (isOffline()) {
            mPlayerSettings = new PlayerSettings(true);
            mVersionInfo.PlayerSettings = mPlayerSettings;
        } else {
            Log.d(getClass().getName(), "initializeData: lightServerAnswerTime: " + mLightServerRequestTime);
            mPlayerSettings = initData.VersionInfo.PlayerSettings;
        }

        // Created only once per reset, using this load's settings to choose the filtered or plain
        // implementation.
        if (mStatistics == null) {
            mStatistics = createStatistics(isOffline(), mPlayerSettings.DisableFakeBufsFilter);
        }
        createTnsVideoStatistics();
        mRpcContext.versionInfo = initData.VersionInfo;
        // Writes the subsite into the static params map read by every later analytics event.
        PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.put("subsite_id", mVersionInfo.subsite_id);
        setGrootWatchParams();

        sendPlayerLaunchedEvent();
        L.l2(mContent);
        L.l2(mOfflineFile);
        L.l2(mVideoFull);
        L.l2(mStartPosition);
        L.l2(Arrays.toString(mExcludedMediaTypes));
        L.l2(mVersionInfo);
        L.l2(mPlayerSettings);
        Assert.assertNotNull("mVersionInfo == null : 4028818A54528A4B01545324B0940014", mVersionInfo);
        // Example: an online paid film that is not purchased and has no free video gives false, so
        // onInitialized is fired but startPlaybackAfterInitialized starts nothing.
        mInitializedCanStart = isOffline() || initData.VideoFull != null &&
                (isTrailer() || initData.Content.isPurchased() || initData.VideoForPlayer.hasFree() || initData.VideoForPlayer.isPurchased());
        mInitializedData = initData;
        if (initData.VideoFull != null) {
            EventBus.getInst().sendModelMessage(6144, new Pair<>(initData.VideoFull.watchid, getAppVersion()));
        }
        processVideoFull(mVideoFull);

        L.l2(mPlayAfterInitialized, mInitializedCanStart);
        // With play requested, startPlaybackAfterInitialized also fires onInitialized; otherwise
        // only onInitialized is fired and playback waits for setPlayAfterInitialized(true).
        if (mPlayAfterInitialized) {
            startPlaybackAfterInitialized(mInitializedData);
        } else {
            fireOnInitialized(mInitializedData);
        }
        // Rebinds the groot context to the current video so later events refer to it.
        final GrootContentContext grootContentContext = getGrootContentContext();
        if (grootContentContext != null) {
            mGrootContentContext = grootContentContext.getWithNewContent(mVideoForPlayer);
        }
    }

    /**
     * A pending mStartTime of -1 counts as position 0. The first call creates statistics and a
     * timer on the main looper; later calls only move the start position.
     */
    private void createTnsVideoStatistics() {
        final int startVideoPosition = mStartTime == -1 ? 0 : mStartTime;
        final IAdvDatabase.Factory factory = getDatabaseFactory();
        if (mTnsStatistics == null) {
            final PixelAudit[] pixelAudits = mVideoFull != null ? mVideoFull.pixelAudits : null;
            mTnsStatistics = new TnsVideoStatisticsImpl(factory, pixelAudits, startVideoPosition);
            mTnsTimer = new TnsTimer(mTnsStatistics, new Handler(Looper.getMainLooper()));
        } else {
            mTnsStatistics.setStartVideoPosition(startVideoPosition);
        }
    }

    /**
     * The CAS keeps this to one notification per load until resetInitialized clears the flag. The
     * UI receives the playback type, the episodes provider and the next video for the end screen,
     * followed by a title refresh.
     */
    private void fireOnInitialized(@NonNull VideoOutputData initializedData) {
        L.l2(mIsOnInitializedFired.get(), mOnPlayListener);
        if (mIsOnInitializedFired.compareAndSet(false, true)) {
            if (mOnPlayListener != null) {
                final InitializedContentData data = new InitializedContentData(
                        initializedData,
                        mInitializedCanStart,
                        getGrootPlayerSource(),
                        getWatchElseVideos(),
                        getGrootContentContext(),
                        isRemote(),
                        mCollectionTitle,
                        getPlaybackType(isOffline(), isTrailer(), isSerial(), isCollection()),
                        getEpisodesProvider(initializedData),
                        getNextContentForEndscreen(),
                        isOffline());
                mOnPlayListener.onInitialize(data);
            }
            if (mOnRefreshListener != null) {
                mOnRefreshListener.onTitleRefresh(mContent, mVideoForPlayer);
            }
        }
    }

    private Video getNextContentForEndscreen() {
        return getNextContent();
    }

    /**
     * Uses the app version from the reply's RPC context, taking remote playback into account.
     */
    private EpisodesBlockHolder getEpisodesProvider(@NonNull VideoOutputData initializedData) {
        return getEpisodesProvider(initializedData.Content, initializedData.VideoForPlayer, initializedData.RpcContext.getAppVersion(isRemote()));
    }

    /**
     * Returns null without a factory; offline playback asks for the offline provider, which needs
     * no video or app version.
     */
    @Nullable
    protected EpisodesBlockHolder getEpisodesProvider(final IContent content, final Video videoForPlayer, final int appVersion) {
        if (mEpisodesProviderFactory == null) {
            return null;
        } else if (isOffline()) {
            return mEpisodesProviderFactory.getOfflineEpisodesProvider(content);
        } else {
            return mEpisodesProviderFactory.getEpisodesProvider(content, videoForPlayer, appVersion);
        }
    }

    /**
     * If data has already arrived, playback starts at once; otherwise the flag is stored and
     * initializeData starts playback when the reply comes.
     */
    @Override
    public void setPlayAfterInitialized(boolean playAfterInitialized) {
        final VideoOutputData initializedData = mInitializedData;
        L.l1(playAfterInitialized, mPlayAfterInitialized, initializedData);
        mPlayAfterInitialized = playAfterInitialized;
        if (playAfterInitialized && initializedData != null) {
            startPlaybackAfterInitialized(initializedData);
        }
    }

    @Override
    public void saveOfflineContentWatched() {
        if (mPlaybackSessionController != null) {
            mPlaybackSessionController.saveOfflineContentWatched();
        }
    }

    /**
     * The CAS limits this to one start per load. The UI is notified either way, but playback and
     * the watch event happen only when mInitializedCanStart allows.
     */
    private void startPlaybackAfterInitialized(VideoOutputData initializedData) {
        L.l2(mInitializedStarted.get(), mInitializedCanStart, mNeedToStartPaused, initializedData);
        Assert.assertNotNull(initializedData);
        if (initializedData != null && mInitializedStarted.compareAndSet(false, true)) {
            fireOnInitialized(initializedData);

            if (mInitializedCanStart) {
                startPlayback(mNeedToStartPaused);
                sendWatchEvent(initializedData);
            }
        }
    }

    /**
     * Handles a stream that could not be loaded. Offline it fails an assertion. A DRM error
     * retries with the failing format excluded. Other errors get one plain retry per adaptiveness,
     * then one retry without adaptive formats, before the error listener is told.
     */
    @Override
    public <E extends MediaFormat> void onVideoReloadFailed(final int page,
                                                            final VersionInfo versionInfo,
                                                            final PlayerError error,
                                                            final MediaFormat mediaFormat) {
        L.l1(error, mediaFormat);

        L.dTag("Error", "Video reload attempts limit exceeded");
        if (isOffline()) {
            Assert.assertTrue("Could not play offline file: " + error.toString(), false);
        } else if (error instanceof DrmError) {
            Class<? extends MediaFormat>[] needToExclude = null;
            Class<MediaFormat>[] types = null;
            final Class<? extends MediaFormat> mediaType = mediaFormat == null ? null : mediaFormat.getClass();
            if (mediaType != null) {
                types = new Class[]{mediaType};
            }
            // Builds the union of already excluded formats and the failing format's class; e.g.
            // excluded {A} and failing format B give {A, B}.
            if (!ArrayUtils.isEmpty(mExcludedMediaTypes) || !ArrayUtils.isEmpty(types)) {
                final Collection<Class<? extends MediaFormat>> mediaTypes = new HashSet<Class<? extends MediaFormat>>();
                if (!ArrayUtils.isEmpty(mExcludedMediaTypes)) {
                    Collections.addAll(mediaTypes, mExcludedMediaTypes);
                }
                if (!ArrayUtils.isEmpty(types)) {
                    Collections.addAll(mediaTypes, types);
                }
                needToExclude = mediaTypes.toArray(new Class[mediaTypes.size()]);
            }
            // With nothing to exclude the load restarts from the start position; otherwise it
            // resumes from the current content second, or the start position if nothing has
            // played.
            if (needToExclude == null || needToExclude.length == 0) {
                initializeVideo(mStartPosition, false);
            } else {
                int position = getCurrentContentPosSec();
                if (position <= 0) {
                    position = mStartPosition;
                }
                initializeVideo(position, false, needToExclude);
            }
            return;
        } else {
            final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
            if (playbackSessionController != null) {
                final VideoUrl videoUrl = playbackSessionController.getVideoUrl();
                final boolean isAdaptive = MediaFormat.isAdaptive(videoUrl.contentFormat);
                final Boolean isReloaded = mChances.get(isAdaptive);
                // Both reloads resume from the position reached, as the DRM retry does, or from
                // the start position when nothing has played yet.
                final int reached = playbackSessionController.getContentPosition();
                final int position = reached > 0 ? reached : mStartPosition;
                // First failure for this adaptiveness: records a not-found stream, marks the
                // retry, and reloads with the same exclusions so onPlay can later report the
                // stream as found.
                if (isReloaded == null) {
                    mStatistics.sendError(mRpcContext, mVideoForPlayer, videoUrl.url, PlayerError.TYPE_STREAM_NOT_FOUND.Text, 0, isRemote());
                    mChances.put(isAdaptive, true);
                    mIsSecondChance = true;
                    initializeVideo(position, true, mExcludedMediaTypes);
                    return;
                } else if (isReloaded && isAdaptive) {
                    mIsSecondChance = false;
                    final Collection<Class<? extends MediaFormat>> mediaTypes = new HashSet<Class<? extends MediaFormat>>();
                    if (mExcludedMediaTypes != null) {
                        Collections.addAll(mediaTypes, mExcludedMediaTypes);
                    }
                    Collections.addAll(mediaTypes, DashAdaptive.class, DashWidevineAdaptive.class);
                    mExcludedMediaTypes = mediaTypes.toArray(new Class[mediaTypes.size()]);
                    mChances.put(isAdaptive, false);
                    initializeVideo(position, false, mExcludedMediaTypes);
                    return;
                }
            }
            // No retry left: the retry state is cleared so a later load starts counting afresh,
            // and the failure falls through to the error listener.
            mIsSecondChance = false;
            mChances.clear();
        }
        if (mOnErrorListener != null) {
            mOnErrorListener.onReloadVideoError(page, versionInfo, mContent, error, isOffline());
        }
    }

    /**
     * Completes the second-chance bookkeeping: after a retried stream starts, one found-stream
     * record is sent and the flag is cleared.
     */
    @Override
    public void onPlay() {
        if (mIsSecondChance && mPlaybackSessionController != null) {
            mIsSecondChance = false;
            final VideoUrl videoUrl = mPlaybackSessionController.getVideoUrl();
            mStatistics.sendError(mRpcContext, mVideoForPlayer, videoUrl.url, PlayerError.TYPE_STREAM_FOUND.Text, 0, isRemote());
        }
    }

    /**
     * Reloads with the start undefined, so startPlayback uses the pending start time or the last
     * session position.
     */
    @Override
    public void handleReloadVideo() {
        L.l1("reload");
        initializeVideo(POSITION_UNDEFINED, false);
    }

    @Override
    public void onMediaPlayerError(PlayerError error) {
        final PlaybackFlowController.OnErrorListener onErrorListener = mOnErrorListener;
        L.l1(error, onErrorListener);
        if (onErrorListener != null) {
            onErrorListener.onMediaPlayerError(mContent, error, isOffline());
        }
    }

    @Override
    public void onOfflineFileBadFormatError(PlayerError error) {
        final PlaybackFlowController.OnErrorListener onErrorListener = mOnErrorListener;
        L.l1(error, onErrorListener);
        if (onErrorListener != null) {
            onErrorListener.onOfflineFileBadFormatError(mOfflineFile);
        }
    }

    @Override
    public void setInstanceStateSaver(PlaybackFlowController.InstanceStateSaver instanceStateSaver) {
        mInstanceStateSaver = instanceStateSaver;
    }

    /**
     * Serial means neither collection nor trailer, and the content is not a plain video or is a
     * video from a compilation. Requires mContent to be set.
     */
    protected boolean isSerial() {
        return !isCollection() && !isTrailer() && (!mContent.isVideo() || mContent.isVideoFromCompilation());
    }

    /**
     * Builds the watch statistics event from the current RPC and groot contexts; the quality is
     * filled in only when a session with a video URL exists.
     */
    private void sendWatchEvent(VideoOutputData initData) {
        L.l2("send watch");
        final EventWatch watch = new EventWatch();
        watch.rpcContext = mRpcContext;
        watch.grootContext = getGrootContentContext();
        watch.isTrailer = initData.isTrailer();
        watch.trailerId = initData.TrailerId;
        watch.isOnline = !isOffline();
        watch.page = "player";
        watch.endscreenVariant = mVersionInfo.endscreen_variant;
        watch.seriesEndscreenVariant = mVersionInfo.series_endscreen_variant;
        watch.endscreenType = isSerial() ? "next_series" : "next_single_content";
        if (mPlaybackSessionController != null) {
            final VideoUrl videoUrl = mPlaybackSessionController.getVideoUrl();
            if (videoUrl != null) {
                watch.quality = videoUrl.contentFormat;
            }
        }
        EventBus.getInst().sendModelMessage(18500, watch);
    }

    /**
     * Starts a load: marks the flow active, clears the one-shot init guards and prepares the RPC
     * context. Offline loads complete synchronously through initializeOffline. Online loads need
     * network and send a tagged request whose reply arrives in handleMessage.
     */
    @SafeVarargs
    private final void initializeVideo(int startPosition, boolean isSecondChance, Class<? extends MediaFormat>... needToExclude) {
        L.l2();
        mIsActive = true;
        resetInitialized();
        // A fresh RPC context is created after reset, with the positive actual subsite applied; an
        // existing one only gets its user data refreshed by the subclass.
        if (mRpcContext == null) {
            mRpcContext = createRpcContext(isOffline());
            if (mRpcContext.versionInfo != null && mActualSubsite > 0) {
                mRpcContext.versionInfo.subsite_id = mActualSubsite;
            }
        } else {
            updateUser(mRpcContext);
        }
        if (isOffline()) {
            initializeOffline(startPosition);
        } else {
            if (NetworkUtils.isNetworkConnected(mContext)) {
                // The exclusions are stored only on the online path, so offline loads keep the
                // previous value.
                mExcludedMediaTypes = needToExclude;
                mLightServerRequestTime = System.currentTimeMillis();
                Assert.assertNotNull(mRpcContext);
                // episodes are requested only for serials
                final PlaybackFlowController.FlowEpisodesProviderFactory providerFactory = isSerial() ? mEpisodesProviderFactory : null;
                // For collections the request carries the other collection videos, without the one
                // being played.
                final Video[] collectionVideos = isCollection() ? getCollectionOtherVideos() : EMPTY_VIDEOS;
                // The new id makes any reply to an earlier request ignored in handleMessage.
                sEventBusSenderId++;
                EventBus.getInst().sendModelMessage(3001, sEventBusSenderId, startPosition,
                        new VideoInputData(mRpcContext, mContent, mVideoForPlayer, mOfflineFile, mTrailerId, providerFactory, mWatchElseProviderFactory,
                                collectionVideos, needToExclude, isNeedLoadRecommendation(), isRemote(), isSecondChance));
            } else if (mOnErrorListener != null) {
                mOnErrorListener.onVideoInitializingFailed(null, "network error");
            }
        }
    }

    /**
     * Builds the reply locally from the downloaded file: the watch id comes from the file, while
     * version info and app version are filled from it only when missing. The VideoFull is derived
     * from the file with every media file marked local, then initializeData runs directly.
     */
    private void initializeOffline(int startPosition) {
        L.l2(startPosition);
        // Offline flow update required subsite_id, version, actual app version, watchid
        mRpcContext.watchid = mOfflineFile.localRpcContext.watchid;
        if (mRpcContext.versionInfo == null) {
            mRpcContext.versionInfo = mOfflineFile.localRpcContext.versionInfo;
        }
        if (mRpcContext.actualAppVersion <= 0) {
            mRpcContext.actualAppVersion = mOfflineFile.localRpcContext.actualAppVersion;
        }
        mRpcContext.actualSubsiteId = mRpcContext.versionInfo.subsite_id;
        mVideoFull = new VideoFull(mOfflineFile);
        for (int index = 0; index < mVideoFull.files.length; ++index) {
            mVideoFull.files[index].isLocal = true;
        }
        Video[] watchElseVideos = EMPTY_VIDEOS;
        // Watch-else videos for offline playback come from the offline provider and are loaded
        // synchronously here.
        if (mWatchElseProviderFactory != null) {
            final WatchElseProvider offlineWatchElseProvider = mWatchElseProviderFactory.getOfflineWatchElseProvider(mContent);
            offlineWatchElseProvider.loadWatchElse();
            watchElseVideos = offlineWatchElseProvider.getWatchElse();
        }
        mVersionInfo = mRpcContext.versionInfo;
        Assert.assertNotNull(mContent);
        final VideoOutputData initData = new VideoOutputData(mRpcContext, mVersionInfo, mContent, mVideoForPlayer, mOfflineFile,
                mTrailerId, mVideoFull, watchElseVideos, mExcludedMediaTypes, mOfflineFile.properties);
        EventBus.getInst().sendViewMessage(18307, mOfflineFile);
        initializeData(initData, startPosition);
    }

    /**
     * reset clears the exclusions first, so getExcludedMediaTypes passes null and the load starts
     * with every format allowed.
     */
    @Override
    public void initialize() {
        L.l1();
        reset();
        initializeVideo(POSITION_UNDEFINED, false, getExcludedMediaTypes());
    }

    /**
     * Loads only when content is known and no reply has been applied since the last reset.
     */
    @Override
    public void initializeIfNeeded() {
        if (mInitializedData == null && mContent != null) {
            initialize();
        }
    }

    /**
     * Reloads keeping the current exclusions and the current content second, or mStartPosition
     * while there is no session.
     */
    @Override
    public void reInitializeFromCurrentPosition() {
        initializeVideo(getCurrentContentPosSec(), false, getExcludedMediaTypes());
    }

    /**
     * Detaches the session from the field and the watcher before stopping it, so callbacks during
     * shutdown see no session. Clears the VideoFull, RPC context, statistics and retry state, and
     * notifies listeners with null settings; content and video fields are kept.
     */
    @Override
    public void reset() {
        L.l1();
        resetInitialized();
        mExcludedMediaTypes = null;
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        mPlaybackSessionController = null;
        mPlaybackWatcher.setSessionController(null);
        if (playbackSessionController != null) {
            playbackSessionController.stop();
            playbackSessionController.destroy();
        }
        mVideoFull = null;
        processVideoFull(null);
        mRpcContext = null;
        mStatistics = null;
        mChances.clear();
        mIsSecondChance = false;
        mIsWatermarkShowed = false;
    }

    /**
     * Clearing these lets the next reply fire onInitialized and start playback again.
     */
    private void resetInitialized() {
        mInitializedData = null;
        mInitializedStarted.set(false);
        mIsOnInitializedFired.set(false);
    }

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        L.l1(surfaceView);
        mMediaAdapterController.setSurface(surfaceView);
    }

    /**
     * Requires a loaded VideoFull. A new session is built when starting paused, when resuming
     * without a pending keep request, or when none exists; otherwise the existing session is just
     * restarted.
     */
    private void startPlayback(boolean startPaused) {
        L.l2(startPaused);
        if (isTnsPixelAuditExists(mVideoFull.pixelAudits)) {
            mTnsTimer.start();
        }
        PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        if (startPaused || mIsResumed.get() && !mNotNeedToReload || playbackSessionController == null) {
            mPlaybackSessionController = null;
            if (playbackSessionController != null) {
                playbackSessionController.stop();
                playbackSessionController.destroy();
            }
            // Hook with an empty body here; subclasses may react before the new session is built.
            onConfigurationChanged();

            final int startPosition;
            final boolean continueWatch;
            // A pending reply position wins and is treated as continue-watch; otherwise
            // getStartTimeAndContinueWatch decides.
            if (mStartPosition >= 0) {
                startPosition = mStartPosition;
                mStartPosition = -1;
                continueWatch = true;
            } else {
                final Pair<Integer, Boolean> pair = getStartTimeAndContinueWatch();
                Assert.assertNotNull("startTimeAndContinueWatch == null : 4028818A54528A4B0154528B7B8B0002", pair);
                Assert.assertNotNull("startTimeAndContinueWatch.first == null : 4028818A54528A4B0154528BAF6B0003", pair.first);
                Assert.assertNotNull("startTimeAndContinueWatch.second == null : 4028818A54528A4B0154528BEA300004", pair.second);
                startPosition = pair.first;
                continueWatch = pair.second;
            }
            // Starts near the tail are pulled back to 30 seconds before the end: duration 3600 and
            // start 3590 give 3570. Videos of 30 seconds or less keep the requested start.
            final int position = isStartedFromTail(startPosition) ? Math.max(0, mVideoFull.duration - 30) : startPosition;
            Assert.assertNotNull("mContent.videoForPlayer must not be null, id = " + mContent.getId(), mVideoForPlayer);
            final AppData appData = new AppData();
            appData.appVersion = getAppVersion();
            appData.baseAppVersion = mRpcContext.baseAppVersion;
            appData.deviceId = mRpcContext.device;
            appData.versionInfo = mRpcContext.versionInfo;
            appData.castSubsite = mRpcContext.castSubsiteId;
            appData.castAppVersion = mRpcContext.castAppVersion;
            Assert.assertNotNull(appData);
            Assert.assertNotNull(appData.versionInfo);
            Assert.assertNotNull(appData.versionInfo.PlayerSettings);
            // Rebuilds adapter, timed text and watcher so the new session never shares player
            // objects with the destroyed one.
            initMediaPlayer();
            playbackSessionController = new PlaybackSessionController(
                    mContext,
                    appData,
                    mContentSettingsController,
                    mMediaAdapterController,
                    mTimedTextController,
                    mRemoteDeviceController,
                    mVideoFull,
                    mVideoForPlayer,
                    mRpcContext,
                    mStatistics,
                    position,
                    continueWatch,
                    isNeedToShowAdvs(),
                    getRpcAdvContextFactory(),
                    getDatabaseFactory(),
                    mTrailerId,
                    mTnsStatistics);
            // The session reports ads, errors and controller events back to this object, while
            // playback-level listeners are passed straight through from the UI.
            playbackSessionController.setOnAdvEndedListener(this);
            playbackSessionController.setOnAdvStartListener(this);
            playbackSessionController.setMraidPlayer(mMraidPlayer);
            playbackSessionController.setReloadErrorListener(this);
            playbackSessionController.setMediaPlayerErrorListener(this);
            playbackSessionController.setOfflineFileBadFormatListener(this);
            playbackSessionController.setOnPlaybackStartedListener(mOnPlaybackStartedListener);
            playbackSessionController.setOnPlayStateChangedListener(mOnPlayStateChangedListener);
            playbackSessionController.setPlaybackListener(mPlaybackListener);
            playbackSessionController.setControllerListener(this);
            playbackSessionController.setPlaybackWatcher(mPlaybackWatcher);
            playbackSessionController.setOnVideoSizeUpdateListener(mOnVideoSizeUpdateListener);
            mPlaybackWatcher.setSessionController(playbackSessionController);

            // Chooses the media file, localization and subtitles for the current settings; passing
            // true here matches the other select calls in this class.
            final ContentSettingsController.ContentSource contentSource = mContentSettingsController.select(mPlayerSettings,
                    mVideoFull.files, mVideoFull.localizations, mVideoFull.subtitles,
                    true,
                    mExcludedMediaTypes);
            Assert.assertNotNull(contentSource);
            // The session is stored in the field and started only when a source was chosen;
            // otherwise the field stays null and the built session is not kept.
            if (contentSource != null) {
                Assert.assertNotNull("contentSource.MediaFile == null : 4028818A54528A4B0154528C17310005", contentSource.MediaFile);
                final VideoUrl videoUrl = contentSource.MediaFile.makeVideoUrl(mContentSettingsController.getCurrentLocalizationLang());
                playbackSessionController.start(contentSource.MediaFile, videoUrl, contentSource.SubtitlesFile, position);
                mPlaybackSessionController = playbackSessionController;
                // Credits time comes from the chosen localization when there is one, else from the
                // video.
                mCreditsBeginTime = contentSource.Localization != null ? contentSource.Localization.credits_begin_time : mVideoFull.credits_begin_time;
                mPlaybackSessionController.setCreditsBeginTime(mCreditsBeginTime);
            }
        } else {
            // Restarting the kept session consumes the keep request, so the next resume rebuilds
            // again.
            playbackSessionController.start();
            if (mIsResumed.get()) {
                mNotNeedToReload = false;
            }
        }
    }

    /**
     * True only for videos longer than 30 seconds when the position lies in the last 30 seconds.
     */
    private boolean isStartedFromTail(int position) {
        return mVideoFull != null &&
                mVideoFull.duration > 0 &&
                mVideoFull.duration > 30 &&
                position > mVideoFull.duration - 30;
    }

    /**
     * Clears the field first so callbacks see no session during shutdown, disposes the episodes
     * provider for the current content, then stops and destroys the session and the TNS timer.
     */
    @Override
    public void stopPlayback() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        mPlaybackSessionController = null;
        L.l1(playbackSessionController);
        if (mContent != null) {
            final EpisodesBlockHolder episodesProvider = getEpisodesProvider(mContent, mVideoForPlayer, getAppVersion());
            if (episodesProvider != null) {
                episodesProvider.dispose();
            }
        }
        if (playbackSessionController != null) {
            playbackSessionController.stop();
            playbackSessionController.destroy();
        }
        if (mTnsStatistics != null) {
            mTnsTimer.stop();
        }
    }

    /**
     * Player duration in milliseconds, falling back to the VideoFull duration in seconds times
     * 1000 when the player has none yet.
     */
    private int getDuration() {
        int duration = mMediaAdapterController.getDuration();
        if (duration <= 0 && mVideoFull != null) {
            duration = mVideoFull.duration * 1000;
        }
        return duration;
    }

    private int getCurrentPosition() {
        return mMediaAdapterController.getCurrentPosition();
    }

    private int getCurrentContentPosSec() { // In Seconds
        return mPlaybackSessionController == null ? mStartPosition : mPlaybackSessionController.getContentPosition();
    }

    /**
     * Ads are shown only for online playback where both the content and the chosen video have free
     * access.
     */
    protected boolean isNeedToShowAdvs() {
        return mContent.hasFree() && mVideoForPlayer.hasFree() && !isOffline();
    }

    /**
     * Routes EventBus messages. Replies tied to a request are ignored unless arg1 matches the
     * latest sender id; statistics messages are handled from any sender and return true.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1097:
                if (sEventBusSenderId != msg.arg1) break;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onShowErrorLocation();
                }
                break;
            case 3002: {
                if (msg.arg1 != sEventBusSenderId) return false;
                final VideoOutputData data = (VideoOutputData) msg.obj;
                // Before accepting a reply, checks that some media file can be chosen with its
                // settings and exclusions; if none can, the error listener learns whether the
                // content is paid and whether formats were excluded, and the reply is dropped.
                if (data != null && data.VersionInfo != null && data.VideoFull != null) {
                    final ContentSettingsController.ContentSource contentSource = mContentSettingsController.select(
                            data.VersionInfo.PlayerSettings,
                            data.VideoFull.files, data.VideoFull.localizations, data.VideoFull.subtitles,
                            true,
                            data.ExcludedMediaTypes);
                    if (contentSource == null) {
                        if (mOnErrorListener != null) {
                            mOnErrorListener.onError(data.Content.hasPaid(), !ArrayUtils.isEmpty(data.ExcludedMediaTypes));
                        }
                        return true;
                    }
                    Assert.assertNotNull("contentSource.MediaFile == null : 4028818A54528A4B0154528C50380006", contentSource.MediaFile);
                }

                L.l2(data, mTrailerId);
                // Replies for another trailer id are ignored; arg2 becomes the start position of
                // the new data.
                if (data != null && mTrailerId == data.TrailerId) {
                    initializeData(data, msg.arg2);
                }
            }
            break;
            case 3003:
                if (msg.arg1 != sEventBusSenderId) break;
                // The error object may be JSON or a string; the other argument is passed as null.
                final Object errorResult = msg.obj;
                if (mOnErrorListener != null) {
                    final JSONObject jsonError = errorResult instanceof JSONObject ? (JSONObject) errorResult : null;
                    final String stringError = errorResult instanceof String ? (String) errorResult : null;
                    mOnErrorListener.onVideoInitializingFailed(jsonError, stringError);
                }
                break;
            case 3005:
                if (sEventBusSenderId != msg.arg1) break;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onVideoFilesForCastUnavailable();
                }
                break;
            case 6356:
                if (sEventBusSenderId != msg.arg1) break;
                if (mOnErrorListener != null) {
                    mOnErrorListener.onCheckContentForCastFailed();
                }
                break;
            case 6146:
                // Bandwidth samples in kbit/s and adaptive-stream errors are forwarded to the
                // current statistics object.
                final int kbs = (Integer) msg.obj;
                mStatistics.sendKbs(mRpcContext, kbs, isRemote());
                return true;
            case 6145:
                final ExoPlayerAdapter.AdaptiveError error = (ExoPlayerAdapter.AdaptiveError) msg.obj;
                mStatistics.sendErrorAdaptive(mRpcContext, mVideoForPlayer, error.Url, error.Type, error.ErrorId, error.CurrentVideoBitrate, error.CurrentAudioBitrate,
                        error.VideoSegmentUrl, error.AudioSegmentUrl, error.ErrorMessage, error.ErrorTimeSec, error.ContentFormat, isRemote());
                return true;
            case 15101:
                // Reply to the cast lookup sent by onDeviceConnected; only the latest request is
                // applied.
                if (msg.arg1 == sEventBusSenderId) {
                    onPutCastVideo((LoadCastVideoEvent) msg.obj);
                }
                break;
        }
        return false;
    }

    /**
     * Passes player state changes to the session; ignored while there is none.
     */
    @Override
    public void onPlaybackStateChanged(PlaybackInfoProvider.PlaybackState playbackState, boolean isUserAction) {
        L.l1(playbackState, isUserAction);
        if (mPlaybackSessionController != null) {
            mPlaybackSessionController.onPlaybackStateChanged(playbackState, isUserAction);
        }
    }

    /**
     * UI refresh on each watcher tick, only while resumed with a session, loaded data and a
     * VideoFull. During ads it reports ad progress; otherwise content progress with a percentage.
     */
    @Override
    public void onTick(boolean isPlayingAd, int duration, boolean canPlay, boolean canForward, int playbackPosition) {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l8(playbackSessionController, mIsResumed.get(), mOnRefreshListener);
        if (mOnRefreshListener != null && playbackSessionController != null && mIsResumed.get() && mInitializedData != null && mVideoFull != null) {
            if (playbackSessionController.getAdvBlock() != null) {
                final int position = playbackSessionController.getCurrentPosition();
                final int advDuration = playbackSessionController.getCurrentAdvDuration();
                // Example: position 7500 of an ad lasting 15000 gives 50; a zero ad duration gives
                // 0 instead of dividing by zero.
                final int percent = advDuration > 0 ? (int) ((float) position / advDuration * 100) : 0;
                mOnRefreshListener.onAdvRefresh(mContent, playbackSessionController, position, percent, advDuration);
            } else {
                int d = getDuration();
                final int p = getCurrentPosition();
                int percent = 0;
                if (mVideoFull != null) {
                    // A zero duration falls back to the VideoFull seconds times 1000, and the
                    // percent is clamped to 0..100, e.g. 30000 of 120000 gives 25.
                    if (d == 0) {
                        d = mVideoFull.duration * 1000;
                    }
                    percent = Math.min(Math.max(0, (int) ((float) p / d * 100)), 100);
                }
                mOnRefreshListener.onVideoRefresh(mContent, playbackSessionController, mVideoFull == null, d, p, percent, mMediaAdapterController.getPlaybackState());
            }
        }
    }

    @Override
    public void onSplashHid(Watermark watermark) {
        L.l1(watermark);
        if (mPlaybackSessionController != null) {
            mPlaybackSessionController.onSplashHid(watermark);
        }
    }

    /**
     * Returns the first watermark only when it has at least one file and that file is not null.
     */
    @Nullable
    private Watermark getWatermark() {
        if (mVideoFull != null && !ArrayUtils.isEmpty(mVideoFull.watermark)
                && !ArrayUtils.isEmpty(mVideoFull.watermark[0].files)
                && mVideoFull.watermark[0].files[0] != null) {
            return mVideoFull.watermark[0];
        }
        return null;
    }

    //#### Player interaction
    @Override
    public void resume() {
        // Resumes only a paused session, then records a play/pause analytics event.
        resumeInner();
        sendPlayOrPauseEvent(false);
    }

    /**
     * Same as resume but records no analytics event, for returning from an ad dialog.
     */
    @Override
    public void resumeFromAdvDialog() {
        resumeInner();
    }

    /**
     * Acts only if a session exists and is paused, so calling it while playing does nothing.
     */
    private void resumeInner() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(playbackSessionController);
        if (playbackSessionController != null && playbackSessionController.isPaused()) {
            playbackSessionController.resume();
        }
    }

    @Override
    public void pause() {
        pauseInner();
        sendPlayOrPauseEvent(true);
    }

    /**
     * Same as pause but records no analytics event, for opening an ad dialog.
     */
    @Override
    public void pauseToAdvDialog() {
        pauseInner();
    }

    /**
     * Acts only if a session exists and is playing.
     */
    private void pauseInner() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(playbackSessionController);
        if (playbackSessionController != null && !playbackSessionController.isPaused()) {
            playbackSessionController.pause();
        }
    }

    /**
     * Stores the subtitle choice, reselects with the current localization, subtitles and quality,
     * and applies the resulting subtitles; with no source, subtitles are turned off. The analytics
     * event carries the lower-case short language name or null.
     */
    @Override
    public void setSubtitlesFile(final SubtitlesFile subtitlesFile) {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(subtitlesFile, playbackSessionController);
        if (playbackSessionController != null) {
            mContentSettingsController.setCurrentSubtitlesFile(subtitlesFile, true);
            final ContentSettingsController.ContentSource contentSource = mContentSettingsController.select(
                    mPlayerSettings,
                    mVideoFull.files, mVideoFull.localizations, mVideoFull.subtitles,
                    mContentSettingsController.getCurrentLocalizationLang(),
                    mContentSettingsController.getCurrentSubtitlesLang(),
                    mContentSettingsController.getCurrentQuality(),
                    true,
                    mExcludedMediaTypes);
            final String subtitlesLang = contentSource != null && contentSource.SubtitlesFile != null ? contentSource.SubtitlesFile.lang_short_name.toLowerCase() : null;
            sendSubtitleChangeEvent(subtitlesLang);
            playbackSessionController.setSubtitlesFile(contentSource != null ? contentSource.SubtitlesFile : null);
        }
    }

    /**
     * Stores the localization and reselects. A different URL restarts the stream at the stopped
     * position; the same URL only swaps subtitles. Credits time and an audio-track event follow,
     * and if nothing fits subtitles are turned off.
     */
    @Override
    public void setLocalization(Localization localization) {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(localization, playbackSessionController);
        if (playbackSessionController != null) {
            final boolean isHighQuality = true;
            mContentSettingsController.setCurrentLocalization(localization, isHighQuality);
            final ContentSettingsController.ContentSource contentSource = mContentSettingsController.select(
                    mPlayerSettings,
                    mVideoFull.files, mVideoFull.localizations, mVideoFull.subtitles,
                    mContentSettingsController.getCurrentLocalizationLang(),
                    mContentSettingsController.getCurrentSubtitlesLang(),
                    mContentSettingsController.getCurrentQuality(),
                    true,
                    mExcludedMediaTypes);
            if (contentSource != null) {
                Assert.assertNotNull(contentSource.MediaFile);
                final VideoUrl oldUrl = playbackSessionController.getVideoUrl();
                final VideoUrl newUrl = contentSource.MediaFile.makeVideoUrl(mContentSettingsController.getCurrentLocalizationLang());
                if (!newUrl.equals(oldUrl)) {
                    playbackSessionController.stop();
                    playbackSessionController.startFromStoppedPosition(contentSource.MediaFile, newUrl, contentSource.SubtitlesFile, true);
                } else {
                    playbackSessionController.setSubtitlesFile(contentSource.SubtitlesFile);
                }
                mCreditsBeginTime = contentSource.Localization != null ? contentSource.Localization.credits_begin_time : mVideoFull.credits_begin_time;
                playbackSessionController.setCreditsBeginTime(mCreditsBeginTime);
                // The forced-subs flag is 1 when the localization names a forced subtitles id
                // other than 0.
                sendAudioTrackChangeEvent(localization != null ? localization.lang : null, localization != null && localization.forced_subs_id != 0);
            } else {
                playbackSessionController.setSubtitlesFile(null);
            }
        }
    }

    /**
     * Records the change from the current to the new quality before storing it, then reselects
     * with the requested quality and restarts at the stopped position only if the URL changes.
     */
    @Override
    public void setQuality(ContentQuality contentQuality) {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(contentQuality);
        if (playbackSessionController != null) {
            sendQualityChangeEvent(mContentSettingsController.getCurrentQuality().getSuffix(), contentQuality == null ? null : contentQuality.getSuffix());
            mContentSettingsController.setCurrentQuality(contentQuality, true);
            final ContentSettingsController.ContentSource contentSource = mContentSettingsController.select(
                    mPlayerSettings,
                    mVideoFull.files, mVideoFull.localizations, mVideoFull.subtitles,
                    mContentSettingsController.getCurrentLocalizationLang(),
                    mContentSettingsController.getCurrentSubtitlesLang(),
                    contentQuality,
                    true,
                    mExcludedMediaTypes);
            if (contentSource != null) {
                Assert.assertNotNull(contentSource.MediaFile);
                final VideoUrl oldUrl = playbackSessionController.getVideoUrl();
                final VideoUrl newUrl = contentSource.MediaFile.makeVideoUrl(mContentSettingsController.getCurrentLocalizationLang());
                if (!newUrl.equals(oldUrl)) {
                    playbackSessionController.stop();
                    playbackSessionController.startFromStoppedPosition(contentSource.MediaFile, newUrl, contentSource.SubtitlesFile, true);
                }
            }
        }
    }

    /**
     * Stores a non-null quality without restarting playback or sending an event, so it only
     * affects later selections.
     */
    @Override
    public void setQualitySilent(ContentQuality quality) {
        L.l1(quality);
        if (quality == null) return;
        mContentSettingsController.setCurrentQuality(quality, true);
    }

    private Class<? extends MediaFormat>[] getExcludedMediaTypes() {
        return mExcludedMediaTypes;
    }

    /**
     * Resumes from suspension, subject to the same transition guard as setSuspendedState.
     */
    @Override
    public void resumeAndProceed() {
        L.l1();
        resumeFromSuspend();
    }

    @Override
    public void pauseAndSuspend() {
        L.l1();
        suspend();
    }

    /**
     * The event argument is the paused state before the toggle, so a paused session records a play
     * click and a playing one a pause click.
     */
    @Override
    public void playOrPause() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(playbackSessionController);
        if (playbackSessionController != null) {
            sendPlayOrPauseEvent(playbackSessionController.isPaused());
            playbackSessionController.playOrPause();
        }
    }

    /**
     * Pauses a playing session when a call starts.
     */
    @Override
    public void onPhoneCallStarted() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        if (playbackSessionController != null) {
            if (!playbackSessionController.isPaused()) {
                playbackSessionController.pause();
            }
        }
    }

    /**
     * Toggles playback whenever the session is paused at call end, whatever caused the pause.
     */
    @Override
    public void onPhoneCallFinished() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        if (playbackSessionController != null) {
            if (playbackSessionController.isPaused()) {
                playbackSessionController.playOrPause();
            }
        }
    }

    /**
     * Seeks by a step in milliseconds within the player's duration. Targets at or beyond either
     * end snap to the duration or 0: from 95000 of 100000, +10000 gives 100000; from 5000, -10000
     * gives 0. Nothing happens while the duration is unknown.
     */
    private void fastForwardOrRewind(boolean isFF, int forcedStep) {
        final int duration = mMediaAdapterController.getDuration();
        if (duration <= 0) {
            return;
        }
        final int position = getCurrentPosition();
        int newPosition = isFF ? position + forcedStep : position - forcedStep;
        if (newPosition > 0 && newPosition < duration) {
            //all ok
        } else {
            newPosition = isFF ? duration : 0;
        }
        // The target passes through DateUtils.trimMillisToSeconds before seeking, and the watcher
        // is told the same position.
        newPosition = DateUtils.trimMillisToSeconds(newPosition);
        mMediaAdapterController.seekToMsec(newPosition, true);
        mPlaybackWatcher.handleSeek(newPosition);
    }

    @Override
    public void rewind() {
        L.l1();
        fastForwardOrRewind(false, REWIND_MIN_DURATION);
    }

    @Override
    public void fastForward() {
        L.l1();
        fastForwardOrRewind(true, REWIND_MIN_DURATION);
    }

    /**
     * The step is a percentage of the duration, at least 10 seconds: 5 percent of 600000 ms is
     * 30000, while 1 percent (6000) is raised to 10000.
     */
    @Override
    public void rewind(int percents) {
        L.l1();
        final int duration = mMediaAdapterController.getDuration();
        fastForwardOrRewind(false, Math.max(REWIND_MIN_DURATION, percents * duration / 100));
    }

    @Override
    public void fastForward(int percents) {
        L.l1();
        final int duration = mMediaAdapterController.getDuration();
        fastForwardOrRewind(true, Math.max(REWIND_MIN_DURATION, percents * duration / 100));
    }

    /**
     * Stops the session and restarts it at the stopped position with a freshly chosen file; if no
     * file fits, it restarts with what it had. needReload is passed through to the session.
     */
    @Override
    public void restartPlayback(boolean needReload) {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(playbackSessionController);
        if (playbackSessionController != null) {
            playbackSessionController.stop();
            final ContentSettingsController.ContentSource contentSource = mContentSettingsController.select(
                    mPlayerSettings,
                    mVideoFull.files, mVideoFull.localizations, mVideoFull.subtitles,
                    true,
                    mExcludedMediaTypes);
            if (contentSource != null) {
                Assert.assertNotNull(contentSource.MediaFile);
                final VideoUrl url = contentSource.MediaFile.makeVideoUrl(mContentSettingsController.getCurrentLocalizationLang());
                playbackSessionController.startFromStoppedPosition(contentSource.MediaFile, url, contentSource.SubtitlesFile, needReload);
            } else {
                playbackSessionController.startFromStoppedPosition();
            }
        }
    }

    /**
     * Publishes available localizations, subtitles, qualities and paid qualities for the given
     * VideoFull. Version info comes from the RPC context when present, else from the stored copy.
     */
    private void fireOnContentSettings(VideoFull videoFull) {
        PlaybackFlowController.ContentSettingsListener contentSettingsListener = mContentSettingsListener;
        L.l2(videoFull, contentSettingsListener);
        if (contentSettingsListener != null) {
            final ContentSettingsController contentSettingsProvider = mContentSettingsController;
            final int appVersion = getAppVersion();
            final VersionInfo versionInfo = mRpcContext != null ? mRpcContext.versionInfo : mVersionInfo;
            final HolderSettingsProvider listener = new HolderSettingsProvider(
                    appVersion,
                    versionInfo,
                    getLocalizations(videoFull),
                    getSubtitlesFiles(videoFull),
                    getQualities(videoFull),
                    getPaidQualities(videoFull),
                    mContent,
                    getGrootContentContext());
            contentSettingsListener.onContentSettings(contentSettingsProvider, listener);
        }
    }

    /**
     * Uses the RPC context when present, taking remote playback into account; before that the
     * actual version when positive, else the base version.
     */
    private int getAppVersion() {
        final int versionInfo;
        if (mRpcContext != null) {
            versionInfo = mRpcContext.getAppVersion(isRemote());
        } else {
            versionInfo = mActualAppVersion > 0 ? mActualAppVersion : mBaseAppVersion;
        }
        return versionInfo;
    }

    private ContentQuality[] getQualities(VideoFull videoFull) {
        final ContentQuality[] results;
        if (videoFull == null) {
            results = null;
        } else {
            results = mContentSettingsController.getQualities(mPlayerSettings,
                    videoFull.files, videoFull.localizations,
                    mExcludedMediaTypes);
        }
        return results;
    }

    /**
     * Qualities that require a subscription, computed from the VideoFull's list of such formats.
     */
    private ContentQuality[] getPaidQualities(VideoFull videoFull) {
        final ContentQuality[] results;
        if (videoFull == null) {
            results = null;
        } else {
            results = mContentSettingsController.getQualities(mPlayerSettings,
                    videoFull.content_formats_require_subscription,
                    mExcludedMediaTypes);
        }
        return results;
    }

    @Override
    public void seekTo(float position) {
        L.l1(position);
        mMediaAdapterController.seekTo(position, true);
    }

    /**
     * Position is in milliseconds, unlike the float overload.
     */
    @Override
    public void seekToMs(int position) {
        mMediaAdapterController.seekToMsec(position, true);
    }

    /**
     * Replays the current content with the current versions.
     */
    @Override
    public void playContent() {
        L.l1();
        playContent(mBaseAppVersion, mCastAppVersion, mCastSubsiteId, mContent, mVideoForPlayer);
    }

    @Override
    public void playContent(int baseAppVersion, int castAppVersion, int castSubsiteId, IContent iContent, Video videoForPlay) {
        L.l1();
        playContent(baseAppVersion, castAppVersion, castSubsiteId, iContent, videoForPlay, false);
    }

    /**
     * Stops and resets, re-arms all three pixel kinds, and switches to the given content. The
     * offline file is taken from the video, so a video without one clears it. The load uses
     * mStartPosition, which is -1 after reset unless set meanwhile.
     */
    @Override
    public void playContent(int baseAppVersion, int castAppVersion, int castSubsiteId, IContent iContent, Video videoForPlay, boolean withoutStat) {
        L.l1(iContent);
        stopPlayback();
        reset();
        mNeedSendStartPixel = true;
        mNeedSendPixel = true;
        mLastMinuteContentMarkTime = -1;

        mBaseAppVersion = baseAppVersion;
        mCastAppVersion = castAppVersion;
        mCastSubsiteId = castSubsiteId;
        mContent = iContent;
        mVideoForPlayer = videoForPlay;
        if (mVideoForPlayer != null) {
            mOfflineFile = mVideoForPlayer.mOfflineFile;
        }
        if (mOnPlayListener != null) {
            mOnPlayListener.onPlay(mContent, videoForPlay);
        }

        setGrootContentParams();
        sendPlayerLoadedEvent();
        initializeVideo(mStartPosition, false);
    }

    /**
     * Re-armed on each new content; cleared after the first start pixel and after the end pixel
     * respectively.
     */
    private boolean mNeedSendStartPixel = true;
    private boolean mNeedSendPixel = true;

    /**
     * Takes the content position in seconds and requires a VideoFull with pixel audits and an RPC
     * context. Start links fire once; end links once on reaching credits; minute links once per
     * new minute, each signed.
     */
    private void sendPixelAuditsIfNeeded(int currentPosition) {
        if (mNeedSendStartPixel) {
            final Collection<String> links = new ArrayList<String>();
            for (PixelAudit audit : mVideoFull.pixelAudits) {
                if (START_VIDEO_PX_AUDIT_TITLE.equals(audit.title) && !TextUtils.isEmpty(audit.link)) {
                    links.add(audit.link);
                }
            }
            if (!links.isEmpty()) {
                EventBus.getInst().sendModelMessage(AdvStatistics.MSG_SEND_PX_AUDIT,
                        new Pair<String, String[]>(START_VIDEO_PX_AUDIT_TITLE, links.toArray(new String[links.size()])));
            }
            mNeedSendStartPixel = false;
        }

        if (mNeedSendPixel) {
            // Without a credits time the end threshold is one second before the player's duration,
            // e.g. 5400000 ms gives 5399.
            final int creditsBeginSeconds = mCreditsBeginTime == 0 ? mMediaAdapterController.getDuration() / 1000 - 1 : mCreditsBeginTime;
            if (creditsBeginSeconds > 0 && currentPosition >= creditsBeginSeconds) {
                final Collection<String> links = new ArrayList<String>();
                for (PixelAudit audit : mVideoFull.pixelAudits) {
                    if (END_CONTENT_PX_AUDIT_TITLE.equals(audit.title) && !TextUtils.isEmpty(audit.link)) {
                        links.add(audit.link);
                    }
                }
                if (!links.isEmpty()) {
                    EventBus.getInst().sendModelMessage(AdvStatistics.MSG_SEND_PX_AUDIT,
                            new Pair<String, String[]>(END_CONTENT_PX_AUDIT_TITLE, links.toArray(new String[links.size()])));
                }
                mNeedSendPixel = false;
            }
        }

        // Integer division, so 125 seconds is minute 2.
        final int currentMinute = (int) Math.floor(currentPosition / 60);
        if (mLastMinuteContentMarkTime != currentMinute) {
            final Collection<String> links = new ArrayList<String>();
            for (PixelAudit audit : mVideoFull.pixelAudits) {
                if (MINUTE_CONTENT_PX_AUDIT_TITLE.equals(audit.title) && !TextUtils.isEmpty(audit.link)) {
                    final StringBuilder sb = new StringBuilder(audit.link);
                    // Signing: adds m and s parameters, takes everything after the first question
                    // mark (the whole link when there is none), sorts the parameters as strings,
                    // joins them with ampersands, appends the key, hashes with MD5 and appends the
                    // hash as sig. Example: b=2&a=1 at minute 3 becomes a=1&b=2&m=3&s=<watch id>
                    // before the key.
                    sb.append("&m=");
                    sb.append(currentMinute);
                    sb.append("&s=");
                    sb.append(mRpcContext.watchid);
                    final String link = sb.toString();
                    final String params = link.substring(link.indexOf('?') + 1);
                    final String[] paramsArray = params.split("&");
                    Arrays.sort(paramsArray);
                    final StringBuilder str = new StringBuilder();
                    for (int i = 0; i < paramsArray.length; i++) {
                        if (i > 0) {
                            str.append("&");
                        }
                        str.append(paramsArray[i]);
                    }
                    str.append(PX_AUDIT_SECRET_KEY);
                    final String sig = StringUtils.getMd5Hash(str.toString());
                    sb.append("&sig=").append(sig);
                    links.add(sb.toString());
                }
            }
            if (!links.isEmpty()) {
                EventBus.getInst().sendModelMessage(AdvStatistics.MSG_SEND_PX_AUDIT,
                        new Pair<String, String[]>(MINUTE_CONTENT_PX_AUDIT_TITLE, links.toArray(new String[links.size()])));
            }
            mLastMinuteContentMarkTime = currentMinute;
        }
    }

    /**
     * Cancels pending ads in the current session, if any.
     */
    @Override
    public void cancelAdvs() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(playbackSessionController);
        if (playbackSessionController != null) {
            playbackSessionController.cancelAdvs();
        }
    }

    /**
     * Acts only when the current ad allows skipping; after the skip it reports the skip link of
     * the ad the session then returns as current.
     */
    @Override
    public void skipAdv() {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(playbackSessionController);
        if (playbackSessionController != null && playbackSessionController.getAdvSkipStatus() != Adv.AdvSkipStatus.NONE) {
            playbackSessionController.skipCurrentAdv();
            final Adv adv = playbackSessionController.getCurrentAdv();
            if (adv != null) {
                final String skipUrl = adv.skipAdv;
                EventBus.getInst().sendModelMessage(AdvStatistics.MSG_SEND_PX_AUDIT,
                        new Pair<String, String[]>("skipAd", new String[]{skipUrl}));
            }
            sendAdvSkipEvent();
        }
    }

    protected boolean isCollection() {
        return mIsCollection;
    }

    private Video[] getCollectionVideos() {
        return mCollectionVideos;
    }

    /**
     * Returns the collection without every entry whose id matches the current content.
     */
    private Video[] getCollectionOtherVideos() {
        final Video[] results;
        final Video[] collectionVideos = getCollectionVideos();
        if (!ArrayUtils.isEmpty(collectionVideos)) {
            results = excludeVideo(collectionVideos, mContent.getId());
        } else {
            results = collectionVideos;
        }
        return results;
    }

    /**
     * Any positive trailer id counts as a trailer.
     */
    protected boolean isTrailer() {
        return mTrailerId > 0;
    }

    /**
     * An offline file alone is not enough; it must also be downloaded.
     */
    protected boolean isOffline() {
        return mOfflineFile != null && mOfflineFile.isDownloaded;
    }

    /**
     * Uses the stored context when it has content; otherwise builds a player context for the
     * current video and rotator, or null when content or video is missing.
     */
    private GrootContentContext getGrootContentContext() {
        return mGrootContentContext != null && mGrootContentContext.content != null ? mGrootContentContext : mContent != null && mVideoForPlayer != null ?
                new GrootContentContext(mVideoForPlayer, mRotatorId, 0, 0, "player", 0) : null;
    }

    private GrootConstants.From getGrootPlayerSource() {
        return isTrailer() ? GrootConstants.From.TRAILER : GrootConstants.From.PLAYER;
    }

    private Video[] getWatchElseVideos() {
        return mWatchElseVideos;
    }

    /**
     * Offline playback asks the episodes or watch-else providers. Online collections take the
     * entry after the current one. Anything else, including online serials, yields null.
     */
    protected Video getNextContent() {
        final Video result;
        if (isOffline()) {
            result = getNextOffline();
            if (result != null) {
                return result;
            }
        } else {
            if (isCollection()) {
                final Video[] collectionOtherVideos = getCollectionVideos();
                if (collectionOtherVideos != null) {
                    // findNextVideo matches only a free entry for the current id.
                    final int nextVideoIndex = findNextVideo(collectionOtherVideos, mContent.getId());
                    if (nextVideoIndex >= 0) {
                        return collectionOtherVideos[nextVideoIndex];
                    }
                }
            }
        }
        return null;
    }

    /**
     * Collections are checked before offline state, unlike getNextContent; onlyFree limits which
     * entries may match the current id.
     */
    protected Video getPrevContent(boolean onlyFree) {
        final Video result;
        if (isCollection()) {
            final Video[] collectionOtherVideos = getCollectionVideos();
            if (collectionOtherVideos != null) {
                final int prevVideoIndex = findPrevVideo(collectionOtherVideos, mContent.getId(), onlyFree);
                if (prevVideoIndex >= 0) {
                    return collectionOtherVideos[prevVideoIndex];
                }
            }
        } else if (isOffline()) {
            result = getPrevOffline();
            if (result != null) {
                return result;
            }
        }
        return null;
    }

    /**
     * For serials the next episode wins; if none, or not a serial, the offline watch-else
     * provider's next video is returned.
     */
    @Nullable
    private Video getNextOffline() {
        if (isSerial()) {
            final EpisodesBlockHolder episodesProvider = getEpisodesProvider(mContent, mVideoForPlayer, (mRpcContext.getAppVersion(false)));
            final Video result = episodesProvider.getNextVideo();
            if (result != null) {
                return result;
            }
        }
        final WatchElseProvider relatedWatchProvider = mWatchElseProviderFactory.getOfflineWatchElseProvider(mContent);
        return relatedWatchProvider.getNext();
    }

    /**
     * Serials use the previous episode only. Other content falls back to the first watch-else
     * video.
     */
    @Nullable
    private Video getPrevOffline() {
        final Video result;
        if (isSerial()) {
            final EpisodesBlockHolder episodesProvider = getEpisodesProvider(mContent, mVideoForPlayer, (mRpcContext.getAppVersion(false)));
            result = episodesProvider.getPrevVideo();
            if (result != null) {
                return result;
            }
        } else {
            final WatchElseProvider relatedWatchProvider = mWatchElseProviderFactory.getOfflineWatchElseProvider(mContent);
            final Video[] watchElse = relatedWatchProvider.getWatchElse();
            if (!ArrayUtils.isEmpty(watchElse)) {
                result = watchElse[0];
                return result;
            }
        }
        return null;
    }

    /**
     * Lets the UI react to leaving the current content, then plays the next one as both content
     * and video; with nothing next, the UI is told instead.
     */
    @Override
    public void playNextContent() {
        final Video nextContent = getNextContent();
        L.l1(nextContent);
        if (nextContent != null) {
            if (mOnPlayListener != null) {
                mOnPlayListener.beforePlayNext(mContent);
            }
            reset();
            playContent(mBaseAppVersion, mCastAppVersion, mCastSubsiteId, nextContent, nextContent);
        } else if (mOnPlayListener != null) {
            mOnPlayListener.onNothingToPlay();
        }
    }

    @Override
    public void playPrevContent() {
        // During remote playback only free collection entries can match the current id.
        final Video prevContent = getPrevContent(isRemote());
        L.l1(prevContent);
        if (prevContent != null) {
            if (mOnPlayListener != null) {
                mOnPlayListener.beforePlayNext(mContent);
            }
            reset();
            playContent(mBaseAppVersion, mCastAppVersion, mCastSubsiteId, prevContent, prevContent);
        } else if (mOnPlayListener != null) {
            mOnPlayListener.onNothingToPlay();
        }
    }

    @Override
    public void onConfigurationChanged() {
    }

    /**
     * Forwards the loaded stage, hides the splash and passes the watermark to the UI and session.
     * The watermark is marked shown only when a session received it, so it is offered at most once
     * per content.
     */
    @Override
    public void onLoad(PlaybackSessionController.SessionStage stage) {
        L.l1(stage);

        if (mControllerListener != null) {
            mControllerListener.onLoad(stage);
        }
        if (mSplashController != null) {
            mSplashController.hideSplash();
        }

        Watermark watermark = null;
        if (!mIsWatermarkShowed) {
            watermark = getWatermark();
        }

        if (mOnSplashListener != null) {
            mOnSplashListener.onSplashHid(watermark);
        }
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        if (playbackSessionController != null) {
            playbackSessionController.onSplashHid(watermark);
            mIsWatermarkShowed = true;
        }
    }

    @Override
    public void onSessionStageChanged(PlaybackSessionController.SessionStage stage, Adv adv) {
        L.l1(stage, adv);
        if (mControllerListener != null) {
            mControllerListener.onSessionStageChanged(stage, adv);
        }
    }

    /**
     * Shows the splash with its own analytics event when a splash controller is set; the
     * content-started event is sent either way.
     */
    @Override
    public void notifyStartContent() {
        L.l1();
        if (mSplashController != null) {
            sendSplashScreenStartedEvent();
            mSplashController.showSplash(mContent, mVideoForPlayer, isTrailer());
        }
        sendPlayerContentStartedEvent();
    }

    /**
     * Tells the watcher about the new position first, then the UI listener, and records a timeline
     * change event.
     */
    @Override
    public void onSeek(int oldPosition, int newPosition) {
        L.l1(oldPosition, newPosition);
        mPlaybackWatcher.handleSeek(newPosition);
        if (mControllerListener != null) {
            mControllerListener.onSeek(oldPosition, newPosition);
        }
        sendTimelineChangeEvent(oldPosition, newPosition);
    }

    /**
     * Session tick with the position in milliseconds. Pixel audits are checked only in a content
     * stage while the player is actually playing, and get whole seconds.
     */
    @Override
    public void onTick(int playbackPosition, int duration, PlaybackSessionController.SessionStage stage, boolean isAdvBuffering) {
        L.l8(playbackPosition, duration, stage, isAdvBuffering);
        if (mVideoFull != null && !ArrayUtils.isEmpty(mVideoFull.pixelAudits) && stage.isContentStage() && mMediaAdapterController.isPlaying()) {
            sendPixelAuditsIfNeeded(playbackPosition / 1000);
        }
        if (mControllerListener != null) {
            mControllerListener.onTick(playbackPosition, duration, stage, isAdvBuffering);
        }
    }

    @Override
    public void onFinish() {
        L.l1();
        if (mControllerListener != null) {
            mControllerListener.onFinish();
        }
    }

    /**
     * Recommendations are requested for everything except collections.
     */
    private boolean isNeedLoadRecommendation() {
        return !isCollection();
    }

    /**
     * Applies cast-specific video data only while a device is connected and a session exists. The
     * new VideoFull is published to listeners, and playback restarts only while the flow is
     * active.
     */
    private void onPutCastVideo(LoadCastVideoEvent event) {
        if (mRemoteDeviceController.hasConnectedDevice() && mPlaybackSessionController != null && event.videoFull != null) {
            mVideoFull = event.videoFull;
            processVideoFull(mVideoFull);
            if (mIsActive) {
                restartPlayback(false);
                if (mOnPlayListener != null) {
                    mOnPlayListener.onPlayRemote();
                }
            }
        }
    }

    /**
     * Needs a session and a VideoFull. Trailers restart at once for the remote device; other
     * content first asks the model for cast-ready data with a new sender id, and the reply reaches
     * onPutCastVideo.
     */
    @Override
    public void onDeviceConnected(RemoteDevice remoteDevice) {
        final PlaybackSessionController playbackSessionController = mPlaybackSessionController;
        L.l1(playbackSessionController);
        if (playbackSessionController != null && mVideoFull != null) {
            if (isTrailer()) {
                restartPlayback(false);
                if (mOnPlayListener != null) {
                    mOnPlayListener.onPlayRemote();
                }
            } else {
                final LoadCastVideoEvent event = new LoadCastVideoEvent();
                event.id = mVideoForPlayer.id;
                event.rpcContext = mRpcContext;
                event.database = getDatabaseFactory().create();
                ++sEventBusSenderId;
                EventBus.getInst().sendModelMessage(15100, sEventBusSenderId, 0, event);
            }
        }
    }

    @Override
    public void onDeviceAvailable() {
    }

    @Override
    public void onDeviceConnectedError() {
    }

    /**
     * Restarts with reload requested so playback continues locally from the stopped position.
     */
    @Override
    public void onDeviceDisconnected() {
        if (mPlaybackSessionController != null) {
            restartPlayback(true);
        }
    }

    @Override
    public void setSplashController(PlayerSplashController splashController) {
        L.l1(splashController);
        mSplashController = splashController;
    }

    /**
     * Removes per-content keys from the static params map, then writes content and compilation ids
     * when known; an id of -1 is not written. Subsite and app version are always refreshed.
     */
    private void setGrootContentParams() {
        if (mVideoForPlayer != null) {
            PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.remove("content_id");
            PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.remove("compilation_id");
            PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.remove("watch_id");
            PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.remove("endscreen_variant");
            PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.remove("series_endscreen_variant");
            PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.remove("endscreen_type");
            if (mVideoForPlayer.id != -1) {
                PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.put("content_id", mVideoForPlayer.id);
                mGrootContentContext = getGrootContentContext().getWithNewContent(mVideoForPlayer);
            }
            if (mVideoForPlayer.compilation != -1) {
                PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.put("compilation_id", mVideoForPlayer.compilation);
            }
        }
        PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.put("subsite_id", getSubsite());
        PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.put("$app_version", getAppVersion());
    }

    private int getSubsite() {
        // Prefers the loaded version info; before that the positive actual subsite, then the app
        // configuration's value.
        return mVersionInfo == null ? mActualSubsite > 0 ? mActualSubsite : AppConfiguration.getActualOrBaseSubsite() : mVersionInfo.subsite_id;
    }

    /**
     * Writes per-load keys after data arrives: watch id, end-screen variants, end-screen type by
     * serial flag, and the subsite.
     */
    private void setGrootWatchParams() {
        PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.put("watch_id", mRpcContext.watchid);
        PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.put("endscreen_variant", mVersionInfo.endscreen_variant);
        PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.put("series_endscreen_variant", mVersionInfo.series_endscreen_variant);
        PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.put("endscreen_type", isSerial() ? "next_series" : "next_single_content");
        PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS.put("subsite_id", getSubsite());
    }

    /**
     * Copies the shared params so the page and section position do not leak into later events;
     * requires getGrootContentContext to return a context.
     */
    private void sendPlayerViewEvent() {
        final Map<String, Object> mapView = new HashMap<String, Object>(PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
        mapView.put("page", "player");
        mapView.put("section_position", getGrootContentContext().sectionPosition);
        sendGrootEvent("page_view", mapView);
    }

    private void sendPlayerLoadedEvent() {
        sendGrootEvent("player_loaded", PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
    }

    private void sendPlayerLaunchedEvent() {
        sendGrootEvent("player_launched", PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
    }

    private void sendSplashScreenStartedEvent() {
        sendGrootEvent("player_splashscreen_started", PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
    }

    private void sendPlayerContentStartedEvent() {
        sendGrootEvent("player_content_started", PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
    }

    /**
     * A true argument sends the play-click event name, false the pause-click name; both are tagged
     * as clicks.
     */
    private void sendPlayOrPauseEvent(boolean isPlay) {
        final Map<String, Object> mapPlayOrPause = new HashMap<String, Object>(PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
        mapPlayOrPause.put("method", METHOD_CLICK);
        sendGrootEvent(isPlay ? "player_play_click" : "player_pause_click", mapPlayOrPause);
    }

    /**
     * Positions are divided by 1000 in int arithmetic before rounding, so 12999 ms is reported as
     * 12 seconds.
     */
    private void sendTimelineChangeEvent(int oldPosition, int newPosition) {
        final Map<String, Object> mapLastTimeLineChange = new HashMap<String, Object>(PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
        mapLastTimeLineChange.put("initial_position_sec", Math.round(oldPosition / 1000));
        mapLastTimeLineChange.put("new_position_sec", Math.round(newPosition / 1000));
        mapLastTimeLineChange.put("method", METHOD_DRAG);
        sendGrootEvent("player_timeline_change", mapLastTimeLineChange);
    }

    private void sendQualityChangeEvent(String prevQuality, String newQuality) {
        final Map<String, Object> qualityChange = new HashMap<String, Object>(PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
        qualityChange.put("page", "player_quality");
        qualityChange.put("prev_quality", prevQuality);
        qualityChange.put("new_quality", newQuality);
        sendGrootEvent("player_quality_change", qualityChange);
    }

    private void sendAudioTrackChangeEvent(String lang, boolean forced) {
        final Map<String, Object> qualityChange = new HashMap<String, Object>(PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
        qualityChange.put("page", "player_sound_subtitles");
        qualityChange.put("audio_value", lang);
        qualityChange.put("forced_subs", forced ? 1 : 0);
        sendGrootEvent("audio_track_change", qualityChange);
    }

    private void sendSubtitleChangeEvent(String gaLang) {
        final Map<String, Object> qualityChange = new HashMap<String, Object>(PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
        qualityChange.put("page", "player_sound_subtitles");
        qualityChange.put("subtitle_value", gaLang);
        sendGrootEvent("subtitle_change", qualityChange);
    }

    private void sendAdvGoToSiteClickEvent() {
        sendGrootEvent("player_adv_go_to_site_click", PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
    }

    private void sendAdvSkipEvent() {
        sendGrootEvent("player_adv_skip_click", PlaybackSessionController.GROOT_PLAYER_EVENT_PARAMS);
    }

    /**
     * Every analytics event goes to the model layer as a GrootPlayerData message; callers pass
     * either the shared map or a copy of it.
     */
    private void sendGrootEvent(String eventName, Map<String, Object> params) {
        EventBus.getInst().sendModelMessage(18501, new GrootPlayerData(eventName, params));
    }

    public int getVideoHeight() {
        return mMediaAdapterController != null ? mMediaAdapterController.getVideoHeight() : 0;
    }

    public int getVideoWidth() {
        return mMediaAdapterController != null ? mMediaAdapterController.getVideoWidth() : 0;
    }

    protected abstract RpcContext createRpcContext(boolean isOffline);

    protected abstract void updateUser(RpcContext rpcContext);

    @NonNull
    private static PlaybackType getPlaybackType(boolean isOffline, boolean isTrailer, boolean isSerial, boolean isCollection) {
        final PlaybackType result;
        if (isOffline) {
            result = isSerial ? PlaybackType.OFFLINE_SERIAL : PlaybackType.OFFLINE;
        } else if (isTrailer) {
            result = PlaybackType.TRAILER;
        } else if (isSerial) {
            result = PlaybackType.SERIAL;
        } else {
            result = isCollection ? PlaybackType.COLLECTION : PlaybackType.VIDEO;
        }
        return result;
    }

    protected abstract IAdvDatabase.Factory getDatabaseFactory();

    protected abstract RpcAdvContextFactory getRpcAdvContextFactory();

    private static Localization[] getLocalizations(VideoFull videoFull) {
        return videoFull != null ? videoFull.localizations : null;
    }

    private static SubtitlesFile[] getSubtitlesFiles(VideoFull videoFull) {
        return videoFull != null ? videoFull.subtitles : null;
    }

    private static Class<? extends MediaFormat>[] unpackExcludedMediaTypes(Bundle bundle) {
        return (Class<? extends MediaFormat>[]) ReflectUtils.unpackClasses(bundle, KEY_EXCLUDED_MEDIA_TYPES);
    }

    /**
     * Finds the first free entry with the id and returns the following index even if that entry is
     * paid. For A(free,1), B(paid,2), C(free,3): id 1 gives 1, id 2 gives -1 since B is not free,
     * id 3 gives -1 as the last entry.
     */
    private static int findNextVideo(Video[] playlist, int id) {
        Assert.assertNotNull(playlist);
        for (int index = 0; index < playlist.length; ++index) {
            if (playlist[index].isFree() && playlist[index].id == id) {
                if (index < playlist.length - 1) {
                    return ++index;
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Like findNextVideo but returns the preceding index; onlyFree skips paid entries when
     * matching, yet the returned neighbour may be paid. A match at index 0 gives -1.
     */
    private static int findPrevVideo(Video[] playlist, int id, boolean onlyFree) {
        Assert.assertNotNull(playlist);
        for (int index = 0; index < playlist.length; ++index) {
            if (onlyFree && !playlist[index].isFree()) {
                continue;
            }
            if (playlist[index].id == id) {
                if (index > 0) {
                    return --index;
                } else {
                    return -1;
                }
            }
        }
        return -1;
    }

    /**
     * Keeps order and drops every entry with the id, so duplicates are removed too.
     */
    private static Video[] excludeVideo(Video[] videos, int id) {
        final List<Video> result = new ArrayList<Video>(videos.length);
        for (Video video : videos) {
            if (id != video.id) {
                result.add(video);
            }
        }
        return result.toArray(new Video[result.size()]);
    }

    /**
     * True when any audit is titled tns; the loop runs to the end rather than stopping at the
     * first match.
     */
    private static boolean isTnsPixelAuditExists(final PixelAudit[] audits) {
        boolean isExist = false;
        if (audits != null) {
            for (PixelAudit audit : audits) {
                if (audit.title.equals("tns")) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }

}
