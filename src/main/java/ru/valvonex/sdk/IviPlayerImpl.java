/*
 * Implements the SDK's player facade on top of a playback flow controller and keeps a small public
 * state machine (STOPPED, PREPARING, PLAYING, PAUSED) that client listeners observe. start() tears
 * down any previous controller, adds a surface and a hidden splash view to the layout, and creates
 * a new IviPlayerPlaybackFlowController with this object registered for every callback. It then
 * validates the version in the background, registers request keys and fetches video info, and only
 * after that calls initContent and initialize. Controller and media-player callbacks move mState
 * under mLock and forward events to IviPlayerListener outside the lock. mIsRestarting marks an
 * accepted change of localization, quality or timed text, so that events keep flowing and the next
 * onPlay reports a fresh start.
 */
package ru.valvonex.sdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Pair;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.json.JSONObject;

import ru.valvonex.mapi.IpValidator;
import ru.valvonex.mapi.RequestRetrier;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.WhoAmI;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.Watermark;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.adapter.RemotePlayerAdapterProvider;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.flow.InitializedContentData;
import ru.valvonex.player.flow.PlaybackFlowController;
import ru.valvonex.player.flow.PlayerSplashController;
import ru.valvonex.player.model.HolderSettingsProvider;
import ru.valvonex.player.model.InitData;
import ru.valvonex.player.model.PlaybackType;
import ru.valvonex.player.model.VideoOutputData;
import ru.valvonex.player.session.PlaybackInfoProvider;
import ru.valvonex.player.session.PlaybackSessionController;
import ru.valvonex.player.session.PlaybackWatcher;
import ru.valvonex.player.settings.ContentSettingsController;
import ru.valvonex.player.timedtext.TimedTextController;
import ru.valvonex.player.view.SplashController;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.tools.RequestSignatureKeysHolder;
import ru.valvonex.tools.retrier.Retrier;
import ru.valvonex.utils.DeviceUtils;

/**
 * Acts as its own listener for every flow-controller, session and media-player callback set in
 * start, and as the splash controller, so all playback events converge here.
 */
class IviPlayerImpl
		implements IviPlayer, PlaybackWatcher.LoaderHandler,
		TimedTextController.OnTimedTextListener,
		PlaybackSessionController.OnPlaybackStartedListener,
		PlaybackSessionController.ControllerListener,
		MediaPlayerProxy.PlaybackListener,
		MediaPlayerProxy.OnBufferingUpdateListener,
		MediaPlayerProxy.OnVideoSizeUpdateListener,
		PlaybackFlowController.OnRefreshListener,
		PlaybackFlowController.OnPlayListener<VideoOutputData>,
		PlaybackFlowController.OnErrorListener,
		PlayerSplashController.OnSplashListener,
		PlaybackFlowController.ContentSettingsListener,
		PlaybackSessionController.OnPlayStateChangedListener,
		PlaybackSessionController.OnAdvEndedListener,
		PlayerSplashController {

	/**
	 * Fixed values passed into InitData as its second and third arguments when content is
	 * initialized.
	 */
	private static class Cast {
		public static final int APP_VERSION = 2182;
		public static final int SUBSITE_ID = 923;
	}

	/**
	 * Ordered levels, so a single comparison such as "> ACTIVITY_STATE_STARTED" means the host
	 * activity is resumed.
	 */
	private static final int ACTIVITY_STATE_STOPPED = 0;
	private static final int ACTIVITY_STATE_STARTED = 1;
	private static final int ACTIVITY_STATE_RESUMED = 2;

	/**
	 * Guards state transitions, the restart flag and the swap of mPlaybackFlowController, so a
	 * check and the action taken on it happen together.
	 */
	private final Object mLock = new Object();
	private int mActivityState = ACTIVITY_STATE_STOPPED;
	/**
	 * Volatile because callbacks read it without the lock to decide whether to forward events to
	 * the listener.
	 */
	private volatile State mState = State.STOPPED;
	/**
	 * True after a localization, quality or timed-text change has been accepted; it keeps guarded
	 * callbacks forwarding even while the state is STOPPED, and lets onPlay treat STOPPED or
	 * PAUSED as a new start.
	 */
	private volatile boolean mIsRestarting = false;
	/**
	 * Volatile and replaced or cleared from several paths, so readers copy it into a local before
	 * checking for null and using it.
	 */
	private volatile IviPlayerPlaybackFlowController mPlaybackFlowController = null;
	private SurfaceView mSurfaceView;
	private IviPlayerVideoSize mIviPlayerVideoSize;
	private Activity mActivity;
	/**
	 * Written on the background request path in start and read in its completion; it keeps its
	 * previous value when no version info arrives.
	 */
	private int mActualSubsite;
	/**
	 * Updated by onTick and onPlay; release sets it and mPosition to -1.
	 */
	private int mDuration;
	private int mPosition;
	private Integer mSplashBackgroundColor;
	private ContentSettingsController mContentSettingsController;
	private HolderSettingsProvider mSettingsProvider;
	private ViewGroup mPlayerLayout;
	private IviPlayerListener mPlayerListener;
	/**
	 * Set by onInitialize; isTrailer, onInitialize(VideoOutputData) and onSessionStageChanged need
	 * it to be non-null.
	 */
	protected InitializedContentData mInitializedContentData;
	private SplashController mSplashController;
	private final RemotePlayerAdapterProvider mRemotePlayerAdapterProvider;
	private final RemoteDeviceController mRemoteDeviceController;

	/**
	 * Only stores its arguments; no views or controllers are created until start.
	 */
	IviPlayerImpl(Activity activity, ViewGroup playerLayout,
			Integer splashBackgroundColor, IviPlayerListener playerListener,
			@Nullable RemotePlayerAdapterProvider remotePlayerAdapterProvider,
			@Nullable RemoteDeviceController remoteDeviceController) {
		mActivity = activity;
		mPlayerLayout = playerLayout;
		mSplashBackgroundColor = splashBackgroundColor;
		mPlayerListener = playerListener;
		mRemotePlayerAdapterProvider = remotePlayerAdapterProvider;
		mRemoteDeviceController = remoteDeviceController;
	}

	@Override
	public State getState() {
		return mState;
	}

	@Override
	public void onActivityStart() {
		// Clearing the suspended state here lets a controller created while the activity was
		// stopped begin work once it is visible.
		mActivityState = ACTIVITY_STATE_STARTED;
		final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
		if (playbackFlowController != null) playbackFlowController.setSuspendedState(false);
	}

	@Override
	public void onActivityResume() {
		// Only records the level; start uses it to unsuspend a new controller immediately.
		mActivityState = ACTIVITY_STATE_RESUMED;
	}

	@Override
	public void onActivityPause() {
		// Drops back to STARTED without suspending the controller; suspension happens only in
		// onActivityStop.
		mActivityState = ACTIVITY_STATE_STARTED;
	}

	@Override
	public void onActivityStop() {
		mActivityState = ACTIVITY_STATE_STOPPED;
		final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
		if (playbackFlowController != null) playbackFlowController.setSuspendedState(true);
	}

	@Override
	public void start(final int version, final String key, final String pv,
			final String appKey, final String session, final int contentId) {
		// A trailerId of 0 is forwarded unchanged into InitData.
		start(version, key, pv, appKey, session, contentId, 0);
	}

	/**
	 * Starts a new session: synchronous view and controller setup under the lock, then an
	 * asynchronous metadata request whose completion initializes the controller.
	 */
	@Override
	public void start(final int version, final String key, final String pv,
			final String appKey, final String session, final int contentId, final int trailerId) {
		synchronized (mLock) {
			final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
			// The field is cleared before the old controller is stopped and destroyed, so readers
			// on other paths see null instead of a controller being torn down.
			mPlaybackFlowController = null;
			if (playbackFlowController != null) {
				playbackFlowController.stopPlayback();
				playbackFlowController.handleDestroy();
			}
			// The async completion below initializes content only while the state is still
			// PREPARING, so a stop that runs before the request finishes discards the result.
			mState = State.PREPARING;
			mIsRestarting = false;

			// Inflated without a parent; it receives its layout params when it is added to the
			// player layout below.
			@SuppressLint("InflateParams") View splashView = View.inflate(mActivity, R.layout.splash, null);
			// The default splash image is replaced only when a positive resource id is configured.
			if (IviSdk.getSplashResId() > 0) {
				((ImageView) splashView.findViewById(R.id.splash_image)).setImageResource(IviSdk.getSplashResId());
			}
			if (mSplashBackgroundColor != null) {
				splashView.setBackgroundColor(mSplashBackgroundColor);
			}
			// Kept hidden until the flow controller calls showSplash.
			splashView.setVisibility(View.GONE);
			// The surface is created once and reused across starts; it is added again only when it
			// is not already a child of this layout.
			if (mSurfaceView == null) {
				mSurfaceView = new SurfaceView(mPlayerLayout.getContext());
			}
			final SurfaceView surfaceView = mSurfaceView;
			if (mPlayerLayout != surfaceView.getParent()) {
				mPlayerLayout.addView(surfaceView);
			}
			// Both durations are SPLASH_SHOWING_TIME, 2000 ms.
			mSplashController = new SplashController(splashView, SPLASH_SHOWING_TIME, SPLASH_SHOWING_TIME);
			// Added after the surface, so with the default child drawing order the splash is drawn
			// on top of the video.
			mPlayerLayout.addView(splashView);
			IviPlayerPlaybackFlowController createdPlaybackFlowController = new IviPlayerPlaybackFlowController(session, mActivity, mRemotePlayerAdapterProvider, mRemoteDeviceController);
			mPlaybackFlowController = createdPlaybackFlowController;
			createdPlaybackFlowController.setControllerListener(this);
			createdPlaybackFlowController.setPlaybackListener(this);
			createdPlaybackFlowController.setContentSettingsListener(this);
			createdPlaybackFlowController.setLoaderHandlerListener(this);
			createdPlaybackFlowController.setOnErrorListener(this);
			createdPlaybackFlowController.setOnPlayListener(this);
			createdPlaybackFlowController.setOnRefreshListener(this);
			createdPlaybackFlowController.setOnSplashListener(this);
			createdPlaybackFlowController.setOnAdvEndedListener(this);
			createdPlaybackFlowController.setOnBufferingUpdateListener(this);
			createdPlaybackFlowController.setOnTimedTextListener(this);
			createdPlaybackFlowController.setOnPlaybackStartedListener(this);
			createdPlaybackFlowController.setOnPlayStateChangedListener(this);
			createdPlaybackFlowController.setSplashController(this);
			createdPlaybackFlowController.setOnVideoSizeUpdateListener(this);
			createdPlaybackFlowController.setSurfaceView(surfaceView);
		}

		// Only when the activity is already resumed; otherwise the new controller keeps its
		// initial suspended handling until onActivityStart runs.
		if (mActivityState > ACTIVITY_STATE_STARTED) {
			final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
			if (playbackFlowController != null) {
				playbackFlowController.setSuspendedState(false);
			}
		}
		// doTrying runs asynchronously through startAsync; its return value, or null with the
		// error container filled, is passed to onPostExecute.
		new RequestRetrier<IContent>() {
			@Override
			protected IContent doTrying(@NonNull final MapiErrorContainer errorContainer) throws Exception {
				// A null first element means the version check failed; control then falls through
				// to the error path below.
				final Pair<WhoAmI, ?> pairWhoAmI = IpValidator.validateSync(version, IviSdk.getVendorId());
				if (pairWhoAmI.first != null) {
					// The session, app version and signature keys are stored globally before the
					// version-info and video-info requests that follow.
					IviSdk.setCurrentSession(session);
					IviSdk.setAppVersion(pairWhoAmI.first.actual_app_version);
					RequestSignatureKeysHolder.registerKeys(pairWhoAmI.first.actual_app_version, key, pv, appKey);
					// Version info is optional; when it is null, mActualSubsite keeps its earlier
					// value, 0 on the first start.
					final VersionInfo versionInfo = IviPlayerRequester.getIviVersionInfo(version, DeviceUtils.getDeviceModel(), PreferencesManager.getUid());
					if (versionInfo != null) {
						mActualSubsite = versionInfo.subsite_id;
					}
					return new Video(IviPlayerRequester.getVideoInfo(pairWhoAmI.first.actual_app_version, session, contentId));
				}
				// Leaves a readable message in the container; returning null sends onPostExecute
				// down its failure branch.
				errorContainer.setUnknownError("Не удалось выполнить запрос проверки страны. Проверьте, что выбранная версия существует.");
				return null;

			}
		}.startAsync(new Retrier.OnPostExecuteResultListener<IContent, RequestRetrier.MapiErrorContainer>() {
			@Override
			public void onPostExecute(IContent result, RequestRetrier.MapiErrorContainer error) {
				if (result != null) {
					synchronized (mLock) {
						// A stop, release or error that ran before the request finished has moved
						// the state away from PREPARING, and the fetched content is then dropped.
						if (mState == State.PREPARING) {
							final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
							final int actualSubsite = mActualSubsite;
							if (playbackFlowController != null) {
								// The fetched content is passed twice, once as is and once wrapped
								// in a new Video, together with the trailerId given to start.
								playbackFlowController.initContent(new InitData(version, Cast.APP_VERSION, Cast.SUBSITE_ID, IviSdk.getAppVersion(), actualSubsite, result, new Video(result), 0, false, null, trailerId, null, null, null));
								playbackFlowController.initialize();
							}
						}
					}
				} else {
					// On failure the player returns to STOPPED and clears any restart, then
					// reports the mapped request error outside the lock.
					synchronized (mLock) {
						mState = State.STOPPED;
						mIsRestarting = false;
					}
					if (mPlayerListener != null) {
						mPlayerListener.onError(IviPlayerImpl.this, IviPlayerErrorProvider.from(error));
					}
				}
			}
		});
	}

	@Override
	public void onBufferingUpdate(int percent, int bufferedPosition, PlaybackSessionController.SessionStage stage, boolean isLinear) {
		// Forwards while the player is active or while a track change is restarting it, even if
		// the state briefly reads STOPPED.
		if (mState != State.STOPPED || mIsRestarting) {
			if (mPlayerListener != null) {
				mPlayerListener.onBuffering(IviPlayerImpl.this, bufferedPosition);
			}
		}
	}

	@Override
	public void onContentSettings(ContentSettingsController contentSettingsController, HolderSettingsProvider holderSettingsProvider) {
		// Stored as received from the flow controller and cleared by release.
		mContentSettingsController = contentSettingsController;
		mSettingsProvider = holderSettingsProvider;
	}

	@Override
	public void onPlayStateChangedListener(boolean isPlaying) {
		// Goes through the same deduplicating onResume and onPause paths used by the media-player
		// callbacks.
		if (isPlaying) onResume();
		else onPause();
	}

	private static final long SPLASH_SHOWING_TIME = 2000L;

	@Override
	public void showSplash(IContent o, Video video, boolean splashShouldBeShown) {
		if (mSplashController != null) {
			mSplashController.showSplash();
			onSplashShowed();
		}
	}

	@Override
	public void hideSplash() {
		if (mSplashController != null) {
			mSplashController.hideSplash();
			onSplashHid();
		}
	}

	@Override
	public void pause() {
		synchronized (mLock) {
			final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
			if (mState == State.PLAYING && playbackFlowController != null) {
				playbackFlowController.pause();
			}
		}
	}

	@Override
	public void resume() {
		synchronized (mLock) {
			final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
			if (mState == State.PAUSED && playbackFlowController != null) {
				playbackFlowController.resume();
			}
		}
	}

	@Override
	public void seekTo(int seekTimeMs) {
		synchronized (mLock) {
			final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
			// Seeking, fast-forward and rewind are allowed only while content is playing or
			// paused.
			if ((mState == State.PLAYING || mState == State.PAUSED) && playbackFlowController != null) {
				playbackFlowController.seekToMs(seekTimeMs);
			}
		}
	}

	@Override
	public void fastForward() {
		synchronized (mLock) {
			final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
			if ((mState == State.PLAYING || mState == State.PAUSED) && playbackFlowController != null) {
				playbackFlowController.fastForward();
			}
		}
	}

	@Override
	public void rewind() {
		synchronized (mLock) {
			final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
			if ((mState == State.PLAYING || mState == State.PAUSED) && playbackFlowController != null) {
				playbackFlowController.rewind();
			}
		}
	}

	@Override
	public void stop() {
		// onStop(false) is reported only when stopInner actually stopped something, so repeated
		// stop calls stay silent.
		if (stopInner() && mPlayerListener != null) {
			mPlayerListener.onStop(this, false);
		}
	}

	@Override
	public void release() {
		final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
		if (playbackFlowController != null) {
			playbackFlowController.stopPlayback();
			playbackFlowController.handleDestroy();
			mPlaybackFlowController = null;
		}
		mState = State.STOPPED;
		mActivity = null;
		mPlayerLayout = null;
		mSplashBackgroundColor = null;
		mPlayerListener = null;
		mInitializedContentData = null;
		mDuration = -1;
		mPosition = -1;
		mPlaybackFlowController = null;
		mSurfaceView = null;
		mSplashController = null;
		mContentSettingsController = null;
		mSettingsProvider = null;
	}

	@Override
	public boolean isTrailer() {
		return mInitializedContentData != null && mInitializedContentData.getPlaybackType() == PlaybackType.TRAILER;
	}

	@Override
	public int getDuration() {
		return mDuration;
	}

	@Override
	public int getCurrentPosition() {
		return mPosition;
	}

	@Override
	@NonNull
	public IviPlayerLocalization getCurrentLocalization() {
		final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
		// Returns null while no controller exists.
		return playbackFlowController == null ? null : playbackFlowController.getCurrentSdkLocalization();
	}

	@Override
	public boolean setCurrentLocalization(IviPlayerLocalization localization) {
		synchronized (mLock) {
			final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
			// Stores whether the controller accepted the change: true starts a restart window, and
			// false clears any pending one.
			return mIsRestarting = playbackFlowController != null && playbackFlowController.setCurrentSdkLocalization(localization);
		}
	}

	@Override
	public IviPlayerQuality getCurrentQuality() {
		final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
		return playbackFlowController == null ? null : playbackFlowController.getCurrentSdkQuality();
	}

	@Override
	public boolean setCurrentQuality(IviPlayerQuality quality) {
		synchronized (mLock) {
			final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
			return mIsRestarting = playbackFlowController != null && playbackFlowController.setCurrentSdkQuality(quality);
		}
	}

	@Override
	public IviPlayerTimedText getCurrentTimedText() {
		final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
		return playbackFlowController == null ? null : playbackFlowController.getCurrentSdkTimedText();
	}

	@Override
	public boolean setCurrentTimedText(IviPlayerTimedText timedText) {
		synchronized (mLock) {
			final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
			return mIsRestarting = playbackFlowController != null && playbackFlowController.setCurrentSdkTimedText(timedText);
		}
	}

	@Override
	@Nullable
	public IviPlayerLocalization[] getLocalizations() {
		final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
		return playbackFlowController == null ? null : playbackFlowController.getSdkLocalizations();
	}

	@Override
	@Nullable
	public IviPlayerTimedText[] getTimedTexts() {
		final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
		return playbackFlowController == null ? null : playbackFlowController.getSdkTimedTexts();
	}

	@Override
	public IviPlayerVideoSize getVideoSize() {
		return mIviPlayerVideoSize;
	}

	/**
	 * Returns true when it changed anything. Example: a state of STOPPED with mIsRestarting true
	 * still tears the controller down and returns true, while STOPPED with no restart returns
	 * false.
	 */
	private boolean stopInner() {
		synchronized (mLock) {
			if (mState != State.STOPPED || mIsRestarting) {
				mState = State.STOPPED;
				mIsRestarting = false;
				final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
				if (playbackFlowController != null) {
					playbackFlowController.stopPlayback();
					playbackFlowController.handleDestroy();
					mPlaybackFlowController = null;
				}
				return true;
			}
			return false;
		}
	}

	@Override
	public void onSessionStageChanged(PlaybackSessionController.SessionStage sessionStage, Adv videoAdv) {
		if (mInitializedContentData != null) {
			final VideoOutputData outputData = mInitializedContentData.getOutputData();
			onSessionStageChanged(outputData.RpcContext.getAppVersion(), outputData.VersionInfo, sessionStage, videoAdv == null ? Adv.AdvType.NONE : videoAdv.getType());
		}
	}

	/**
	 * Empty public hook that receives the app version and version info taken from the initialized
	 * output data.
	 */
	public void onSessionStageChanged(
			int appVersion,
			VersionInfo versionInfo,
			PlaybackSessionController.SessionStage sessionStage,
			Adv.AdvType advType) {
	}

	@Override
	public void onTick(int current, int duration, PlaybackSessionController.SessionStage sessionStage, boolean isLinear) {
		mPosition = current;
		mDuration = duration;
		onTick(current, sessionStage);
	}

	public void onTick(int current, PlaybackSessionController.SessionStage sessionStage) {
		if (mState == State.PLAYING && mPlayerListener != null) {
			mPlayerListener.onTick(this, current);
		}
	}

	@Override
	public void onLoad(PlaybackSessionController.SessionStage sessionStage) {
	}

	@Override
	public void beforePlayNext(IContent iContent) {

	}

	@Override
	public void showLoader() {
		// Shares the active-or-restarting guard with buffering updates, so loader start and end
		// events arrive in pairs while playback is active.
		if (mState != State.STOPPED || mIsRestarting) {
			if (mPlayerListener != null) {
				mPlayerListener.onStartBuffering(IviPlayerImpl.this);
			}
		}
	}

	@Override
	public void hideLoader() {
		if (mState != State.STOPPED || mIsRestarting) {
			if (mPlayerListener != null) {
				mPlayerListener.onEndBuffering(IviPlayerImpl.this);
			}
		}
	}

	@Override
	public void onSeek(int seekToTime, int previousSeekTime) {
		// Passes previousSeekTime rather than seekToTime, and unlike the loader callbacks it has
		// no exception for restarts.
		if (mState != State.STOPPED) {
			if (mPlayerListener != null) {
				mPlayerListener.onSeek(IviPlayerImpl.this, previousSeekTime);
			}
		}
	}

	/**
	 * Stops an active player, then reports the error to the listener even if the player was
	 * already stopped. stopInner takes mLock again, which is allowed because Java monitors are
	 * reentrant.
	 */
	private void processError(IviPlayerError error) {
		synchronized (mLock) {
			if (mState != State.STOPPED || mIsRestarting) {
				stopInner();
			}
		}
		if (mPlayerListener != null) {
			mPlayerListener.onError(this, error);
		}
	}

	@Override
	public void onError(boolean isOffline, boolean clearCache) {
		// Both flags are ignored; every such failure maps to UNKNOWN_ERROR.
		processError(IviPlayerError.UNKNOWN_ERROR);
	}

	@Override
	public void onVideoInitializingFailed(JSONObject jsonResult, String header) {
		processError(IviPlayerErrorProvider.from(jsonResult, header));
	}

	@Override
	public void onVideoTrailersUnavailable() {
		processError(IviPlayerError.TRAILERS_FOR_CONTENT_IS_UNAVAILABLE);
	}

	@Override
	public void onVideoFilesForCastUnavailable() {
		processError(IviPlayerError.CONTENT_FOR_CAST_IS_UNAVAILABLE);
	}

	@Override
	public void onCheckContentForCastFailed() {
		processError(IviPlayerError.CONTENT_FOR_CAST_CHECKING_FAILED);
	}

	@Override
	public void onShowErrorLocation() {
		processError(IviPlayerError.INVALID_LOCATION);
	}

	/**
	 * Callbacks from the flow controller that this facade does not surface to its listener.
	 */
	@Override
	public void onOfflineFileBadFormatError(OfflineFile file) {
		// nothing to do
	}

	@Override
	public void onNothingToPlay() {
		// nothing to do
	}

	@Override
	public void notifyStartContent() {
		// nothing to do
	}

	@Override
	public void onPlay(IContent content, Video video) {
		// nothing to do
	}

	@Override
	public void onSplashHid(Watermark watermark) {
		// nothing to do
	}

	@Override
	public void onFinish() {
		// nothing to do
	}

	@Override
	public void onAdvRefresh(IContent content, PlaybackSessionController sessionController, int position, int bufferSize, int duration) {
		// nothing to do
	}

	@Override
	public void onTitleRefresh(IContent content, Video video) {
		// nothing to do
	}

	@Override
	public void onAdvEnded(Adv adv) {
		// nothing to do
	}

	@Override
	public void onPlayRemote() {
		// nothing to do
	}

	public void onVideoRefresh(IContent content, PlaybackSessionController mediaController, boolean videoAdv, int position, int bufferedSeconds, int duration) {
	}

	@Override
	public void onReloadVideoError(int oldSubsite, @Nullable VersionInfo oldVersionInfo, IContent content, @NonNull PlayerError playerError, boolean isFatal) {
		// isFatal is dropped; every reload failure becomes VIDEO_RELOADING_FAILED whatever the
		// PlayerError says.
		onReloadVideoError(oldSubsite, oldVersionInfo, content, playerError);
	}

	@Override
	public void onMediaPlayerError(IContent content, @NonNull PlayerError playerError, boolean isFatal) {
		onMediaPlayerError(content, playerError);
	}

	public void onReloadVideoError(int oldSubsite, @Nullable VersionInfo oldVersionInfo, IContent content, @NonNull PlayerError playerError) {
		processError(IviPlayerError.VIDEO_RELOADING_FAILED);
	}

	public void onMediaPlayerError(IContent content, @NonNull PlayerError playerError) {
		// Maps the player error to its SDK error through IviPlayerErrorProvider.
		processError(IviPlayerErrorProvider.from(playerError));
	}

	/**
	 * Playback is allowed for a trailer, for purchased content or for content with free access;
	 * otherwise PURCHASE_NEEDED stops the player. It also returns false when the controller or
	 * content data is missing.
	 */
	public boolean onInitialize(VideoOutputData data) {
		final IviPlayerPlaybackFlowController playbackFlowController = mPlaybackFlowController;
		final InitializedContentData initializedContentData = mInitializedContentData;
		if (playbackFlowController != null && initializedContentData != null) {
			if ((initializedContentData.getPlaybackType() == PlaybackType.TRAILER) || data.Content.isPurchased() || data.Content.hasFree()) {
				playbackFlowController.setPlayAfterInitialized(true);
				return true;
			}
			processError(IviPlayerError.PURCHASE_NEEDED);
		}
		return false;
	}

	@Override
	public void onInitialize(InitializedContentData initializedContentData) {
		// Must be stored before the overload runs, because that overload reads
		// mInitializedContentData; its boolean result is not used here.
		mInitializedContentData = initializedContentData;
		onInitialize(initializedContentData.getOutputData());
	}

	@Override
	public void onPlaybackStarted(boolean videoAdv) {
		// Empty public hook called whenever the session reports that playback started.
		onStartPlayback();
	}

	public void onStartPlayback() {
	}

	@Override
	public void onVideoRefresh(IContent content, PlaybackSessionController playbackSessionController, boolean adv, int duration, int bufferSize, int currentPosition, PlaybackInfoProvider.PlaybackState playbackState) {
		onVideoRefresh(content, playbackSessionController, adv, duration, bufferSize, currentPosition);
	}

	@Override
	public void onTimedText(long timeUs, CharSequence text) {
		// Timed text is forwarded only while not stopped, with the microsecond time narrowed to
		// int.
		if (mState != State.STOPPED) {
			if (mPlayerListener != null) {
				mPlayerListener.onTimedText(this, (int) timeUs, text);
			}
		}
	}

	@Override
	public void onPlay(@NonNull MediaPlayerProxy playerProxy, int mediaTime, int videoTime, int positionSync) {
		// The duration is taken from positionSync on every play callback, separately from onTick.
		mDuration = positionSync;
		boolean justStarted = false;
		synchronized (mLock) {
			// PREPARING always becomes PLAYING; STOPPED or PAUSED becomes PLAYING only at the end
			// of a restart, which this step also closes.
			if (mState == State.PREPARING || ((mState == State.STOPPED || mState == State.PAUSED) && mIsRestarting)) {
				mState = State.PLAYING;
				justStarted = true;
				mIsRestarting = false;
			}
		}
		if (justStarted && mPlayerListener != null) {
			mPlayerListener.onStart(this);
		}
	}

	@Override
	public void onPause(@NonNull MediaPlayerProxy playerProxy, int mediaTime, int videoTime) {
		onPause();
	}

	/**
	 * Any state other than PAUSED, including STOPPED or PREPARING, becomes PAUSED; the listener is
	 * told once per transition and outside the lock.
	 */
	private void onPause() {
		boolean justPaused = false;
		synchronized (mLock) {
			if (mState != State.PAUSED) {
				justPaused = true;
				mState = State.PAUSED;
			}
		}
		if (justPaused && mPlayerListener != null) {
			mPlayerListener.onPause(this);
		}
	}

	@Override
	public void onResume(@NonNull MediaPlayerProxy playerProxy, int mediaTime, int videoTime) {
		onResume();
	}

	/**
	 * Only PAUSED becomes PLAYING, so a play-state change during PREPARING does not send onResume.
	 */
	private void onResume() {
		boolean justResumed = false;
		synchronized (mLock) {
			if (mState == State.PAUSED) {
				justResumed = true;
				mState = State.PLAYING;
			}
		}
		if (justResumed && mPlayerListener != null) {
			mPlayerListener.onResume(this);
		}
	}

	@Override
	public void onStop(@NonNull MediaPlayerProxy playerProxy, int mediaTime, int videoTime, boolean islongPause) {
		boolean justStopped = false;
		synchronized (mLock) {
			if (mState != State.STOPPED) {
				justStopped = true;
				mState = State.STOPPED;
			}
		}
		if (justStopped && mPlayerListener != null) {
			mPlayerListener.onStop(this, islongPause);
		}
	}

	public void onSplashShowed() {
		// Listener notifications about the splash are skipped once the controller has been stopped
		// or released.
		if (mPlaybackFlowController != null && mPlayerListener != null) {
			mPlayerListener.onSplashShowed(this);
		}
	}

	public void onSplashHid() {
		if (mPlaybackFlowController != null && mPlayerListener != null) {
			mPlayerListener.onSplashHid(this);
		}
	}

	@Override
	public void onVideoSizeUpdate(int width, int height) {
		// A new size object is created on each update, and getVideoSize returns the latest one.
		mIviPlayerVideoSize = new IviPlayerVideoSize(width, height);
	}

}
