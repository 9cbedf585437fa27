/*
 * Adapts an ExoPlayer instance to the leanback PlayerAdapter contract. Player state events drive
 * two flags: mInitialized and mBuffering. Those flags gate play, seek and the position getters,
 * and they decide what is reported through getCallback. setDataSource resets and prepares the
 * player for each new uri. A self-reposting runnable reports position and buffered position while
 * progress updating is enabled. onDetachedFromHost releases the player, so the adapter is not
 * reused after detaching.
 */
package com.brimevo.divantv.fragments.radio;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import androidx.leanback.media.PlaybackGlueHost;
import androidx.leanback.media.PlayerAdapter;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.util.Util;

/**
 * Leanback player adapter over ExoPlayer for radio streams. It plays sound only, so it needs no
 * surface from its host.
 */
public class ExoPlayerAdapter extends PlayerAdapter implements Player.Listener {

    /**
     * postDelayed takes milliseconds, so 16 gives about 62 progress reports per second while
     * updating is enabled.
     */
    private static final int UPDATE_PERIOD = 16;

    private final SimpleExoPlayer mPlayer;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the adapter, and the
     * runnable runs there.
     */
    private final Handler mHandler = new Handler();
    /**
     * The runnable reposts itself after every run. The loop ends only through removeCallbacks in
     * setProgressUpdatingEnabled or onDetachedFromHost.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            getCallback().onCurrentPositionChanged(ExoPlayerAdapter.this);
            getCallback().onBufferedPositionChanged(ExoPlayerAdapter.this);
            mHandler.postDelayed(this, UPDATE_PERIOD);
        }
    };
    private Uri mMediaSourceUri;
    /**
     * Becomes true on the first STATE_READY after a reset. It is cleared by reset and detach.
     */
    private boolean mInitialized;
    private boolean mBuffering;

    public ExoPlayerAdapter(Context context) {
        mPlayer = new SimpleExoPlayer.Builder(context).build();
        mPlayer.addListener(this);
    }

    /**
     * Takes a legacy stream type (AudioManager.STREAM_*, or USE_DEFAULT_STREAM_TYPE) and maps it
     * to the player's audio attributes.
     */
    public void setAudioStreamType(int audioStreamType) {
        mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(Util.getAudioUsageForStreamType(audioStreamType))
                .setContentType(Util.getAudioContentTypeForStreamType(audioStreamType))
                .build(), false);
    }

    /**
     * Starts preparing the stream at uri; setting the same uri again changes nothing.
     */
    public void setDataSource(Uri uri) {
        // This null-aware comparison returns early both for an equal uri and for null following
        // null.
        if (mMediaSourceUri != null ? mMediaSourceUri.equals(uri) : uri == null) {
            return;
        }
        mMediaSourceUri = uri;
        // The reset comes before the new item so that listeners first see the old stream as
        // unprepared.
        reset();
        if (uri != null) {
            mPlayer.setMediaItem(MediaItem.fromUri(uri));
            mPlayer.prepare();
        }
        // mInitialized is false here, so buffering is always reported as true until the new stream
        // reaches STATE_READY.
        notifyBufferingState();
        getCallback().onPlayStateChanged(this);
    }

    private void reset() {
        changeToUninitialized();
        mPlayer.stop();
        mPlayer.clearMediaItems();
    }

    private void changeToUninitialized() {
        if (mInitialized) {
            mInitialized = false;
            notifyBufferingState();
            getCallback().onPreparedStateChanged(this);
        }
    }

    private void notifyBufferingState() {
        // Reports buffering while not yet prepared. Right after setDataSource, for example, the
        // value is true even before ExoPlayer enters STATE_BUFFERING.
        getCallback().onBufferingStateChanged(this, mBuffering || !mInitialized);
    }

    @Override
    public void onAttachedToHost(PlaybackGlueHost host) {
    }

    @Override
    public void onDetachedFromHost() {
        mHandler.removeCallbacks(mRunnable);
        changeToUninitialized();
        mPlayer.release();
    }

    @Override
    public void setProgressUpdatingEnabled(boolean enabled) {
        // Removing first means repeated enable calls never run two update loops at once.
        mHandler.removeCallbacks(mRunnable);
        if (enabled) {
            mHandler.postDelayed(mRunnable, UPDATE_PERIOD);
        }
    }

    @Override
    public boolean isPrepared() {
        return mInitialized;
    }

    @Override
    public boolean isPlaying() {
        // playWhenReady stays true while buffering, so this reports playing during a rebuffer too.
        return mInitialized && mPlayer.getPlayWhenReady();
    }

    @Override
    public long getDuration() {
        long duration = mPlayer.getDuration();
        // A live stream has no duration.
        return mInitialized && duration != C.TIME_UNSET ? duration : -1;
    }

    @Override
    public long getCurrentPosition() {
        return mInitialized ? mPlayer.getCurrentPosition() : -1;
    }

    @Override
    public long getBufferedPosition() {
        return mPlayer.getBufferedPosition();
    }

    @Override
    public void play() {
        // A play call before the stream is ready is dropped, not deferred.
        if (!mInitialized || isPlaying()) {
            return;
        }
        mPlayer.setPlayWhenReady(true);
        getCallback().onPlayStateChanged(this);
        getCallback().onCurrentPositionChanged(this);
    }

    @Override
    public void pause() {
        if (isPlaying()) {
            mPlayer.setPlayWhenReady(false);
            getCallback().onPlayStateChanged(this);
        }
    }

    @Override
    public void seekTo(long newPosition) {
        if (mInitialized) {
            mPlayer.seekTo(newPosition);
        }
    }

    @Override
    public void onPlaybackStateChanged(int state) {
        // mBuffering is recomputed on every state change, so it is cleared again by READY, ENDED
        // or IDLE.
        mBuffering = state == Player.STATE_BUFFERING;
        // Only the first READY after a reset announces preparation and duration. A later READY
        // that follows rebuffering just updates the buffering state below.
        if (state == Player.STATE_READY && !mInitialized) {
            mInitialized = true;
            getCallback().onPreparedStateChanged(this);
            getCallback().onDurationChanged(this);
        } else if (state == Player.STATE_ENDED) {
            getCallback().onPlayStateChanged(this);
            getCallback().onPlayCompleted(this);
        }
        notifyBufferingState();
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        // The ExoPlaybackException type is passed on as the error code.
        getCallback().onError(this, error.type, error.getMessage());
    }
}
