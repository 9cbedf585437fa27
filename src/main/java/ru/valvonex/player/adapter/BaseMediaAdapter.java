/*
 * Runs a media player behind a listener-based interface, sending every control request and every
 * listener callback through one private handler thread. Public calls such as init, start, seekTo,
 * pause, stop and destroy are wrapped by enque, which runs them at once when already on that
 * thread and posts them otherwise. init stores the content and goes through startInit, initInner,
 * startPrepare, initPlayer and prepareInner, which does DRM setup and then calls prepare; the
 * subclass then reports player events back through the process* methods, and each of those posts a
 * listener callback. A start or seek that arrives before the player is prepared is kept in the two
 * pending fields, and afterPrepareInner applies it. The prepared and starting flags are shared
 * across threads and are changed under mLock, and every callback carries the content token that
 * was current when it was queued.
 */
package ru.valvonex.player.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;

import java.util.HashMap;
import java.util.Map;

import ru.valvonex.logging.L;
import ru.valvonex.models.files.MediaFile;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.player.adapter.adaptermodel.PlayerContentData;
import ru.valvonex.player.adapter.drm.DrmInitializer;
import ru.valvonex.player.adapter.drm.DrmInitializerTask;
import ru.valvonex.player.error.ExceptionPlayerError;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.MediaUtils;

/**
 * Subclasses supply the real player through the abstract hooks; this class owns the thread, the
 * state flags, the pending start and seek, and the delivery of callbacks.
 */
public abstract class BaseMediaAdapter implements MediaAdapter, Handler.Callback
{
    /**
     * getCurrentPosition treats these values as invalid player positions: when the prepared player
     * reports exactly one of them, the pending seek position is returned in its place. The match
     * is exact equality, so 3061 passes through unchanged.
     */
    final static private int[] WORKAROUND_WRONG_POSITIONS = new int[]
    {
            3060,
            3140,
            3160,
            3180,
    };

    private final Context mContext;

    /**
     * Guards the reset of state in done, the prepare sequence and the flag updates; the process*
     * methods also take it while they queue callbacks.
     */
    protected final Object  mLock               = new Object();
    /**
     * A null value means the adapter is destroyed (see isDestroyed). The field is volatile because
     * enque reads it from caller threads.
     */
    protected volatile Handler     mMessageHandler;
    private HandlerThread mHandlerThread;
    private Looper        mHtLooper;

    /**
     * Set while initPlayer and prepare are in progress; processPrepared or done clears it.
     */
    protected volatile boolean mIsStarting   = false;
    protected volatile boolean mIsBuffering = false;
    /**
     * Gates the getters and the direct paths of start, pause and seekTo; when it is false those
     * requests are stored as pending instead.
     */
    protected volatile boolean mIsPrepared   = false;

    protected volatile int mVideoWidth  = 0;
    protected volatile int mVideoHeight = 0;
    /**
     * -1 means the duration is unknown. done puts the field back to -1.
     */
    protected volatile int mDuration    = -1;

    private volatile MediaPlayerProxy.OnStartPreparingListener mOnStartPreparingListener = null;
    private volatile MediaPlayerProxy.OnPreparedListener mOnPreparedListener             = null;
    private volatile MediaPlayerProxy.OnBufferingUpdateListener  mOnBufferingUpdateListener  = null;
    private volatile MediaPlayerProxy.OnCompletionListener  mOnCompletionListener   = null;
    private volatile MediaPlayerProxy.OnErrorListener       mOnErrorListener        = null;
    private volatile MediaPlayerProxy.OnEventErrorListener  mOnEventErrorListener        = null;
    private volatile MediaPlayerProxy.BufferingListener     mBufferingListener      = null;
    private volatile MediaPlayerProxy.PlaybackListener      mPlaybackListener       = null;
    private volatile MediaPlayerProxy.SeekListener          mSeekListener           = null;
    private volatile MediaPlayerProxy.OnVideoSizeUpdateListener mOnVideoSizeUpdateListener = null;

    /**
     * Each notify* method captures this token when it queues a callback. A callback queued before
     * uninit resets the token to 0 therefore still carries the earlier value.
     */
    private volatile int mToken     = 0;
    private volatile int mContentId = 0;

    private volatile MediaFile    mMediaFile    = null;
    private volatile VideoUrl mVideoUrl     = null;
    /**
     * Set by start requests made before prepare and used up by afterPrepareInner.
     */
    private volatile boolean      mNeedToStartAfterPrepare = false;
    /**
     * -1 means no seek is pending. Before prepare, getCurrentPosition reports this value.
     */
    private volatile int          mPositionToSeekAfterPrepare = -1;
    /**
     * Last buffering percent reported. done resets it to -1, so the first update after a restart
     * is always passed on.
     */
    private volatile int          mBufferingPercent = -1;

    protected String mTitle;
    protected String mPosterUrl;
    protected String mThumbUrl;

    /**
     * Returns null on success or a PlayerError on failure. prepareInner handles a thrown exception
     * the same way as a returned error.
     */
    protected abstract PlayerError prepare(final Context context, final int startPosition) throws Exception;
    protected abstract boolean initPlayer(final Context context);
    protected abstract boolean initInner(final Context context);
    protected abstract boolean seekToInner(final int position);
    protected abstract boolean isPlayingInner();
    protected abstract boolean isReleased();
    protected abstract int getCurrentPositionInner();
    protected abstract void startInner();
    protected abstract void startInner(final int position);
    protected abstract void pauseInner();
    protected abstract void stopInner();
    protected abstract void startBufferingInner();
    protected abstract void afterPrepare();
    protected abstract void doneInner();
    protected abstract DrmInitializer getDrmInitializer(final Context context);
    protected abstract String getTag();

    /**
     * Starts a dedicated thread named after toString(). Its handler has this object as callback,
     * but handleMessage declines every message, so the handler is used only for posted Runnables.
     */
    public BaseMediaAdapter(final Context context)
    {
        L.l4();
        mContext = context;
        mHandlerThread = new HandlerThread("player_" + toString());
        mHandlerThread.start();
        mHtLooper = mHandlerThread.getLooper();
        mMessageHandler = new Handler(mHtLooper, this);
    }

    /**
     * On the handler thread the runnable runs synchronously, so calls made from inside callbacks
     * run in order. From other threads it is posted and dropped if the adapter has been destroyed
     * by the time it runs. Once destroyInner has nulled the handler, requests are discarded
     * without any effect.
     */
    @SuppressWarnings("SameParameterValue")
    protected void enque(final Runnable runnable)
    {
        final Handler messageHandler = mMessageHandler;
        final HandlerThread handlerThread = mHandlerThread;
        if (messageHandler != null && handlerThread != null)
        {
            if (Thread.currentThread().getId() == handlerThread.getThreadId())
            {
                runnable.run();
            }
            else
            {
                messageHandler.post(() ->
                {
                    if (!isDestroyed())
                    {
                        runnable.run();
                    }
                });
            }
        }
    }

    /**
     * Stop path: done(false) reports a non-completed stop at the current position if the player is
     * playing.
     */
    final void finish()
    {
        L.l5();
        done(false);
    }

    /**
     * Every notify* method follows this pattern: read the listener once, capture the token, then
     * post. The posted task calls the listener only if the field still holds the same object, so a
     * listener that is replaced or cleared in the meantime gets no queued callback.
     */
    private void notifyStartPreparing()
    {
        final MediaPlayerProxy.OnStartPreparingListener onStartPreparingListener = mOnStartPreparingListener;
        L.l5(onStartPreparingListener);
        if (onStartPreparingListener != null)
        {
            final int token = mToken;
            enque(() ->
            {
                if (onStartPreparingListener == mOnStartPreparingListener)
                {
                    onStartPreparingListener.onStartPreparing(BaseMediaAdapter.this, token);
                }
            });
        }
    }

    private void notifyPrepared()
    {
        final MediaPlayerProxy.OnPreparedListener onPreparedListener = mOnPreparedListener;
        L.l5(onPreparedListener);
        if (onPreparedListener != null)
        {
            final int token = mToken;
            enque(() ->
            {
                if (onPreparedListener == mOnPreparedListener)
                {
                    onPreparedListener.onPrepared(BaseMediaAdapter.this, token);
                }
            });
        }
    }

    private void notifyBufferingUpdate(final int percent)
    {
        final MediaPlayerProxy.OnBufferingUpdateListener bufferingListener = mOnBufferingUpdateListener;
        L.l8(bufferingListener, percent);
        if (bufferingListener != null)
        {
            final int token = mToken;
            enque(() ->
            {
                if (bufferingListener == mOnBufferingUpdateListener)
                {
                    // isPlaying() is evaluated when the task runs, while the percent is the value
                    // at queue time.
                    bufferingListener.onBufferingUpdate(token, percent, null, isPlaying());
                }
            });
        }
    }

    private void notifyCompletion()
    {
        final MediaPlayerProxy.OnCompletionListener completionListener = mOnCompletionListener;
        L.l5(completionListener);
        if (completionListener != null)
        {
            final int token = mToken;
            enque(() ->
            {
                if (completionListener == mOnCompletionListener)
                {
                    completionListener.onCompletion(BaseMediaAdapter.this, token);
                }
            });
        }
    }

    /**
     * The event-error listener is always told first, with thrower "baseMediaAdapter". The method
     * returns true when an error listener was set at call time, even if the posted callback is
     * later skipped.
     */
    protected boolean notifyError(final PlayerError playerError, final Map<String, String> customParams)
    {
        final MediaPlayerProxy.OnErrorListener errorListener = mOnErrorListener;
        eventError(playerError, customParams, "baseMediaAdapter");
        L.l5(errorListener, playerError);
        if (errorListener != null)
        {
            final int token = mToken;
            enque(() ->
            {
                if (errorListener == mOnErrorListener)
                {
                    errorListener.onError(BaseMediaAdapter.this, token, playerError);
                }
            });
            return true;
        }
        return false;
    }

    protected void eventError(final PlayerError playerError, final Map<String, String> customParams, final String thrower)
    {
        final MediaPlayerProxy.OnEventErrorListener eventErrorListener = mOnEventErrorListener;
        if (eventErrorListener != null)
        {
            enque(() ->
            {
                if (eventErrorListener == mOnEventErrorListener)
                {
                    eventErrorListener.onEventError(playerError, customParams, thrower);
                }
            });
        }
    }

    private void notifyBufferingStart()
    {
        final MediaPlayerProxy.BufferingListener bufferingListener = mBufferingListener;
        L.l5(bufferingListener);
        if (bufferingListener != null)
        {
            final int token = mToken;
            enque(() ->
            {
                if (bufferingListener == mBufferingListener)
                {
                    bufferingListener.onBufferingStart(BaseMediaAdapter.this, token);
                }
            });
        }
    }

    private void notifyBufferingEnd()
    {
        final MediaPlayerProxy.BufferingListener bufferingListener = mBufferingListener;
        L.l5(bufferingListener);
        if (bufferingListener != null)
        {
            final int token = mToken;
            enque(() ->
            {
                if (bufferingListener == mBufferingListener)
                {
                    bufferingListener.onBufferingEnd(BaseMediaAdapter.this, token);
                }
            });
        }
    }

    private void notifyPlay(final int startPosition)
    {
        final MediaPlayerProxy.PlaybackListener playbackListener = mPlaybackListener;
        final MediaPlayerProxy.OnVideoSizeUpdateListener videoSizeUpdateListener = mOnVideoSizeUpdateListener;
        L.l5(playbackListener);
        if (playbackListener != null)
        {
            final int token = mToken;
            // A negative startPosition means the current position is reported. For example,
            // processPlay(-1) from afterPrepareInner with no pending seek sends
            // getCurrentPosition().
            final int position = (startPosition < 0 ? getCurrentPosition() : startPosition);
            final int duration = getDuration();
            enque(() ->
            {
                if (playbackListener == mPlaybackListener)
                {
                    playbackListener.onPlay(BaseMediaAdapter.this, token, position, duration);
                }
            });
        }
        // The video size is sent with every play notification, whether or not a playback listener
        // is set, using the dimensions read at queue time.
        if (videoSizeUpdateListener != null)
        {
            final int videoWidth  = mVideoWidth;
            final int videoHeight = mVideoHeight;
            enque(() ->
            {
                if (videoSizeUpdateListener != null)
                {
                    videoSizeUpdateListener.onVideoSizeUpdate(videoWidth, videoHeight);
                }
            });
        }
    }

    private void notifyPause()
    {
        final MediaPlayerProxy.PlaybackListener playbackListener = mPlaybackListener;
        L.l5(playbackListener);
        if (playbackListener != null)
        {
            final int token = mToken;
            final int position = getCurrentPosition();
            enque(() ->
            {
                if (playbackListener == mPlaybackListener)
                {
                    playbackListener.onPause(BaseMediaAdapter.this, token, position);
                }
            });
        }
    }

    private void notifyResume()
    {
        final MediaPlayerProxy.PlaybackListener playbackListener = mPlaybackListener;
        L.l5(playbackListener);
        if (playbackListener != null)
        {
            final int token = mToken;
            final int position = getCurrentPosition();
            enque(() ->
            {
                if (playbackListener == mPlaybackListener)
                {
                    playbackListener.onResume(BaseMediaAdapter.this, token, position);
                }
            });
        }
    }

    private void notifyStop(final int position, final boolean isCompleted)
    {
        final MediaPlayerProxy.PlaybackListener playbackListener = mPlaybackListener;
        L.l5(playbackListener);
        if (playbackListener != null)
        {
            final int token = mToken;
            enque(() ->
            {
                if (playbackListener == mPlaybackListener)
                {
                    playbackListener.onStop(BaseMediaAdapter.this, token, position, isCompleted);
                }
            });
        }
    }

    private void notifySeekStart(final int seekPosition)
    {
        final MediaPlayerProxy.SeekListener seekListener = mSeekListener;
        L.l5(seekListener, seekPosition);
        if (seekListener != null)
        {
            final int token = mToken;
            enque(() ->
            {
                if (seekListener == mSeekListener)
                {
                    seekListener.onSeekStart(BaseMediaAdapter.this, token, seekPosition);
                }
            });
        }
    }

    private void notifySeekComplete()
    {
        final MediaPlayerProxy.SeekListener seekListener = mSeekListener;
        L.l5(seekListener);
        if (seekListener != null)
        {
            final int token = mToken;
            final int position = getCurrentPosition();
            enque(() ->
            {
                if (seekListener == mSeekListener)
                {
                    seekListener.onSeekComplete(BaseMediaAdapter.this, token, position);
                }
            });
        }
    }

    @Override
    public void setOnStartPreparingListener(MediaPlayerProxy.OnStartPreparingListener onStartPreparingListener)
    {
        L.l4(onStartPreparingListener);
        mOnStartPreparingListener = onStartPreparingListener;
    }

    @Override
    public void setOnPreparedListener(final MediaPlayerProxy.OnPreparedListener onPreparedListener)
    {
        L.l4(onPreparedListener);
        mOnPreparedListener = onPreparedListener;
    }

    @Override
    public void setOnBufferingUpdateListener(final MediaPlayerProxy.OnBufferingUpdateListener onBufferingUpdateListener)
    {
        L.l4(onBufferingUpdateListener);
        mOnBufferingUpdateListener = onBufferingUpdateListener;
    }

    @Override
    public void setOnCompletionListener(MediaPlayerProxy.OnCompletionListener onCompletionListener)
    {
        L.l4(onCompletionListener);
        mOnCompletionListener = onCompletionListener;
    }

    @Override
    public void setOnErrorListener(MediaPlayerProxy.OnErrorListener onErrorListener)
    {
        L.l4(onErrorListener);
        mOnErrorListener = onErrorListener;
    }

    @Override
    public void setOnEventErrorListener(final MediaPlayerProxy.OnEventErrorListener onEventErrorListener)
    {
        L.l4(onEventErrorListener);
        mOnEventErrorListener = onEventErrorListener;
    }

    @Override
    public void setBufferingListener(final MediaPlayerProxy.BufferingListener bufferingListener)
    {
        L.l4(bufferingListener);
        mBufferingListener = bufferingListener;
    }

    @Override
    public void setPlaybackListener(final MediaPlayerProxy.PlaybackListener playbackListener)
    {
        L.l4(playbackListener);
        mPlaybackListener = playbackListener;
    }

    @Override
    public void setSeekListener(final MediaPlayerProxy.SeekListener seekListener)
    {
        L.l4(seekListener);
        mSeekListener = seekListener;
    }

    @Override
    public void setOnVideoSizeUpdateListener(final MediaPlayerProxy.OnVideoSizeUpdateListener onVideoSizeUpdateListener)
    {
        L.l4(onVideoSizeUpdateListener);
        mOnVideoSizeUpdateListener = onVideoSizeUpdateListener;
    }

    @Override
    public void init(final PlayerContentData data, final int startPosition)
    {
        L.l4(data);
        // Content setup always runs on the handler thread, after any requests queued before it.
        enque(() -> onInitMessage(data, startPosition));
    }

    private void onInitMessage(final PlayerContentData data, final int startPosition)
    {
        L.l4(data);
        // The start position is stored before startInit because prepareInner passes
        // mPositionToSeekAfterPrepare to prepare. On destroy or a failed start, uninit clears the
        // content again.
        mToken               = data.Token;
        mContentId           = data.ContentId;
        mMediaFile           = data.MFile;
        mVideoUrl            = data.VUrl;
        mTitle               = data.Title;
        mPosterUrl           = data.PosterUrl;
        mThumbUrl            = data.ThumbUrl;
        mPositionToSeekAfterPrepare = startPosition;
        if (isDestroyed() || !startInit())
        {
            uninit();
        }
    }

    @Override
    public void stop()
    {
        L.l4();
        enque(this::finish);
    }

    @Override
    public void destroy()
    {
        L.l4();
        enque(this::destroyInner);
    }

    @Override
    public void startBuffering()
    {
        // Unlike the other controls, this calls the subclass directly on the caller's thread
        // without enqueueing.
        startBufferingInner();
    }

    protected boolean isDestroyed()
    {
        return (mMessageHandler == null);
    }

    /**
     * Quits the thread and its looper. Nulling mMessageHandler makes isDestroyed true, so enque
     * drops later requests and tasks already queued skip their runnable. Listener fields nulled
     * here also stop pending callbacks that compare against them.
     */
    protected void destroyInner()
    {
        L.l4();
        final HandlerThread handlerThread = mHandlerThread;
        mHandlerThread = null;
        if (handlerThread != null)
        {
            handlerThread.quit();
        }
        final Looper htLooper = mHtLooper;
        mHtLooper = null;
        if (htLooper != null)
        {
            htLooper.quit();
        }
        mMessageHandler = null;
        mOnStartPreparingListener = null;
        mOnPreparedListener = null;
        mOnBufferingUpdateListener = null;
        mOnCompletionListener = null;
        mOnErrorListener = null;
        mOnEventErrorListener = null;
        mBufferingListener = null;
        mPlaybackListener = null;
        mSeekListener = null;
    }

    protected final int getToken()
    {
        return mToken;
    }

    protected final int getContentId()
    {
        return mContentId;
    }

    protected final MediaFile getMediaFile()
    {
        return mMediaFile;
    }

    protected final VideoUrl getVideoUrl()
    {
        return mVideoUrl;
    }

    /**
     * Returns the state to unprepared, with no size, an unknown duration and no buffering. With
     * skipStop false and a live, playing player, it reports a non-completed stop at the current
     * position before stopping. doneInner is called in every case.
     */
    protected void done(final boolean skipStop)
    {
        L.l4(skipStop);
        synchronized (mLock)
        {
            mIsStarting = false;
            mIsPrepared   = false;
            mIsBuffering  = false;
            mBufferingPercent = -1;
            mVideoWidth  = 0;
            mVideoHeight = 0;
            mDuration    = -1;
            if (!skipStop)
            {
                if (!isReleased() && isPlayingInner())
                {
                    processStop(getCurrentPositionInner());
                    stopInner();
                }
            }
            doneInner();
        }
    }

    /**
     * After this, the token and content id are 0, so any later notification carries token 0.
     */
    private void uninit()
    {
        L.l4();
        mToken     = 0;
        mContentId = 0;
        mMediaFile = null;
        mVideoUrl  = null;
        mTitle     = null;
        mThumbUrl  = null;
        uninitInner();
        done(true);
    }

    /**
     * Returns false when the URL is null or empty or when initInner fails, and onInitMessage then
     * calls uninit.
     */
    @SuppressWarnings({"SimplifiableIfStatement", "RedundantIfStatement"})
    private boolean startInit()
    {
        final VideoUrl videoUrl = mVideoUrl;
        L.l4(videoUrl);
        if (videoUrl != null && !TextUtils.isEmpty(videoUrl.url))
        {
            Assert.assertNotNull(mMessageHandler);
            if (!initInner(mContext))
            {
                return false;
            }
            return startPrepare(mContext);
        }
        return false;
    }

    private boolean startPrepare(final Context context)
    {
        final VideoUrl videoUrl = mVideoUrl;
        L.l4(videoUrl);
        if (videoUrl != null && !TextUtils.isEmpty(videoUrl.url))
        {
            // Clears a start flag left from earlier content before preparing the new one.
            resetNeedToStartAfterPrepare();
            MediaUtils.pauseExternalMusic(context);
            synchronized (mLock)
            {
                // Resets the previous playback state without reporting a stop, then marks that
                // preparing has begun.
                done(true);
                mIsStarting = true;
                Assert.assertNotNull(mMessageHandler);
                if (!initPlayer(context))
                {
                    mIsStarting = false;
                    return true;
                }
                Assert.assertTrue(!isReleased());
                afterInitPlayer(context);
                prepareInner(context);
                return true;
            }
        }
        return false;
    }

    /**
     * When the subclass supplies a DRM initializer, DRM is set up before prepare, and a DRM error
     * is reported and the state reset. isReleased is checked again after the DRM step and once
     * more under mLock, because the DRM step runs outside the lock.
     */
    private void prepareInner(final Context context)
    {
        final VideoUrl videoUrl = mVideoUrl;
        L.l4(videoUrl);
        if (videoUrl != null && !TextUtils.isEmpty(videoUrl.url))
        {
            if (isReleased())
            {
                done(true);
            }
            else
            {
                final DrmInitializer drmInitializer = getDrmInitializer(context);
                final PlayerError drmError = ((drmInitializer != null)
                        ? DrmInitializerTask.initDrm(videoUrl.url, drmInitializer)
                        : null);
                if (drmError != null)
                {
                    processPlayerError(drmError, createErrorEventCustomParams());
                    done(true);
                }
                else if (isReleased())
                {
                    done(true);
                }
                else
                {
                    synchronized (mLock)
                    {
                        if (isReleased())
                        {
                            done(true);
                        }
                        else
                        {
                            processStartPreparing();
                            final PlayerError error;
                            try
                            {
                                // prepare receives the pending seek position. A returned error and
                                // a thrown exception both end in an error notification followed by
                                // done(true).
                                error = prepare(context, mPositionToSeekAfterPrepare);
                            } catch (final Exception e)
                            {
                                processPlayerException(e, createErrorEventCustomParams());
                                done(true);
                                return;
                            }
                            if (error != null)
                            {
                                processPlayerError(error, createErrorEventCustomParams());
                                done(true);
                            }
                        }
                    }
                }
            }
        }
    }

    protected void processStartPreparing()
    {
        Log.v(getTag(), "onStartPreparing");
        synchronized (mLock)
        {
            notifyStartPreparing();
        }
    }

    /**
     * Does nothing once the player is released. afterPrepare runs under the lock after mIsPrepared
     * is set, so a subclass can apply the pending start and seek through afterPrepareInner at that
     * point.
     */
    protected void processPrepared()
    {
        synchronized (mLock)
        {
            if (!isReleased())
            {
                notifyPrepared();
                mIsStarting = false;
                mIsPrepared = true;
                afterPrepare();
            }
        }
        Log.v(getTag(), "onPrepared");
    }

    /**
     * The unlocked compare skips the lock when the percent repeats, and the recheck under the lock
     * makes two threads reporting the same new value notify only once. For example, reports of 40,
     * 40, 55 produce notifications for 40 and 55.
     */
    protected void processBufferingUpdate(final int percent)
    {
        final boolean doLog;
        if (mBufferingPercent != percent)
        {
            synchronized (mLock)
            {
                if (mBufferingPercent != percent)
                {
                    mBufferingPercent = percent;
                    notifyBufferingUpdate(percent);
                    doLog = true;
                }
                else
                {
                    doLog = false;
                }
            }
            if (doLog)
            {
                Log.v(getTag(), "onBufferingUpdate - buffer %: " + percent);
            }
        }
    }

    protected void processBufferingStart()
    {
        synchronized (mLock)
        {
            notifyBufferingStart();
        }
        Log.v(getTag(), "onBufferingStart");
    }

    protected void processBufferingEnd()
    {
        synchronized (mLock)
        {
            notifyBufferingEnd();
        }
        Log.v(getTag(), "onBufferingEnd");
    }

    protected void processPlay(final int startPosition)
    {
        synchronized (mLock)
        {
            notifyPlay(startPosition);
        }
        Log.v(getTag(), "onPlay - startPosition msec: " + startPosition);
    }

    protected void processResume()
    {
        synchronized (mLock)
        {
            notifyResume();
        }
        Log.v(getTag(), "onResume");
    }

    protected void processPause()
    {
        synchronized (mLock)
        {
            notifyPause();
        }
        Log.v(getTag(), "onPause");
    }

    protected void processSeekStart(final int seekPosition)
    {
        synchronized (mLock)
        {
            notifySeekStart(seekPosition);
        }
        Log.v(getTag(), "onSeekStart - seekPosition msec: " + seekPosition);
    }

    protected void processSeekComplete()
    {
        synchronized (mLock)
        {
            notifySeekComplete();
        }
        Log.v(getTag(), "onSeekComplete");
    }

    protected void processStop(final int position)
    {
        synchronized (mLock)
        {
            notifyStop(position, false);
        }
        Log.v(getTag(), "onStop - position msec: " + position);
    }

    /**
     * A negative position falls back to getDurationInner. The stop is reported with isCompleted
     * true before the completion callback.
     */
    protected void processCompletion(final int position)
    {
        synchronized (mLock)
        {
            notifyStop((position >= 0 ? position : getDurationInner()), true);
            notifyCompletion();
        }
        Log.v(getTag(), "onCompletion - position msec: " + position);
    }

    protected void processCompletion()
    {
        synchronized (mLock)
        {
            processCompletion(getCurrentPositionInner());
        }
    }

    protected boolean getNeedToStartAfterPrepare()
    {
        return mNeedToStartAfterPrepare;
    }

    protected void setNeedToStartAfterPrepare(final boolean isNeededToStartAfterPrepare)
    {
        L.l4(isNeededToStartAfterPrepare);
        mNeedToStartAfterPrepare = isNeededToStartAfterPrepare;
    }

    private void resetNeedToStartAfterPrepare()
    {
        L.l4();
        setNeedToStartAfterPrepare(false);
    }

    private int getPositionToSeekAfterPrepare()
    {
        L.l4(mPositionToSeekAfterPrepare);
        return mPositionToSeekAfterPrepare;
    }

    private void setPositionToSeekAfterPrepare(final int seekingPositionAfterPrepare)
    {
        L.l4(seekingPositionAfterPrepare);
        mPositionToSeekAfterPrepare = seekingPositionAfterPrepare;
    }

    protected final void resetPositionToSeekAfterPrepare()
    {
        setPositionToSeekAfterPrepare(-1);
    }

    /**
     * Both pending values are read and cleared before acting. With a pending seek of 5000 and a
     * start requested, it seeks, sends no seek-start, starts unless needStartNow says the caller
     * already started, and reports play at 5000. With only the seek, it sends a seek-start at
     * 5000. With a start and no seek, processPlay(-1) reports the current position.
     */
    protected void afterPrepareInner(final boolean needStartNow)
    {
        L.l4(needStartNow);
        final int positionToSeekAfterPrepare = getPositionToSeekAfterPrepare();
        final boolean needStart = getNeedToStartAfterPrepare();
        resetNeedToStartAfterPrepare();
        resetPositionToSeekAfterPrepare();
        if (positionToSeekAfterPrepare >= 0 && seekToInner(positionToSeekAfterPrepare) && !needStart)
        {
            processSeekStart(positionToSeekAfterPrepare);
        }
        if (needStart)
        {
            if (!needStartNow)
            {
                startInner();
            }
            processPlay(positionToSeekAfterPrepare);
        }
    }

    protected void afterInitPlayer(final Context context)
    {
        /* nop */
    }

    protected int getDurationInner()
    {
        return mDuration;
    }

    protected void uninitInner()
    {
        /* nop */
    }

    protected void processPlayerError(final PlayerError error, final Map<String, String> customParams)
    {
        L.l4(error);
        // getVideoUrl() goes through string concatenation, so a null URL prints as "null".
        final String errorMessage = "Unable to play content \"" + getVideoUrl() + "\" with error \"" + error + "\"";
        Log.e(getTag(), errorMessage);
        notifyError(error, customParams);
    }

    /**
     * Returns a new mutable map on each call, so processPlayerException can add the "exception"
     * entry without touching other error reports.
     */
    @NonNull
    protected Map<String, String> createErrorEventCustomParams()
    {
        final Map<String, String> customParams = new HashMap<>();
        customParams.put("mVideoWidth", String.valueOf(mVideoWidth));
        customParams.put("mVideoHeight", String.valueOf(mVideoHeight));
        customParams.put("mContentId", String.valueOf(mContentId));
        customParams.put("mMediaFile", String.valueOf(mMediaFile));
        customParams.put("mVideoUrl", String.valueOf(mVideoUrl));
        customParams.put("player", String.valueOf(this));
        return customParams;
    }

    protected void processPlayerException(final Throwable e, final Map<String, String> customParams)
    {
        L.l4(e);
        final String errorMessage = "Unable to play content \"" + getVideoUrl() + "\"";
        Log.e(getTag(), errorMessage, e);
        customParams.put("exception", String.valueOf(e));
        // A failure while logging to Crashlytics is swallowed so the error listener is still
        // notified.
        try
        {
            Crashlytics.log(L.getStackTrace(e));
        } catch (final Throwable ignored)
        {
            /* nop */
        }
        notifyError(ExceptionPlayerError.get(e), customParams);
    }

    /**
     * Returns 0 until the player is prepared and after it is released.
     */
    @Override
    public int getVideoWidth()
    {
        synchronized (mLock)
        {
            return (!isReleased() && mIsPrepared ? mVideoWidth : 0);
        }
    }

    @Override
    public int getVideoHeight()
    {
        synchronized (mLock)
        {
            return (!isReleased() && mIsPrepared ? mVideoHeight : 0);
        }
    }

    /**
     * Returns -1 while not prepared or once released.
     */
    @Override
    public int getDuration()
    {
        return !isReleased() && mIsPrepared ? getDurationInner() : -1;
    }

    protected boolean isPlaying()
    {
        synchronized (mLock)
        {
            return (!isReleased() && mIsPrepared && isPlayingInner());
        }
    }

    /**
     * Before prepare this returns the pending seek position, which is -1 if none is pending. When
     * prepared and the player reports a listed value such as 3140, it returns the pending seek
     * position instead, which is -1 once afterPrepareInner has cleared it.
     */
    @Override
    public int getCurrentPosition()
    {
        final boolean isPrepared = !isReleased() && mIsPrepared;
        final int position;
        if (isPrepared)
        {
            position = getCurrentPositionInner();
            L.l8(isPrepared, position);
            if (isPositionWrong(position))
            {
                final int positionToSeekAfterPrepare = getPositionToSeekAfterPrepare();
                L.l4("wrong player position", position, positionToSeekAfterPrepare);
                return positionToSeekAfterPrepare;
            }
        }
        else
        {
            position = getPositionToSeekAfterPrepare();
            L.l4(isPrepared, position);
        }
        return position;
    }

    /**
     * When prepared, clears the pending flag and starts only if the player is not already playing.
     * Otherwise it leaves the start to afterPrepareInner. Neither path calls processPlay itself.
     */
    @Override
    public void start()
    {
        L.l4();
        enque(() ->
        {
            synchronized (mLock)
            {
                if (!isReleased() && mIsPrepared)
                {
                    resetNeedToStartAfterPrepare();
                    if (!isPlayingInner())
                    {
                        startInner();
                    }
                }
                else
                {
                    setNeedToStartAfterPrepare(true);
                }
            }
        });
    }

    /**
     * Negative positions trip the assertion and, inside the task, are clamped to 0. When prepared
     * and already playing it seeks instead, without a seek-start notification. Before prepare it
     * records both a start and the position, so afterPrepareInner seeks and then starts.
     */
    @Override
    public final void start(final int position)
    {
        L.l4(position);
        Assert.assertFalse("negative seek " + position, position < 0);
        enque(() ->
        {
            int startPosition = position;
            if (startPosition < 0)
            {
                startPosition = 0;
            }
            if (!isReleased() && mIsPrepared)
            {
                resetNeedToStartAfterPrepare();
                resetPositionToSeekAfterPrepare();
                if (!isPlayingInner())
                {
                    startInner(startPosition);
                }
                else
                {
                    seekToInner(startPosition);
                }
            }
            else
            {
                setNeedToStartAfterPrepare(true);
                setPositionToSeekAfterPrepare(startPosition);
            }
        });
    }

    @Override
    public final void pause()
    {
        L.l4();
        enque(() ->
        {
            // Clears any pending start first, so a pause before prepare cancels a queued start
            // while keeping the pending seek.
            resetNeedToStartAfterPrepare();
            if (!isReleased() && mIsPrepared && isPlayingInner())
            {
                pauseInner();
                processPause();
            }
        });
    }

    @Override
    public final void seekTo(final int position)
    {
        L.l4(position);
        enque(() ->
        {
            // Negative positions are ignored. When prepared, seek-start is reported only if
            // seekToInner accepts the seek. Before prepare the position replaces any earlier
            // pending seek.
            if (position >= 0)
            {
                synchronized (mLock)
                {
                    if (!isReleased() && mIsPrepared)
                    {
                        if (seekToInner(position))
                        {
                            processSeekStart(position);
                        }
                    }
                    else
                    {
                        setPositionToSeekAfterPrepare(position);
                    }
                }
            }
        });
    }

    private static boolean isPositionWrong(final int position)
    {
        for (int i = 0; i < WORKAROUND_WRONG_POSITIONS.length; i++)
        {
            if (WORKAROUND_WRONG_POSITIONS[i] == position)
            {
                return true;
            }
        }
        return false;
    }

    /**
     * Declines every message; the handler only runs Runnables posted by enque.
     */
    @Override
    public boolean handleMessage(final Message msg)
    {
        return false;
    }

    @Override
    public boolean isRemote()
    {
        return false;
    }
}
