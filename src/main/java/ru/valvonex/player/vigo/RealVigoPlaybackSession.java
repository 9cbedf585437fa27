/*
 * Reports playback events for one media session to the Vigo service through VigoRequester. Public
 * commands are queued on a single-thread command executor, and each one changes the session state
 * under mLock before building an event. Each event is numbered with a sequence and sent on a
 * separate single-thread notify executor. A background heartbeat thread sends a HEARTBEAT event
 * every 30 seconds while playback is PLAYING. Play, pause, resume and stop wake that thread
 * through the mHeartbeatEvent monitor. The session moves NOT_STARTED to STARTED to STOPPED, and
 * once it is stopped every later command is dropped.
 */
package ru.valvonex.player.vigo;

import android.os.AsyncTask;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.valvonex.models.vigo.VigoEventType;
import ru.valvonex.models.vigo.VigoQuality;
import ru.valvonex.player.adapter.MediaPositionProvider;
import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.utils.Assert;

public class RealVigoPlaybackSession implements VigoPlaybackSession {
    /**
     * Heartbeat period in milliseconds, used as the timed wait of the heartbeat thread.
     */
    private static final int HEARTBEAT_INTERVAL = 30000;
    /**
     * Commands run one at a time in call order, so state changes never overlap, while network
     * requests wait on their own queue and never hold up commands.
     */
    private final Executor NOTIFY_EXECUTOR = Executors.newSingleThreadExecutor(new NamedThreadFactory("vigo session notify executor")),
                           COMMAND_EXECUTOR = Executors.newSingleThreadExecutor(new NamedThreadFactory("vigo session command executor"));

    /**
     * Lifecycle only moves forward: NOT_STARTED to STARTED on the first command, and STARTED to
     * STOPPED on stop.
     */
    private enum State {
        NOT_STARTED, STARTED, STOPPED
    }

    private enum PlaybackState {
        STOPPED, PLAYING, PAUSED
    }

    /**
     * mLock guards state changes and event numbering; mHeartbeatEvent is only a wait and notify
     * monitor for the heartbeat thread.
     */
    private final Object mLock = new Object();
    private final Object mHeartbeatEvent = new Object();
    /**
     * Volatile because the heartbeat thread reads these fields outside the lock.
     */
    private volatile State mState = State.NOT_STARTED;
    /**
     * Incremented only in notifyInner, which always runs under mLock, so the first event gets 1
     * and numbers never repeat.
     */
    private volatile int mSequence = 0;
    private volatile int mBufferPercentage = 0;
    private volatile PlaybackState mPlaybackState = PlaybackState.STOPPED;
    private volatile boolean mIsBuffering = false;
    private volatile int mBufferingCount = 0;
    /**
     * Holds -1 while no buffering period is open.
     */
    private volatile long mLastBufferingStartTime = -1;
    private final MediaPositionProvider mPositionProvider;
    private final VigoQuality mQuality;
    private final Integer mBitrate;
    private final int mId;
    /**
     * Started at most once, by the first play or resume, so it runs while the state is already
     * STARTED, which the assertion relies on.
     */
    private final Thread mHeartbeatThread = new Thread("vigo_heart") {
        @Override
        public void run() {
            // Thread declares its own State type, so the session's one is qualified here
            Assert.assertFalse(mState == RealVigoPlaybackSession.State.NOT_STARTED);
            while (!isInterrupted() && mState == RealVigoPlaybackSession.State.STARTED) {
                try {
                    // While not playing, the thread waits with no timeout until play, resume,
                    // pause or stop calls notifyAll; continue then re-checks the loop condition.
                    if (mPlaybackState != PlaybackState.PLAYING) {
                        synchronized (mHeartbeatEvent) {
                            mHeartbeatEvent.wait();
                        }
                        continue;
                    }
                    // A pause or stop wakes this wait early, so the check below runs before the
                    // full 30 seconds are up.
                    synchronized (mHeartbeatEvent) {
                        mHeartbeatEvent.wait(HEARTBEAT_INTERVAL);
                    }
                    // State is checked again under the lock because it may have changed during the
                    // wait; after a pause, no heartbeat is sent and the next pass waits with no
                    // timeout.
                    synchronized (mLock) {
                        if (mState == RealVigoPlaybackSession.State.STARTED) {
                            if (mPlaybackState == PlaybackState.PLAYING) {
                                heartbeat();
                            }
                        } else {
                            Assert.assertTrue(mState == RealVigoPlaybackSession.State.STOPPED);
                            break;
                        }
                    }
                } catch (InterruptedException e) {
                    // stop interrupts this thread, which ends the loop even while it is in a wait.
                    break;
                }
            }
        }
    };

    /**
     * Quality-based session; the id must be at least 1, and the bitrate stays null in every
     * report.
     */
    RealVigoPlaybackSession(final int aid, final MediaPositionProvider positionProvider, final VigoQuality quality) {
        Assert.assertTrue(aid >= 1);
        Assert.assertNotNull(positionProvider);
        Assert.assertNotNull(quality);
        mId = aid;
        mPositionProvider = positionProvider;
        mQuality = quality;
        mBitrate = null;
    }

    /**
     * Bitrate-based session; the quality stays null in every report.
     */
    RealVigoPlaybackSession(final int aid, final MediaPositionProvider positionProvider, final Integer bitrate) {
        Assert.assertTrue(aid >= 1);
        Assert.assertNotNull(positionProvider);
        Assert.assertNotNull(bitrate);
        mId = aid;
        mPositionProvider = positionProvider;
        mQuality = null;
        mBitrate = bitrate;
    }

    /**
     * Values are read on the calling thread, under mLock, so each event records the state at the
     * moment it was raised; only the request itself goes to the notify executor.
     */
    private void notifyInner(final VigoEventType eventType, final int position, final Integer bufferingCount, final Long lastBufferingTime) {
        final int sequence = ++mSequence;
        // Milliseconds become seconds: a duration of 90000 is sent as 90.0.
        final float duration = mPositionProvider.getDuration() / 1000f;
        // A negative position means the provider's current position is used; for example, -1 with
        // the provider at 1500 gives 1.5.
        final float position2 = (position < 0 ? mPositionProvider.getCurrentPosition() : position) / 1000f;

        final int bufferPercentage = this.mBufferPercentage;
        final boolean isBuffering = mIsBuffering;

        new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... parameters) {
                try {
                    // An exception from the request is caught and dropped, so later queued
                    // notifications still run.
                    VigoRequester.requestNotify(RealVigoPlaybackSession.this.mId, sequence, mQuality, mBitrate, duration, position2, eventType, bufferPercentage, isBuffering, bufferingCount, lastBufferingTime);
                } catch (Exception e) {

                }
                return null;
            }
        }.executeOnExecutor(NOTIFY_EXECUTOR);
    }

    private void notify(final VigoEventType eventType) {
        notifyInner(eventType, -1, null, null);
    }

    private void notify(final VigoEventType eventType, final int position) {
        notifyInner(eventType, position, null, null);
    }

    private void notify(final VigoEventType eventType, final Integer bufferingCount, final Long lastBufferingTime) {
        notifyInner(eventType, -1, bufferingCount, lastBufferingTime);
    }

    /**
     * Always called while mLock is held (Java monitors are reentrant); it moves NOT_STARTED to
     * STARTED and leaves STARTED unchanged.
     */
    private void start() {
        synchronized (mLock) {
            if (mState == State.STOPPED) {
                Log.w("VIGO", "Session is already stopped!");
                return;
            }
            if (mState == State.NOT_STARTED) {
                mState = State.STARTED;
                mPlaybackState = PlaybackState.STOPPED;
            }
        }
    }


    private void enque(Runnable runnable) {
        COMMAND_EXECUTOR.execute(runnable);
    }

    @Override
    public void play(final int position) {
        enque(() -> {
            synchronized (mLock) {
                if (mState == State.STOPPED) {
                    Log.w("VIGO", "Session is already stopped!");
                    return;
                }
                start();
                // A PAUSED state marks a resume: the waiting heartbeat thread is woken. The
                // heartbeat thread is started if it has not run yet.
                if (mPlaybackState != PlaybackState.PLAYING) {
                    final boolean restarted = mPlaybackState == PlaybackState.PAUSED;
                    mPlaybackState = PlaybackState.PLAYING;
                    if (restarted) {
                        synchronized (mHeartbeatEvent) {
                            mHeartbeatEvent.notifyAll();
                        }
                    }
                    // Thread.start throws if it is called twice, so the thread is started only
                    // while it is still NEW.
                    if (mHeartbeatThread.getState() == Thread.State.NEW) {
                        //first run
                        mHeartbeatThread.start();
                    }
                    // Leaving PAUSED reports RESUME, and the first play reports PLAY; calling play
                    // again while already playing sends nothing.
                    notify(restarted ? VigoEventType.RESUME : VigoEventType.PLAY, position);
                }
            }
        });
    }

    @Override
    public void play() {
        // Queues a task that queues play(0) again, so commands queued in between run before this
        // play takes effect.
        enque(() -> play(0));
    }

    @Override
    public void stop(final int position) {
        enque(() -> {
            synchronized (mLock) {
                // A stop before any other command is ignored, and a second stop does nothing
                // because only STARTED moves to STOPPED.
                if (mState == State.NOT_STARTED) {
                    Log.w("VIGO", "Session is already stopped!");
                    return;
                }
                if (mState == State.STARTED) {
                    mState = State.STOPPED;
                    mPlaybackState = PlaybackState.STOPPED;
                    // The interrupt and notifyAll together make sure the heartbeat thread leaves
                    // either kind of wait and exits.
                    mHeartbeatThread.interrupt();
                    synchronized (mHeartbeatEvent) {
                        mHeartbeatEvent.notifyAll();
                    }
                    notify(VigoEventType.STOP, position);
                }
            }
        });
    }

    @Override
    public void stop() {
        // Passing -1 makes the STOP event use the provider's position when the event is built.
        enque(() -> stop(-1));
    }

    @Override
    public void pause(final int position) {
        enque(() -> {
            synchronized (mLock) {
                if (mState == State.STOPPED) {
                    Log.w("VIGO", "Session is already stopped!");
                    return;
                }
                start();
                // Repeated pauses report only once.
                if (mPlaybackState != PlaybackState.PAUSED) {
                    mPlaybackState = PlaybackState.PAUSED;
                    synchronized (mHeartbeatEvent) {
                        mHeartbeatEvent.notifyAll();
                    }
                    notify(VigoEventType.PAUSE, position);
                }
            }
        });
    }

    @Override
    public void resume() {
        enque(() -> {
            synchronized (mLock) {
                if (mState == State.STOPPED) {
                    Log.w("VIGO", "Session is already stopped!");
                    return;
                }
                start();
                // Only a paused session resumes; resume before play, while playback is still
                // STOPPED, sends nothing.
                if (mPlaybackState == PlaybackState.PAUSED) {
                    mPlaybackState = PlaybackState.PLAYING;
                    if (mHeartbeatThread.getState() == Thread.State.NEW) {
                        mHeartbeatThread.start();
                    }
                    synchronized (mHeartbeatEvent) {
                        mHeartbeatEvent.notifyAll();
                    }
                    notify(VigoEventType.RESUME);
                }
            }
        });
    }

    @Override
    public void seekTo(final int position) {
        enque(() -> {
            synchronized (mLock) {
                if (mState == State.STOPPED) {
                    Log.w("VIGO", "Session is already stopped!");
                    return;
                }
                start();
                // Every seek is reported, even while paused; apart from starting the session,
                // nothing else changes.
                notify(VigoEventType.SEEK_TO, position);
            }
        });
    }

    @Override
    public void startBuffering() {
        enque(() -> {
            synchronized (mLock) {
                if (mState == State.STOPPED) {
                    Log.w("VIGO", "Session is already stopped!");
                    return;
                }
                start();
                // A new start while buffering first sends an end event for the current period.
                if (mIsBuffering) {
                    mIsBuffering = false;
                    // The closed period's length is now minus its start, in milliseconds.
                    notify(VigoEventType.END_BUFFERING, mBufferingCount, System.currentTimeMillis() - mLastBufferingStartTime);
                }
                mIsBuffering = true;
                mBufferingCount++;
                mLastBufferingStartTime = System.currentTimeMillis();

                // A start event carries the new count, so buffering periods are numbered from 1,
                // and its length is always 0.
                notify(VigoEventType.START_BUFFERING, mBufferingCount, (long) 0);
            }
        });
    }

    @Override
    public void endBuffering() {
        enque(() -> {
            synchronized (mLock) {
                if (mState == State.STOPPED) {
                    Log.w("VIGO", "Session is already stopped!");
                    return;
                }
                start();
                // An end without a start first sends a start event, so the length is measured
                // from that start.
                if (!mIsBuffering) {
                    mIsBuffering = true;
                    mBufferingCount++;
                    mLastBufferingStartTime = System.currentTimeMillis();
                    notify(VigoEventType.START_BUFFERING, mBufferingCount, (long) 0);
                }
                // For example, a start at time 10000 and an end at 12500 report END_BUFFERING with
                // a length of 2500 for that period's count.
                long bufferingLength = System.currentTimeMillis() - mLastBufferingStartTime;
                mIsBuffering = false;
                mLastBufferingStartTime = -1;

                notify(VigoEventType.END_BUFFERING, mBufferingCount, bufferingLength);
            }
        });
    }

    /**
     * Runs on the heartbeat thread while it holds mLock, so its sequence number cannot overlap
     * with a command's.
     */
    private void heartbeat() {
        synchronized (mLock) {
            if (mState == State.STOPPED) {
                Log.w("VIGO", "Session is already stopped!");
                return;
            }
            start();

            notify(VigoEventType.HEARTBEAT);
        }
    }

    @Override
    public void setBufferPercentage(int percentage) {
        // Written without the lock; the next event reads the new value.
        mBufferPercentage = percentage;
    }
}
