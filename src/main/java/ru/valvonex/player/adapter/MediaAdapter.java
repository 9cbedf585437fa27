package ru.valvonex.player.adapter;

import android.view.SurfaceView;

/**
 * Расширение MediaPlayerProxy, выводящее видео на SurfaceView.
 */

public interface MediaAdapter extends MediaPlayerProxy {

    void setSurfaceView(SurfaceView surfaceView);

    /**
     * True when playback goes to a remote device instead of the local surface.
     */
    boolean isRemote();

}
