/*
 * Runs an Android bound service that owns one PlaybackFlowController and repeats its events to
 * every attached PlayerControllerDelegate. onCreate takes a partial wake lock, starts a volume
 * observer and a handler thread, and posts MSG_INITIALIZE. That message builds the controller
 * through the abstract factory methods and registers this service as its listeners. Delegate
 * commands such as play, pause, seek and purchase steps are forwarded to the controller after a
 * null check, while controller events update the shared PlaybackData and are passed on to each
 * delegate. The first attached delegate resumes the suspended controller and the last detached one
 * suspends it; a network outage is reported to delegates once until connectivity returns or
 * finishPlayback clears the flag.
 */
package ru.valvonex.player.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.SurfaceView;

import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import ru.valvonex.constants.GrootConstants;
import ru.valvonex.logging.L;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.content.ContentData;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.Watermark;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.player.IPlayerService;
import ru.valvonex.player.IviPlayerListenerService;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.adv.MraidPlayer;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.player.controller.IPlayerController;
import ru.valvonex.player.controller.PlayerControllerDelegate;
import ru.valvonex.player.error.DrmError;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.flow.InitializedContentData;
import ru.valvonex.player.flow.PhoneCallStateListener;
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
import ru.valvonex.player.settings.SettingsHandler;
import ru.valvonex.player.timedtext.TimedTextController;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.SystemVolumeChangedObserver;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.DateUtils;
import ru.valvonex.utils.NetworkUtils;
import ru.valvonex.utils.TelephonyUtils;

public abstract class BasePlayerService<O extends VideoOutputData> extends Service implements IPlayerController, Handler.Callback,
        MediaPlayerProxy.OnBufferingUpdateListener, PlaybackFlowController.ContentSettingsListener, MediaPlayerProxy.PlaybackListener,
        PlaybackSessionController.ControllerListener, PlaybackSessionController.OnPlaybackStartedListener,
        PlaybackSessionController.OnPlayStateChangedListener, PlaybackFlowController.OnPlayListener<O>,
        PlaybackFlowController.OnRefreshListener, PlaybackFlowController.OnErrorListener, TimedTextController.OnTimedTextListener,
        PlaybackWatcher.LoaderHandler, PlayerSplashController.OnSplashListener, PlaybackSessionController.OnAdvEndedListener,
        PlaybackSessionController.OnAdvStartListener, PlayerSplashController, SettingsHandler, PhoneCallStateListener {

    /**
     * Shared snapshot of playback state (duration, position, progress, stage, current adv,
     * initialized content), written by the controller callbacks below and handed to each delegate
     * in onAttached. It is created in onCreate, so every method that reads it relies on onCreate
     * having run first.
     */
    protected PlaybackData mPlaybackData;
    /**
     * Created on the handler thread by initializeController and set to null in onDestroy. Methods
     * read it once into a local so that the null check and the call that follows use the same
     * instance even if initialization swaps the field in between.
     */
    protected PlaybackFlowController<O> mPlaybackFlowController;

    @Override
    public void notifyStartContent() {
    }

    /**
     * Runs on mHandlerThread. It receives MSG_INITIALIZE both from onCreate and from each binder
     * initialize() call.
     */
    private final Handler.Callback mMessageHandlerCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_INITIALIZE:
                    // The null check means repeated MSG_INITIALIZE messages keep the existing
                    // controller instead of rebuilding it, so a second client initialize() does
                    // not reset playback.
                    if (mPlaybackFlowController == null) {
                        initializeController();
                    }
                    // Event 30015 is sent with this service after every MSG_INITIALIZE, including
                    // the ones that found a controller already present.
                    EventBus.getInst().sendViewMessage(30015, BasePlayerService.this);
                    break;
            }
            return false;
        }
    };

    /**
     * Registered with mSystemVolumeChangedObserver in onCreate and unregistered in onDestroy; the
     * callback body is empty.
     */
    private final SystemVolumeChangedObserver.OnSystemVolumeChangedListener mVolumeListener = new SystemVolumeChangedObserver.OnSystemVolumeChangedListener() {
        @Override
        public void onSystemVolumeChanged(float volume) {
        }
    };

    private final RemoteDeviceController mRemoteDeviceController;

    /**
     * Backed by ConcurrentHashMap, so the many loops over delegates can run while attach or detach
     * change the set from another thread without a ConcurrentModificationException. Iteration is
     * weakly consistent and may or may not see a delegate added during the loop.
     */
    protected final Set<PlayerControllerDelegate> mDelegates
            = Collections.newSetFromMap(new ConcurrentHashMap<PlayerControllerDelegate, Boolean>());

    /**
     * Quality to apply after a purchase completes. processPurchased consumes it once, and
     * processPurchaseFailed and finishPlayback discard it.
     */
    protected ContentQuality mWantedQuality;
    /**
     * Compilation id of the last splash shown with animation, or -1 when there is none. showSplash
     * uses it to detect consecutive videos from the same compilation.
     */
    private int mCurrentCompilationId = -1;
    private PowerManager.WakeLock mWakeLock;
    private HandlerThread mHandlerThread;

    /**
     * Playing state captured when a purchase flow begins. It starts as true, so processPurchaseEnd
     * or processPurchaseFailed without a preceding processPurchaseBegin still resumes.
     */
    private boolean mIsPlayingWhenLandingOpened = true;
    private SystemVolumeChangedObserver mSystemVolumeChangedObserver;

    protected Adv mCurrentAdv;
    /**
     * Set to true by onLoad and passed into handleContentStage so that delegates can tell whether
     * content has already loaded in this session.
     */
    private volatile boolean mIsContentLoaded;
    /**
     * Written by the phone state listener and read by onPhoneCallFinished. It is volatile because
     * telephony callbacks and playback calls may run on different threads.
     */
    private volatile boolean mIsPhoneCallStarted;

    public BasePlayerService(RemoteDeviceController remoteDeviceController) {
        mRemoteDeviceController = remoteDeviceController;
    }

    @Override
    public void attach(PlayerControllerDelegate delegate) {
        // Logs the delegate and the set size before the change.
        L.l2(delegate, mDelegates.size());
        // Captured before add() so that the transition from no delegates to one can be detected
        // after the delegate is inserted.
        final boolean wasEmpty = mDelegates.isEmpty();
        // Set semantics reject a delegate that is already present, and that case throws instead of
        // attaching it twice.
        if (!mDelegates.add(delegate)) {
            throw new IllegalStateException("only one call to attach() allowed");
        }
        // The new delegate receives the shared PlaybackData and this controller before any other
        // notification.
        onDelegateAttached(delegate);
        // Only the first delegate wakes the service: it takes the wake lock, registers the phone
        // listener, checks the network and unsuspends the controller.
        if (wasEmpty) {
            onDelegatesNotEmpty(delegate);
        }
        // All delegates, not only the new one, are sent the current initialized content data. That
        // value may be null before the controller has reported onInitialize.
        for (PlayerControllerDelegate d : mDelegates) {
            d.onDelegateAttachedContentData(mPlaybackData.getInitializedContentData());
        }
    }

    private void onDelegateAttached(final PlayerControllerDelegate delegate) {
        delegate.onAttached(mPlaybackData, this);
    }

    /**
     * Returns true when no network is available and false otherwise. When it returns true, the
     * controller is suspended and delegates are told about the outage, but only on the first
     * detection. Callers use the result to suppress their own error reporting, because an error
     * caused by a missing connection is shown as a connection problem instead.
     */
    private boolean checkAndHandleConnectionProblem() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            if (mPlaybackFlowController != null) {
                // The controller is suspended on every detection, not only the first, so it stays
                // paused for the whole outage.
                mPlaybackFlowController.setSuspendedState(true);
            }
            L.l3(mIsWaitingForConnection.get());
            // compareAndSet(false, true) lets just one caller per outage notify delegates. For
            // example, onTick and onError both detecting loss produce a single onConnectionProblem
            // round until onNetworkConnected or finishPlayback resets the flag.
            if (mIsWaitingForConnection.compareAndSet(false, true)) {
                if (!mDelegates.isEmpty()) {
                    for (PlayerControllerDelegate delegate : mDelegates) {
                        delegate.onConnectionProblem();
                    }
                }
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the waiting flag and tells delegates the connection is back. It has no effect unless
     * an outage was recorded by checkAndHandleConnectionProblem.
     */
    private void onNetworkConnected() {
        L.l3(mIsWaitingForConnection.get());
        // The flag is already false when onDelegatesNotEmpty calls back into this method below, so
        // that nested call returns at once and no loop forms.
        if (mIsWaitingForConnection.compareAndSet(true, false)) {
            if (!mDelegates.isEmpty()) {
                // Any delegate will do as the argument for onDelegatesNotEmpty. The last one
                // iterated is used to rerun the wake-up path, which resumes the suspended
                // controller.
                PlayerControllerDelegate lastDelegate = null;
                for (PlayerControllerDelegate delegate : mDelegates) {
                    lastDelegate = delegate;
                    delegate.onNetworkConnected();
                }
                if (lastDelegate != null) {
                    onDelegatesNotEmpty(lastDelegate);
                }
            }
        }
    }

    /**
     * Wake-up path, run when the first delegate attaches or when the network returns.
     */
    private void onDelegatesNotEmpty(PlayerControllerDelegate delegate) {
        L.l2(delegate, mDelegates.size());
        // The wake lock is not reference counted, so calling acquire again while it is already
        // held is harmless, and one release in onDelegatesEmpty frees it.
        acquireWakeLock();
        registerPhoneCallStateListener();

        // isNetworkConnected decides the resume here, while checkAndHandleConnectionProblem tests
        // isNetworkAvailable.
        final boolean isConnected = NetworkUtils.isNetworkConnected(this);
        if (isConnected) {
            onNetworkConnected();
        } else if (!mIsOffline && checkAndHandleConnectionProblem()) {
            // The given delegate is told directly as well. When the outage was already recorded,
            // checkAndHandleConnectionProblem notifies nobody, so this delegate still learns about
            // the problem.
            delegate.onConnectionProblem();
        }
        // Playback resumes only if it can proceed: either the network is up or the content is
        // local.
        if (isConnected || mIsOffline) {
            PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
            if (playbackFlowController != null) {
                playbackFlowController.setSuspendedState(false);
                // Lets the controller finish any initialization that was deferred while it was
                // suspended.
                playbackFlowController.initializeIfNeeded();
            }
        }
    }

    @Override
    public void detach(PlayerControllerDelegate delegate) {
        L.l2(delegate, mDelegates.size(), mDelegates.contains(delegate));
        // A delegate that is not in the set is ignored, but the empty check below still runs.
        if (mDelegates.remove(delegate)) {
            onDelegateDetached(delegate);
        }
        // Runs on every detach that leaves the set empty, so detaching an unknown delegate from an
        // empty set suspends the controller again.
        if (mDelegates.isEmpty()) {
            onDelegatesEmpty();
        }
    }

    private void onDelegateDetached(final PlayerControllerDelegate delegate) {
    }

    /**
     * Shutdown path when no delegate remains. It stops phone call handling, suspends the
     * controller, saves offline watch progress and releases the wake lock.
     */
    private void onDelegatesEmpty() {
        L.l2();
        unregisterPhoneCallStateListener();
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.setSuspendedState(true);
            playbackFlowController.saveOfflineContentWatched();
        }
        releaseWakeLock();
    }

    @Override
    public void initContent(InitData initData) {
        // mIsOffline is derived here before the controller starts, so connection checks that run
        // during initialization already know whether the content is local. onInitialize later
        // overwrites it from the initialized data.
        mIsOffline = initData.getOfflineFile() != null;
        PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.initContent(initData);
        }
    }

    @Override
    public void onLoad(PlaybackSessionController.SessionStage stage) {
        // Marks that content has loaded. handleContentStage in onSessionStageChanged passes this
        // flag on to delegates.
        mIsContentLoaded = true;
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onLoad(stage, mPlaybackData.getInitializedContentData());
        }
    }

    @Override
    public void onPlaybackStarted(final boolean withSeek) {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onPlaybackStarted(withSeek);
        }
    }

    @Override
    public void onPlayStateChangedListener(boolean playing) {
        onPlayStateChanged(playing);
    }

    @Override
    public void showSplash(IContent content, Video video, boolean skipAnimation) {
        // This is a next compilation only when animation is shown, the video belongs to a
        // compilation (id > 0) and the id matches the previous animated splash. For example,
        // episodes in compilation 7 give false for the first splash, since the stored id is -1,
        // and true for the following ones.
        final boolean isNextCompilation = !skipAnimation &&
                video.compilation > 0 && mCurrentCompilationId == video.compilation;
        final InitializedContentData data = mPlaybackData.getInitializedContentData();
        final boolean isOffline = data != null && data.isOffline();
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.showSplash(content, video, skipAnimation, isNextCompilation, isOffline);
        }
        // A skipped animation or a video outside any compilation resets the stored id to -1, so
        // the next splash is not treated as a continuation.
        mCurrentCompilationId = !skipAnimation && video.compilation > 0
                ? video.compilation : -1;
    }

    @Override
    public void hideSplash() {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.hideSplash();
        }
    }

    @Override
    public void restoreInstanceState(Bundle bundle) {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.restoreInstanceState(bundle);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.saveInstanceState(bundle);
        }
    }

    @Override
    public void onConfigurationChanged() {
        // After a configuration change, the current title, image and adv state are sent to
        // delegates again, so views rebuilt by the change receive the same state as before.
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.onConfigurationChanged();
            final InitializedContentData contentData = mPlaybackData.getInitializedContentData();
            if (contentData != null) {
                final IContent content = contentData.getContent();
                final Video video = contentData.getVideoForPlayer();
                if (content != null) {
                    // The title refresh needs content, while the image refresh is sent even when
                    // content is null, using whatever video the data holds.
                    onTitleRefresh(content, video);
                }
                onImageRefresh(video);
            }
            // Repeats onAdvStart for an ad still in progress, which also writes it into
            // PlaybackData again.
            if (mCurrentAdv != null) {
                onAdvStart(mCurrentAdv);
            }
        }
    }

    @Override
    public void finishPlayback() {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            // Stops playback, then sets the flags so that the next initialization neither
            // autoplays nor starts unpaused, and only then resets the controller.
            playbackFlowController.stopPlayback();
            playbackFlowController.setPlayAfterInitialized(false);
            playbackFlowController.setNeedToStartPaused(true);
            playbackFlowController.reset();
        }

        // Clears the service-level session state as well. Resetting mIsWaitingForConnection means
        // the next outage in a new session notifies delegates again.
        mCurrentAdv = null;
        mWantedQuality = null;
        mCurrentContentPosSec = 0;
        mIsWaitingForConnection.set(false);
        mCurrentCompilationId = -1;
    }

    @Override
    public void setMraidPlayer(MraidPlayer mraidPlayer) {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.setMraidPlayer(mraidPlayer);
        }
    }

    @Override
    public void stopNext() {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onStopNext();
        }
    }

    @Override
    public void playContent() {
        PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.playContent();
        }
    }

    @Override
    public void buyIviPlus(int id, VersionInfo versionInfo, GrootConstants.From from) {
        final InitializedContentData contentData = mPlaybackData.getInitializedContentData();
        if (contentData != null) {
            final ContentData data = new ContentData(contentData.getContent(), contentData.getVideoForPlayer());
            final GrootContentContext grootContentContext = contentData.getGrootContentContext();
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.purchaseSubscription(id, versionInfo, null, from, data, grootContentContext);
            }
        }
    }

    @Override
    public void playOrPause() {
        // The phone listener is removed on every user toggle. onResume adds it back when playback
        // actually resumes.
        unregisterPhoneCallStateListener();
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.playOrPause();
        }
    }

    @Override
    public void resume() {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.resume();
        }
    }

    @Override
    public void pause() {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.pause();
        }
    }

    @Override
    public void rewind() {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        // Seeking by rewind or fast forward is ignored while an ad is current (mCurrentAdv is
        // non-null). seekTo has no such guard.
        if (playbackFlowController != null && mCurrentAdv == null) {
            playbackFlowController.rewind();
        }
    }

    @Override
    public void fastForward() {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null && mCurrentAdv == null) {
            playbackFlowController.fastForward();
        }
    }

    @Override
    public void seekTo(float progress) {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.seekTo(progress);
        }
    }

    @Override
    public void onSeekProgress(int progress) {
        // Converts a 0 to 100 progress value into a time label. With a duration of 90000 ms:
        // seconds = 90, 90 * 50 = 4500, and 4500 / 100.0 = 45 seconds. The multiplication is done
        // in long so that long durations times 100 do not overflow int.
        final int seconds = mPlaybackData.getDuration() / 1000;
        final long currentProgress = (long) seconds * progress;
        final String time = DateUtils.formatTime((int) (currentProgress / 100.0));
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.showSeekView(time);
        }
    }

    @Override
    public void processPurchased(boolean userIsPurchased, boolean replayAvc) {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            // The wanted quality is read and cleared before use, so it is applied at most once
            // even if processPurchased runs again.
            final ContentQuality wantedQuality = mWantedQuality;
            mWantedQuality = null;
            if (wantedQuality != null) {
                // The quality is set silently before the re-initialization below, so the reload
                // from the current position uses the purchased quality.
                playbackFlowController.setQualitySilent(wantedQuality);
            }
            playbackFlowController.resumeAndProceed();
            playbackFlowController.reInitializeFromCurrentPosition();
            if (userIsPurchased) {
                // Ads are cancelled only when the purchase made the user a buyer.
                playbackFlowController.cancelAdvs();
            }
        }
    }

    @Override
    public void processPurchaseFailed() {
        mWantedQuality = null;
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        // Playback resumes after a failed purchase only if it was playing when the purchase began.
        if (playbackFlowController != null && mIsPlayingWhenLandingOpened) {
            playbackFlowController.resume();
        }
    }

    @Override
    public void processPurchaseBegin() {
        // Records whether playback was running, so that processPurchaseEnd and
        // processPurchaseFailed restore exactly that state after the pause below.
        mIsPlayingWhenLandingOpened = mPlaybackData.isPlaying();
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.pause();
        }
    }

    @Override
    public void processPurchaseEnd() {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null && mIsPlayingWhenLandingOpened) {
            playbackFlowController.resume();
        }
    }

    @Override
    public void goToCurrentAdvOwner(String owner) {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.goToCurrentAdvOwner(owner);
        }
    }

    @Override
    public void handleAdvClick() {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            // Clears the controller's reload flag before the click is handled.
            playbackFlowController.resetNeedToReload();
            playbackFlowController.handleAdvClick();
        }
    }

    @Override
    public void onCurrentAdvClicked(String url) {
        final Set<PlayerControllerDelegate> delegates = mDelegates;
        if (delegates != null) {
            final Adv currentAdv = mCurrentAdv;
            if (currentAdv != null) {
                // Only clickable or MRAID ads react. The controller pauses into the adv dialog
                // first, then each delegate opens the ad owner's url.
                if (currentAdv.isClickable || currentAdv.getType() == Adv.AdvType.MRAID) {
                    final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
                    if (playbackFlowController != null) {
                        playbackFlowController.pauseToAdvDialog();
                    }
                    for (PlayerControllerDelegate delegate : delegates) {
                        delegate.goToCurrentAdvOwner(url, currentAdv);
                    }
                }
            }
        }
    }

    @Override
    public void showLoader() {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.showLoader();
        }
    }

    @Override
    public void hideLoader() {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.hideLoader();
        }
    }

    @Override
    public void playContent(int startSeek, int id, int seasonPosition, Video video, boolean toPay) {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.playContent(startSeek, id, seasonPosition, video, video, toPay);
        }
    }

    @Override
    public void onTitleRefresh(IContent content, Video video) {
        final InitializedContentData contentData = mPlaybackData.getInitializedContentData();
        if (contentData != null) {
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.onTitleRefresh(getResources(), content, video, contentData.getPlaybackType());
            }
        }
    }

    private void onImageRefresh(Video video) {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onImageRefresh(video);
        }
    }

    @Override
    public void onAdvDialogCancel() {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            // Resumes from the pause that pauseToAdvDialog set when an ad was clicked.
            playbackFlowController.resumeFromAdvDialog();
        }
    }

    @Override
    public void onAdvRefresh(IContent content, PlaybackSessionController controller, int currentPosition, int progress, int duration) {
        // Ad progress is stored in PlaybackData only; delegates are not notified here.
        mPlaybackData.setDuration(duration);
        mPlaybackData.setCurrentPosition(currentPosition);
        mPlaybackData.setProgress(progress);
    }

    @Override
    public void skipAdv() {
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.skipAdv();
        }
    }

    @Override
    public void onInitialize(InitializedContentData initializedContentData) {
        // Stored before delegates are notified, so a delegate that reads PlaybackData from its
        // onInitialize sees the new content.
        mPlaybackData.setInitializedContentData(initializedContentData);
        mIsOffline = initializedContentData.isOffline();
        // With no delegate attached, nothing is started and the play-after-initialized flag stays
        // as it was.
        if (!mDelegates.isEmpty()) {
            boolean needToWaitForUser = false;
            if (!initializedContentData.isStarted()) {
                // Content that has not started begins automatically when a remote device is
                // connected. Otherwise delegates are told to wait for the user.
                if (mRemoteDeviceController.hasConnectedDevice()) {
                    playNextContent();
                } else {
                    needToWaitForUser = true;
                }
            }
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.onInitialize(initializedContentData, needToWaitForUser);
            }
            final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
            if (playbackFlowController != null) {
                // Set after delegates are notified, so later initializations of this controller
                // play as soon as they complete.
                playbackFlowController.setPlayAfterInitialized(true);
            }
        }
    }

    @Override
    public void onSplashHid(Watermark watermark) {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onSplashHid(watermark);
        }
    }

    @Override
    public void onSessionStageChanged(PlaybackSessionController.SessionStage stage, Adv adv) {
        // Every stage change clears the current ad. Only an adv stage sets it again, which is what
        // unblocks rewind and fastForward after an ad.
        mCurrentAdv = null;
        if (stage.isContentStage()) {
            final InitializedContentData contentData = mPlaybackData.getInitializedContentData();
            if (contentData != null) {
                for (PlayerControllerDelegate delegate : mDelegates) {
                    // hasEpisodes and hasWatchElse are computed per delegate and written into
                    // PlaybackData inside the loop. With no delegates attached, PlaybackData keeps
                    // its previous values.
                    final boolean hasEpisodes = hasEpisodes();
                    final boolean hasWatchElse = hasWatchElse();
                    delegate.handleContentStage(contentData.getPlaybackType(), mIsContentLoaded, hasEpisodes, hasWatchElse);
                    mPlaybackData.setHasEpisodes(hasEpisodes);
                    mPlaybackData.setHasWatchElse(hasWatchElse);
                }
            }
        } else if (stage.isAdvStage()) {
            mCurrentAdv = adv;
            // During an ad the shared state is marked as playing, so the purchase flow and
            // delegates treat it as active playback.
            mPlaybackData.setPlaying(true);
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.handleAdvStage(mCurrentAdv);
            }
        } else {
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.handleNoneStage();
            }
        }
    }

    /**
     * Subclass hook called from onReloadVideoError for DrmError before delegates are sent
     * onPlayFailed.
     */
    abstract protected void onDrmError(int position, VersionInfo versionInfo, IContent content, PlayerError error);

    /**
     * True only when initialized content has at least one watch-else video.
     */
    protected boolean hasWatchElse() {
        InitializedContentData contentData = mPlaybackData.getInitializedContentData();
        return contentData != null && !ArrayUtils.isEmpty(contentData.getWatchElseVideos());
    }

    /**
     * True when the initialized content is a compilation, meaning it has episodes.
     */
    protected boolean hasEpisodes() {
        InitializedContentData contentData = mPlaybackData.getInitializedContentData();
        return contentData != null && contentData.getContent().isCompilation();
    }

    @Override
    public void onVideoInitializingFailed(JSONObject error, String internalErrorMessage) {
        // The connection check has priority. Without a network, delegates get one connection
        // problem instead of the initialization error.
        if (!checkAndHandleConnectionProblem()) {
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.onVideoInitializingFailed(error, internalErrorMessage);
            }
        }
    }

    @Override
    public void onReloadVideoError(int position, @Nullable VersionInfo versionInfo, IContent content, @NonNull PlayerError playerError, boolean foreground) {
        // Background errors during an outage are absorbed by the connection handling. Foreground
        // errors always go on to the DRM hook and onPlayFailed.
        if (!foreground && checkAndHandleConnectionProblem()) {
            return;
        }
        // A DRM error reaches the subclass first and then falls through to the generic failure
        // notification below.
        if (playerError instanceof DrmError) {
            onDrmError(position, versionInfo, content, playerError);
        }
        final InitializedContentData contentData = mPlaybackData.getInitializedContentData();
        if (contentData != null) {
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.onPlayFailed(playerError);
            }
        }
    }

    @Override
    public void onMediaPlayerError(IContent content, @NonNull PlayerError playerError, boolean foreground) {
        // Only the background path checks connectivity. A foreground media player error produces
        // no delegate callback here.
        if (!foreground) {
            checkAndHandleConnectionProblem();
        }
    }

    @Override
    public void onOfflineFileBadFormatError(OfflineFile offlineFile) {
        for (PlayerControllerDelegate delegate : mDelegates) {
            // Each delegate gets the file and whether the initialized playback type is a serial.
            delegate.onOfflineFileBadFormatError(offlineFile, mPlaybackData.getInitializedContentData().getPlaybackType().isSerial());
        }
    }

    @Override
    public void onTimedText(long id, CharSequence text) {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onTimedText(id, text);
        }
    }

    @Override
    public void onVideoRefresh(IContent content, PlaybackSessionController controller, boolean isOffline,
                               int total, int currentPosition, int progress, PlaybackInfoProvider.PlaybackState playbackState) {
        // PlaybackData is updated before delegates are notified, so a delegate reading it during
        // onVideoRefresh sees these values.
        mPlaybackData.setDuration(total);
        mPlaybackData.setCurrentPosition(currentPosition);
        mPlaybackData.setProgress(progress);
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onVideoRefresh(playbackState, isOffline, total, progress, currentPosition, controller.isPaused());
        }
    }

    protected int mCurrentContentPosSec;

    @Override
    public void onTick(int currentPosition, int duration, PlaybackSessionController.SessionStage stage, boolean showEndList) {
        // During content, the position is kept in whole seconds by integer division (65432 ms
        // gives 65) and the duration is refreshed. Any other stage checks connectivity instead,
        // unless the content is offline.
        if (stage == PlaybackSessionController.SessionStage.CONTENT) {
            mCurrentContentPosSec = currentPosition / 1000;
            mPlaybackData.setDuration(duration);
        } else {
            final InitializedContentData data = mPlaybackData.getInitializedContentData();
            if (data == null || !data.isOffline()) {
                checkAndHandleConnectionProblem();
            }
        }
        // The end screen is requested on every tick that carries the flag, not just once.
        if (showEndList) {
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.showEndScreen();
            }
        }
        // The stage is stored last, after any connection handling and end screen requests for this
        // tick.
        mPlaybackData.setSessionStage(stage);
    }

    /**
     * Single place where play state changes are written into PlaybackData and sent to delegates.
     * The controller callbacks and the media player callbacks below all call it.
     */
    private void onPlayStateChanged(boolean playing) {
        mPlaybackData.setPlaying(playing);
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onPlayStateChanged(playing);
        }
    }

    @Override
    public void onBufferingUpdate(int positionInMillis, int bufferingPercent, PlaybackSessionController.SessionStage sessionStage, boolean playing) {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onBufferingUpdate(playing, bufferingPercent);
        }
    }

    @Override
    public void onPlay(@NonNull MediaPlayerProxy mediaPlayer, int position, int duration, int bufferingPercent) {
        onPlayStateChanged(true);
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            // The play state is published first and the controller is told afterwards.
            playbackFlowController.onPlay();
        }
    }

    @Override
    public void onPause(@NonNull MediaPlayerProxy mediaPlayer, int position, int duration) {
        onPlayStateChanged(false);
    }

    @Override
    public void onResume(@NonNull MediaPlayerProxy mediaPlayer, int position, int duration) {
        // Phone call handling is registered again on resume, because playOrPause removed it.
        registerPhoneCallStateListener();
        onPlayStateChanged(true);
    }

    @Override
    public void onStop(@NonNull MediaPlayerProxy mediaPlayer, int position, int duration, boolean completed) {
        onPlayStateChanged(false);
    }

    @Override
    public void onAdvStart(Adv adv) {
        // Stored in PlaybackData so that onConfigurationChanged and delegates attached later can
        // restore the ad state.
        mPlaybackData.setAdv(adv);
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onAdvStart(adv.adv_network_logo_url, adv.getAdvNetworkTitle());
        }
    }

    @Override
    public void onAdvEnded(Adv adv) {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onAdvEnded();
        }
    }

    @Override
    public void onFinish() {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onVideoFinish();
        }
    }

    @Override
    public void onContentSettings(ContentSettingsController contentSettings, HolderSettingsProvider holderSettingsProvider) {
        // Stored in PlaybackData before delegates are told, and this service is passed along as
        // the SettingsHandler for their changes.
        mPlaybackData.setContentSettingsController(contentSettings);
        mPlaybackData.setHolderSettingsProvider(holderSettingsProvider);
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onContentSettings(holderSettingsProvider, contentSettings, this);
        }
    }

    @Override
    public void onError(boolean isFirst, boolean needSkip) {
        if (!checkAndHandleConnectionProblem()) {
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.onError(isFirst, needSkip);
            }
        }
    }

    @Override
    public void onVideoTrailersUnavailable() {
        if (!checkAndHandleConnectionProblem()) {
            for (PlayerControllerDelegate delegate : mDelegates) {
                // A missing trailer is reported as a plain error that is neither first nor
                // skippable, after the same connection check.
                delegate.onError(false, false);
            }
        }
    }

    @Override
    public void onVideoFilesForCastUnavailable() {
        if (!checkAndHandleConnectionProblem()) {
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.onFilesForCastUnavailable();
            }
        }
    }

    @Override
    public void setQuality(int startSeek, @NonNull VersionInfo versionInfo, ContentQuality contentQuality, boolean skipRestoreQuality) {
    }

    @Override
    public void setLocalization(int startSeek, @NonNull VersionInfo versionInfo, Localization localization) {
    }

    @Override
    public void setSubtitles(int startSeek, @NonNull VersionInfo versionInfo, SubtitlesFile subtitlesFile) {
    }

    @Override
    public void onCheckContentForCastFailed() {
        if (!checkAndHandleConnectionProblem()) {
            for (PlayerControllerDelegate delegate : mDelegates) {
                delegate.onCheckContentForCastFailed();
            }
        }
    }

    @Override
    public void onShowErrorLocation() {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onErrorLocation();
        }
    }

    @Override
    public void beforePlayNext(IContent content) {
        final InitializedContentData contentData = mPlaybackData.getInitializedContentData();
        // Falls back to PlaybackType.VIDEO when no content has been initialized yet.
        PlaybackType type = contentData != null ? contentData.getPlaybackType() : PlaybackType.VIDEO;
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.beforePlayNext(type);
        }
    }

    @Override
    public void onNothingToPlay() {
        for (PlayerControllerDelegate delegate : mDelegates) {
            delegate.onNothingToPlay();
        }
    }

    /**
     * Builds a new controller and wires this service into all of its listener slots. It runs on
     * the handler thread in response to MSG_INITIALIZE.
     */
    private void initializeController() {
        L.l2();
        final PlaybackFlowController<O> oldController = mPlaybackFlowController;
        // The field is cleared before the old controller is suspended, so delegate calls made
        // meanwhile see null and skip instead of reaching a controller being replaced.
        mPlaybackFlowController = null;
        if (oldController != null) {
            oldController.setSuspendedState(true);
        }
        final PlaybackFlowController<O> controller = createPlaybackFlowController();
        // A new controller neither plays automatically after initialization nor starts paused.
        // onInitialize and finishPlayback change these flags later.
        controller.setPlayAfterInitialized(false);
        controller.setNeedToStartPaused(false);
        controller.setOnBufferingUpdateListener(this);
        controller.setContentSettingsListener(this);
        controller.setSplashController(this);
        controller.setPlaybackListener(this);
        controller.setControllerListener(this);
        controller.setOnPlaybackStartedListener(this);
        controller.setOnPlayStateChangedListener(this);
        controller.setOnPlayListener(this);
        controller.setOnRefreshListener(this);
        controller.setOnErrorListener(this);
        controller.setOnTimedTextListener(this);
        controller.setLoaderHandlerListener(this);
        controller.setEpisodesProviderFactory(createEpisodesProviderFactory());
        controller.setWatchElseProviderFactory(createWatchElseProviderFactory());
        controller.setOnSplashListener(this);
        controller.setOnAdvStartListener(this);
        controller.setOnAdvEndedListener(this);
        controller.setInstanceStateSaver(createInstanceStateSaver());
        controller.setActionsStatisticsListener(createActionsStatisticsListener());
        // The controller is published only after every listener and factory is set, so callers
        // never see a partly wired controller.
        mPlaybackFlowController = controller;
    }

    abstract protected PlaybackFlowController<O> createPlaybackFlowController();

    abstract protected PlaybackFlowController.ActionsStatisticsListener createActionsStatisticsListener();

    abstract protected PlaybackFlowController.FlowEpisodesProviderFactory createEpisodesProviderFactory();

    abstract protected PlaybackFlowController.FlowWatchElseProviderFactory createWatchElseProviderFactory();

    abstract protected PlaybackFlowController.InstanceStateSaver createInstanceStateSaver();

    @Override
    public void setSurfaceView(SurfaceView surfaceView) {
        L.l2(surfaceView);
        final PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.setSurfaceView(surfaceView);
        }
    }

    @Override
    public void playNextContent() {
        PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.playNextContent();
        }
    }

    @Override
    public void playPrevContent() {
        PlaybackFlowController<O> playbackFlowController = mPlaybackFlowController;
        if (playbackFlowController != null) {
            playbackFlowController.playPrevContent();
        }
    }

    private static final String SESSION_NAME = "IviPlayerSession";
    private Handler mMessageHandler;
    private volatile boolean mIsOffline;

    private static final int MSG_INITIALIZE = 1;

    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same binder stub, defined at the end of this class.
        return mPlayerService;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        L.l2();
        EventBus.getInst().subscribe(this);

        final Context context = getApplicationContext();

        PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
        // The lock is created non reference counted and acquired right away, so the service holds
        // the CPU awake from creation until the last delegate detaches or the service is
        // destroyed.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, SESSION_NAME);
        mWakeLock.setReferenceCounted(false);
        acquireWakeLock();
        mSystemVolumeChangedObserver = new SystemVolumeChangedObserver(context);
        mSystemVolumeChangedObserver.registerListener(mVolumeListener);
        mSystemVolumeChangedObserver.start();

        // Controller creation runs on this dedicated thread, not the main thread, through
        // MSG_INITIALIZE.
        mHandlerThread = new HandlerThread("player service handler");
        mHandlerThread.start();
        mMessageHandler = new Handler(mHandlerThread.getLooper(), mMessageHandlerCallback);
        mMessageHandler.sendMessage(mMessageHandler.obtainMessage(MSG_INITIALIZE));

        // PlaybackData is assigned after MSG_INITIALIZE is posted. Code on the handler thread that
        // needs it relies on onCreate completing first.
        mPlaybackData = new PlaybackData();
    }

    @Override
    public void onDestroy() {
        L.l2();
        // Teardown reverses onCreate: stop the volume observer, drop the wake lock, quit the
        // handler thread, destroy the controller, then announce and unsubscribe from the EventBus.
        mSystemVolumeChangedObserver.unregisterListener(mVolumeListener);
        mSystemVolumeChangedObserver.stop();
        mSystemVolumeChangedObserver = null;
        releaseWakeLock();
        mWakeLock = null;
        mMessageHandler = null;
        if (mHandlerThread != null) {
            mHandlerThread.quit();
        }
        mHandlerThread = null;
        if (mPlaybackFlowController != null) {
            mPlaybackFlowController.handleDestroy();
            mPlaybackFlowController = null;
        }

        EventBus.getInst().sendViewMessage(30016, this);
        EventBus.getInst().unsubscribe(this);
        super.onDestroy();
    }

    private void acquireWakeLock() {
        final PowerManager.WakeLock wakeLock = mWakeLock;
        // The assertion flags a missing lock, and the null check still prevents a crash when
        // assertions do not throw.
        Assert.assertNotNull(wakeLock);
        if (wakeLock != null) {
            try {
                wakeLock.acquire();
            } catch (Throwable th) {
                Assert.fail(th);
            }
        }
    }

    private void releaseWakeLock() {
        L.l3();
        final PowerManager.WakeLock wakeLock = mWakeLock;
        // isHeld avoids releasing a lock that is not held, which would otherwise throw.
        if (wakeLock != null && wakeLock.isHeld()) {
            try {
                wakeLock.release();
            } catch (Throwable th) {
                Assert.fail(th);
            }
        }
    }

    /**
     * Handles EventBus messages: 1152 runs onNetworkConnected and 15300 passes msg.obj to
     * setSurfaceView as a SurfaceView. Returning false leaves the message available to other
     * handlers.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1152: {
                onNetworkConnected();
                break;
            }
            case 15300: {
                setSurfaceView((SurfaceView) msg.obj);
                break;
            }
        }
        return false;
    }

    @Override
    public void onPlay(IContent content, Video video) {
    }

    /**
     * True while delegates have been told about an outage that has not yet ended.
     * checkAndHandleConnectionProblem sets it, and onNetworkConnected and finishPlayback clear it.
     */
    private final AtomicBoolean mIsWaitingForConnection = new AtomicBoolean();

    @Override
    public void onSeek(int from, int to) {
    }

    @Override
    public void onPlayRemote() {

    }

    @Override
    public void onPhoneCallStarted() {
        final PlaybackFlowController<O> controller = mPlaybackFlowController;
        if (controller != null) {
            controller.onPhoneCallStarted();
        }
    }

    @Override
    public void onPhoneCallFinished() {
        final PlaybackFlowController<O> controller = mPlaybackFlowController;
        // A call that ends is forwarded only if a ring or off-hook state was seen first. An IDLE
        // state at registration therefore does not resume playback.
        if (controller != null && mIsPhoneCallStarted) {
            controller.onPhoneCallFinished();
        }
    }

    private void registerPhoneCallStateListener() {
        if (isPhoneStateListenerSupported()) {
            Context context = getApplicationContext();
            if (context != null) {
                TelephonyUtils.registerPhoneCallStateListener(context, mPhoneCallStateListener);
            }
        }
    }

    private void unregisterPhoneCallStateListener() {
        if (isPhoneStateListenerSupported()) {
            Context context = getApplicationContext();
            if (context != null) {
                TelephonyUtils.unregisterPhoneCallStateListener(context, mPhoneCallStateListener);
            }
        }
    }

    /**
     * Phone call handling is enabled only on API level 23 (M) and above. Below that, register and
     * unregister do nothing.
     */
    private static boolean isPhoneStateListenerSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    private final PhoneStateListener mPhoneCallStateListener = new PhoneStateListener() {
        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            switch (state) {
                case TelephonyManager.CALL_STATE_IDLE:
                    // The finish callback runs before the flag is cleared, because
                    // onPhoneCallFinished only forwards while mIsPhoneCallStarted is still true.
                    onPhoneCallFinished();
                    mIsPhoneCallStarted = false;
                    break;

                case TelephonyManager.CALL_STATE_RINGING:
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    // The flag is set before the start callback runs, so a later IDLE state is
                    // recognized as the end of this call.
                    mIsPhoneCallStarted = true;
                    onPhoneCallStarted();
                    break;

                default:
                    break;
            }
        }
    };

    private final IBinder mPlayerService = new IPlayerService.Stub() {

        @Override
        public void initialize(final IviPlayerListenerService proxy,
                               final String clientVersionName) throws RemoteException {
            // Each client initialize call posts MSG_INITIALIZE again. The proxy and version name
            // arguments are not used here, and the handler keeps an existing controller.
            mMessageHandler.sendMessage(mMessageHandler.obtainMessage(MSG_INITIALIZE));
        }

        @Override
        public void release() throws RemoteException {
        }
    };
}
