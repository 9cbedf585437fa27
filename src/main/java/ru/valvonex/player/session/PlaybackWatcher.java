/*
 * Tracks playback progress on each Ticker tick, decides whether playback is stalled, and drives a
 * loader indicator plus orientation block/unblock messages from that. onTick does not do the work
 * itself: it hands tickInner to the current session controller's enque, and handleSeek queues its
 * position reset the same way, with shared position state guarded by mPositionsLock. Each tick
 * compares the player position with recently accepted positions. It rejects large jumps and
 * lagging post-seek positions, and accepts rejected positions again once they grow steadily.
 * Results go to registered tick listeners, including the session controller, while start, pause,
 * resume, stop and destroy drive the Ticker's lifecycle.
 */
package ru.valvonex.player.session;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Collection;
import java.util.Deque;
import java.util.LinkedList;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import ru.valvonex.logging.L;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.Ticker;

public class PlaybackWatcher implements Ticker.OnTickListener {
    private static final boolean IS_DEBUG = false;

    /**
     * Allowed gap range in ms between consecutive rejected positions for them to count as steady
     * growth; the minimum is also the stall threshold in tickInner.
     */
    private static final int POSITIONS_GROW_MIN_INTERVAL_MS = 100;
    private static final int POSITION_GROW_MAX_INTERVAL_MS = 1000;
    /**
     * How many steadily growing rejected positions are needed before they replace the accepted
     * history.
     */
    private static final int WRONG_POSITIONS_GROW_RIGHT_LIMIT = 5;
    /**
     * Ticks during which loader show/hide is suppressed after a seek, a resume, or the end of a
     * loader phase; listeners still get fireOnTick on those ticks.
     */
    private static final int COUNT_SKIP_TICK_AFTER_SEEK = 2;
    private static final int COUNT_SKIP_TICK_AFTER_RESUME = 3;
    private static final int COUNT_SKIP_AFTER_END_BUFFERING = 4;

    /**
     * Set only by fireBufferingStart/fireBufferingEnd; pause hides the loader only while this is
     * false.
     */
    private volatile boolean mIsBuffering = false;
    private final Collection<Ticker.OnTickListener> mTickListeners = new CopyOnWriteArrayList<>();
    private volatile PlaybackInfoProvider mPlaybackInfoProvider;
    private volatile LoaderHandler mLoaderHandler;
    /**
     * True while a loader phase started by tickInner is active; compareAndSet makes loadingStarted
     * and loadingStopted fire once per transition.
     */
    private final AtomicBoolean mLoading = new AtomicBoolean();
    private final Object mPositionsLock = new Object();
    /**
     * Rejected positions in arrival order; cleared on any accepted tick and trimmed to the newest
     * five by isPositionsGrowRight.
     */
    private final Deque<Integer> mWrongPosHistory = new LinkedList<>();

    private volatile PlaybackSessionController mSessionController = null;
    private Ticker mTicker = null;

    /**
     * The three most recent accepted positions, _0 newest; -1 means none known yet.
     */
    private volatile int mPositionOnTick_0 = -1;
    private volatile int mPositionOnTick_1 = -1;
    private volatile int mPositionOnTick_2 = -1;

    /**
     * Target of a pending seek, or -1 when no seek is being verified.
     */
    private volatile int mSeekToPosition = -1;
    private volatile int mCountSkipTick = 0;

    @PlaybackWatcherState
    private int mState = STATE_PAUSED;

    private static final int STATE_STARTED = 0;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_STOPED = 2;

    @Retention(RetentionPolicy.SOURCE)
    public @interface PlaybackWatcherState {
    }

    public PlaybackWatcher(PlaybackInfoProvider playbackInfoProvider, LoaderHandler loaderHandler) {
        mPlaybackInfoProvider = playbackInfoProvider;
        mLoaderHandler = loaderHandler;
    }

    /**
     * Swaps listener registration so only the current controller receives ticks; removing a null
     * old controller does nothing and a null new one is not added.
     */
    public void setSessionController(PlaybackSessionController sessionController) {
        if (mSessionController != sessionController) {
            removeOnTickListener(mSessionController);
            mSessionController = sessionController;
            addOnTickListener(mSessionController);
        }
    }

    public void addOnTickListener(Ticker.OnTickListener listener) {
        if (listener != null) {
            mTickListeners.add(listener);
        }
    }

    private void removeOnTickListener(Ticker.OnTickListener listener) {
        mTickListeners.remove(listener);
    }

    /**
     * Notifies listeners in order on the calling thread; the copy-on-write list lets listeners be
     * added or removed during iteration.
     */
    private void fireOnTick(final boolean isBuffering, final int positionDifference, final boolean loadingStarted, final boolean loadingStopted, final int position) {
        for (final Ticker.OnTickListener tickListener : mTickListeners) {
            if (tickListener != null) {
                tickListener.onTick(isBuffering, positionDifference, loadingStarted, loadingStopted, position);
            }
        }
    }

    public boolean isPaused() {
        return mState == STATE_PAUSED;
    }

    public void start() {
        startInner();
    }

    /**
     * Stops any existing ticker first, so only one Ticker calls back into this watcher at a time.
     */
    private void startInner() {
        stopInner();
        mTicker = new Ticker(this);
        mState = STATE_STARTED;
        mSeekToPosition = -1;
        mTicker.start();
    }

    public void stop() {
        stopInner();
    }

    private void stopInner() {
        final Ticker ticker = mTicker;
        if (ticker != null) {
            ticker.stop();
            ticker.destroy();
            mTicker = null;
            mLoading.set(false);
        }
        mState = STATE_STOPED;
        mSeekToPosition = -1;
        setCountSkipTick(0);
    }

    /**
     * Keeps the ticker for resume and ends any loader phase; the loader is hidden unless external
     * buffering was signalled.
     */
    public void pause() {
        mState = STATE_PAUSED;
        mSeekToPosition = -1;
        final Ticker ticker = mTicker;
        if (ticker != null) {
            ticker.stop();
            mLoading.set(false);
        }
        if (!mIsBuffering) {
            fireBufferingEnd();
        }
    }

    /**
     * After stop there is no ticker, so a full start is needed; otherwise the first three ticks
     * skip loader updates.
     */
    public void resume() {
        mState = STATE_STARTED;
        mSeekToPosition = -1;
        final Ticker ticker = mTicker;
        if (ticker == null) {
            startInner();
        } else {
            setCountSkipTick(COUNT_SKIP_TICK_AFTER_RESUME); //pass 3 tick for hide loader
            ticker.start();
        }
    }

    private void setCountSkipTick(int count) {
        mCountSkipTick = count;
    }

    /**
     * Ends any loader phase immediately with a stopped notification, then queues a reset so the
     * next ticks diff from the seek target. Example: a seek to 20000 sets all three positions to
     * 20000 and skips two ticks.
     */
    public void handleSeek(final int position) {
        if (mLoading.compareAndSet(true, false)) {
            final LoaderHandler loaderHandler = mLoaderHandler;
            if (loaderHandler != null) {
                loaderHandler.hideLoader();
            }
            fireUnblockOrientation();
            fireOnTick(false, 0, false, true, position);
        }

        final PlaybackSessionController sessionController = mSessionController;
        if (sessionController != null) {
            sessionController.enque(() -> {
                // Drops work queued for a controller that was replaced or cleared before it ran.
                if (sessionController == mSessionController) {
                    synchronized (mPositionsLock) {
                        mPositionOnTick_0 = position;
                        mPositionOnTick_1 = position;
                        mPositionOnTick_2 = position;
                        setCountSkipTick(COUNT_SKIP_TICK_AFTER_SEEK);
                        mSeekToPosition = position;
                    }
                }
            });
        }
    }

    @Override
    public void onTick(boolean isBuffering, int positionDifference, boolean loadingStarted, boolean loadingStopted, int position) {
        final PlaybackSessionController sessionController = mSessionController;
        if (sessionController != null) {
            sessionController.enque(() -> {
                if (sessionController == mSessionController) {
                    tickInner();
                }
            });
        }
    }

    private void tickInner() {
        // Queued ticks can still arrive after pause or stop, so they are ignored unless started.
        if (mState != STATE_STARTED) return;

        final PlaybackInfoProvider playbackInfoProvider = mPlaybackInfoProvider;
        final PlaybackSessionController sessionController = mSessionController;
        final LoaderHandler loaderHandler = mLoaderHandler;
        if (playbackInfoProvider == null || loaderHandler == null || sessionController == null) {
            return;
        }

        // For MRAID sessions, position tracking is skipped and listeners get a -1 difference.
        if (sessionController != null && sessionController.isMraid()) {
            fireBlockOrientation();
            fireOnTick(false, -1, false, false, 0);
            loaderHandler.hideLoader();
            return;
        }

        boolean isBuffering = false;
        int playerPosition;
        int positionDifference;
        int positionOnTick_1;
        boolean positionValid = true;
        boolean needNotify;
        boolean loadingStarted = false;
        boolean loadingStopted = false;

        // In IDLE the loader is shown without notifying listeners or touching position history.
        if (playbackInfoProvider.getPlaybackState() == PlaybackInfoProvider.PlaybackState.IDLE) {
            loaderHandler.showLoader();
            return;
        }

        synchronized (mPositionsLock) {
            // needNotify stays false until the skip counter has run out; each tick uses up one
            // skip.
            needNotify = mCountSkipTick <= 0;
            if (mCountSkipTick > 0) {
                mCountSkipTick--;
            }

            playerPosition = playbackInfoProvider.getCurrentPosition();
            final int positionOnTick_0 = mPositionOnTick_0;
            positionOnTick_1 = mPositionOnTick_1;

            // Worked example with target 20000. Player at 19600 clears the seek (19600+450 >
            // 20000) but is still invalid because it is below the target. Player at 19500 keeps
            // the seek pending and is invalid.
            if (mSeekToPosition >= 0) {
                L.l4("seek", playerPosition, mSeekToPosition);
                if (playerPosition < mSeekToPosition) {
                    L.l4("wrong player position after seek, positionOnTick_0 < mSeekToPosition", playerPosition, mSeekToPosition);
                    positionValid = false;
                }

                // mSeekToPosition is the requested seek position
                final long seekPlayerInterval = 450;
                if (playerPosition + seekPlayerInterval > mSeekToPosition) {
                    mSeekToPosition = -1;
                } else {
                    positionValid = false;
                }
            }

            positionDifference = playerPosition - positionOnTick_0;

            final boolean userSeek = playerPosition == -1 || positionOnTick_0 == -1;
            final boolean isMraid = sessionController.getSessionStage() != PlaybackSessionController.SessionStage.CONTENT;
            // A jump of 3000 ms or more is rejected unless either position is -1 or the stage is
            // not CONTENT. Example: previous 10000, current 14000 gives a difference of 4000,
            // which is rejected.
            if (Math.abs(positionDifference) >= 3000 && !userSeek && !isMraid) {
                L.l4("wrong position delta ", positionDifference, playerPosition, positionOnTick_0, !positionValid);
                positionValid = false;
            } else if (positionValid) {
                // Shifts the accepted history by one.
                mPositionOnTick_0 = playerPosition;
                mPositionOnTick_1 = positionOnTick_0;
                mPositionOnTick_2 = positionOnTick_1;
            }

            if (!positionValid) {
                L.l4("wrong position", playerPosition, positionDifference, positionOnTick_0);
                mWrongPosHistory.addLast(playerPosition);

                // Example: rejected 14000, 14500, 15000, 15500, 16000 all step by 500, so
                // _0=16000, _1=15500, _2=15000 and the difference is 500.
                if (isPositionsGrowRight(mWrongPosHistory)) {
                    mPositionOnTick_0 = mWrongPosHistory.removeLast();
                    mPositionOnTick_1 = mWrongPosHistory.removeLast();
                    mPositionOnTick_2 = mWrongPosHistory.removeLast();
                    playerPosition = mPositionOnTick_0;
                    positionDifference = mPositionOnTick_0 - mPositionOnTick_1;
                    mWrongPosHistory.clear();
                    L.l4("detected position grow", mPositionOnTick_0, mPositionOnTick_1, mPositionOnTick_2);
                    positionValid = true;
                } else {
                    // No recovery yet, so the last accepted position is reported with zero
                    // progress.
                    playerPosition = mPositionOnTick_0;
                    positionDifference = 0;
                }
            } else {
                mWrongPosHistory.clear();
            }
        }
        L.l8("(delta, pos, valid)", positionDifference, playerPosition, positionValid);

        if (sessionController != null) {
            final boolean sliderAvailable = sessionController.isPreparing();
            // positionOnTick_1 was read before the shift, so this compares against the position
            // two accepted ticks back. Example: 5000 then 5080 differs by 80, which is under 100
            // and counts as buffering.
            isBuffering = isBuffering || !positionValid
                    || sliderAvailable
                    || (!sessionController.isMraid() && playerPosition - positionOnTick_1 < POSITIONS_GROW_MIN_INTERVAL_MS && positionOnTick_1 != -1);
            if (needNotify) {
                if (!isBuffering) {
                    if (mLoading.compareAndSet(true, false)) {
                        loadingStopted = true;
                        fireUnblockOrientation();
                        // Suppresses loader changes for four ticks after a loader phase ends.
                        setCountSkipTick(COUNT_SKIP_AFTER_END_BUFFERING);
                    }
                    loaderHandler.hideLoader();
                } else {
                    if (mLoading.compareAndSet(false, true)) {
                        loadingStarted = true;
                        fireBlockOrientation();
                    }
                    loaderHandler.showLoader();
                }
            }
            fireOnTick(isBuffering, positionValid ? positionDifference : 0, loadingStarted, loadingStopted, playerPosition);
        }
    }

    /**
     * Clears the controller first so already queued tasks fail their identity check.
     */
    public void destroy() {
        mSessionController = null;
        mTickListeners.clear();
        stopInner();
        mTicker = null;
        mLoaderHandler = null;
        mPlaybackInfoProvider = null;
    }

    /**
     * Trims the deque in place to the newest five entries. It returns true only with exactly five
     * entries whose consecutive differences all lie between 100 and 1000 inclusive.
     */
    private static boolean isPositionsGrowRight(Deque<Integer> positions) {
        int positionsSize = positions.size();
        while (positionsSize > WRONG_POSITIONS_GROW_RIGHT_LIMIT) {
            positions.removeFirst();
            positionsSize--;
        }
        if (positionsSize == WRONG_POSITIONS_GROW_RIGHT_LIMIT) {
            int previousPositionValue = -1;
            for (final Integer position : positions) {
                final int positionValue = position;
                if (previousPositionValue != -1) {
                    final int diff = positionValue - previousPositionValue;
                    if (diff < POSITIONS_GROW_MIN_INTERVAL_MS || diff > POSITION_GROW_MAX_INTERVAL_MS) {
                        return false;
                    }
                }
                previousPositionValue = positionValue;
            }
            return true;
        }
        return false;
    }

    /**
     * Shows the loader directly, independent of mLoading and the tick-driven phases.
     */
    public void fireBufferingStart() {
        mIsBuffering = true;
        final LoaderHandler loaderHandler = mLoaderHandler;
        if (loaderHandler != null) {
            loaderHandler.showLoader();
        }
    }

    public void fireBufferingEnd() {
        mIsBuffering = false;
        final LoaderHandler loaderHandler = mLoaderHandler;
        if (loaderHandler != null) {
            loaderHandler.hideLoader();
        }
    }

    /**
     * Sends fixed view message ids through the shared EventBus instance.
     */
    private static void fireBlockOrientation() {
        EventBus.getInst().sendViewMessage(18407);
    }

    private static void fireUnblockOrientation() {
        EventBus.getInst().sendViewMessage(18306);
    }

    public interface LoaderHandler {

        void showLoader();

        void hideLoader();
    }
}
