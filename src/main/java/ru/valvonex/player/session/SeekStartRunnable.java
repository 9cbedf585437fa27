/*
 * Carries one seek-start event for later execution: it holds the owning seek listener, the target
 * listener, the media type, the proxy and the position, and on run passes them unchanged to
 * PlaybackSeekListener.seekStart.
 */
package ru.valvonex.player.session;

import ru.valvonex.player.adapter.MediaPlayerProxy;

final class SeekStartRunnable implements Runnable {

    private final PlaybackSeekListener owner;
    private final MediaPlayerProxy.SeekListener listener;
    private final int mediaType;
    private final MediaPlayerProxy proxy;
    private final int position;

    private SeekStartRunnable(PlaybackSeekListener owner, MediaPlayerProxy.SeekListener listener, int mediaType, MediaPlayerProxy proxy, int position) {
        this.owner = owner;
        this.listener = listener;
        this.mediaType = mediaType;
        this.proxy = proxy;
        this.position = position;
    }

    /**
     * Instances are made only through this factory because the constructor is private; the result
     * is typed as a plain Runnable.
     */
    public static Runnable create(PlaybackSeekListener owner, MediaPlayerProxy.SeekListener listener, int mediaType, MediaPlayerProxy proxy, int position) {
        return new SeekStartRunnable(owner, listener, mediaType, proxy, position);
    }

    @Override
    public void run() {
        PlaybackSeekListener.seekStart(owner, listener, mediaType, proxy, position);
    }
}
