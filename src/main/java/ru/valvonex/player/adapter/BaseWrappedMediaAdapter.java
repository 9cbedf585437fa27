/*
 * Wraps another MediaAdapter and forwards playback, sizing and lifecycle calls to it through
 * mMediaAdapter. Each listener setter first passes its argument through a matching protected
 * getXxxListener hook, then hands the result to the wrapped adapter. A subclass can therefore
 * replace or wrap a single callback by overriding one hook and still inherit the plain delegation.
 * By default every hook returns its argument unchanged, so the wrapper adds no behaviour of its
 * own.
 */
package ru.valvonex.player.adapter;

import android.view.SurfaceView;

import ru.valvonex.player.adapter.adaptermodel.PlayerContentData;
import ru.valvonex.utils.Assert;

public abstract class BaseWrappedMediaAdapter<A extends MediaAdapter> implements MediaAdapter {
    /**
     * Typed as A so subclasses and callers of getMediaAdapter can use the concrete adapter's API
     * without casting; assigned once in the constructor after Assert.assertNotNull is called on
     * it.
     */
    protected final A mMediaAdapter;

    protected BaseWrappedMediaAdapter(final A mediaAdapter) {
        Assert.assertNotNull(mediaAdapter);
        mMediaAdapter = mediaAdapter;
    }

    public A getMediaAdapter() {
        return mMediaAdapter;
    }

    @Override
    public boolean isRemote() {
        return mMediaAdapter.isRemote();
    }

    @Override
    public void setSurfaceView(final SurfaceView surfaceView) {
    }

    /**
     * The wrapped adapter receives whatever the hook returns, not necessarily l itself, so an
     * override decides which object the inner adapter will call back.
     */
    @Override
    public void setOnStartPreparingListener(final MediaPlayerProxy.OnStartPreparingListener l) {
        mMediaAdapter.setOnStartPreparingListener(getOnStartPreparingListener(l));
    }

    @Override
    public void setOnPreparedListener(final MediaPlayerProxy.OnPreparedListener l) {
        mMediaAdapter.setOnPreparedListener(getOnPreparedListener(l));
    }

    @Override
    public void setOnBufferingUpdateListener(final MediaPlayerProxy.OnBufferingUpdateListener l) {
        mMediaAdapter.setOnBufferingUpdateListener(getOnBufferingUpdateListener(l));
    }

    @Override
    public void setOnCompletionListener(final MediaPlayerProxy.OnCompletionListener l) {
        mMediaAdapter.setOnCompletionListener(getOnCompletionListener(l));
    }

    @Override
    public void setOnErrorListener(final MediaPlayerProxy.OnErrorListener l) {
        mMediaAdapter.setOnErrorListener(getOnErrorListener(l));
    }

    @Override
    public void setBufferingListener(final MediaPlayerProxy.BufferingListener listener) {
        mMediaAdapter.setBufferingListener(getBufferingListener(listener));
    }

    @Override
    public void setPlaybackListener(MediaPlayerProxy.PlaybackListener listener) {
        mMediaAdapter.setPlaybackListener(getPlaybackListener(listener));
    }

    @Override
    public void setSeekListener(MediaPlayerProxy.SeekListener listener) {
        mMediaAdapter.setSeekListener(getSeekListener(listener));
    }

    @Override
    public void init(final PlayerContentData data, final int position) {
        mMediaAdapter.init(data, position);
    }

    @Override
    public int getVideoWidth() {
        return mMediaAdapter.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mMediaAdapter.getVideoHeight();
    }

    /**
     * Playback control and queries delegate straight through; a subclass overriding one of them
     * must call mMediaAdapter itself if the wrapped adapter still needs the call.
     */
    @Override
    public void start() {
        mMediaAdapter.start();
    }

    @Override
    public void start(final int delayTime) {
        mMediaAdapter.start(delayTime);
    }

    @Override
    public void pause() {
        mMediaAdapter.pause();
    }

    @Override
    public void seekTo(final int sec) {
        mMediaAdapter.seekTo(sec);
    }

    @Override
    public void stop() {
        mMediaAdapter.stop();
    }

    @Override
    public void destroy() {
        mMediaAdapter.destroy();
    }

    @Override
    public void startBuffering() {
        mMediaAdapter.startBuffering();
    }

    @Override
    public int getDuration() {
        return mMediaAdapter.getDuration();
    }

    @Override
    public int getCurrentPosition() {
        return mMediaAdapter.getCurrentPosition();
    }

    /**
     * Identity by default, so a null l reaches the wrapped adapter as null unless an override
     * substitutes something.
     */
    protected MediaPlayerProxy.OnStartPreparingListener getOnStartPreparingListener(final MediaPlayerProxy.OnStartPreparingListener l) {
        return l;
    }

    protected MediaPlayerProxy.OnPreparedListener getOnPreparedListener(final MediaPlayerProxy.OnPreparedListener l) {
        return l;
    }

    protected MediaPlayerProxy.OnBufferingUpdateListener getOnBufferingUpdateListener(final MediaPlayerProxy.OnBufferingUpdateListener l) {
        return l;
    }

    protected MediaPlayerProxy.OnCompletionListener getOnCompletionListener(final MediaPlayerProxy.OnCompletionListener l) {
        return l;
    }

    protected MediaPlayerProxy.OnErrorListener getOnErrorListener(final MediaPlayerProxy.OnErrorListener l) {
        return l;
    }

    /**
     * Affects only setBufferingListener; setOnBufferingUpdateListener goes through
     * getOnBufferingUpdateListener instead, so overriding one leaves the other unchanged.
     */
    protected MediaPlayerProxy.BufferingListener getBufferingListener(final MediaPlayerProxy.BufferingListener l) {
        return l;
    }

    protected MediaPlayerProxy.PlaybackListener getPlaybackListener(final MediaPlayerProxy.PlaybackListener l) {
        return l;
    }

    /**
     * The identity default lets seek callbacks flow straight from the wrapped adapter to the
     * caller's listener.
     */
    protected MediaPlayerProxy.SeekListener getSeekListener(final MediaPlayerProxy.SeekListener l) {
        return l;
    }
}
