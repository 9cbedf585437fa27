/*
 * DRM setup for a URL, returning null on success or a PlayerError, plus an asynchronous listener.
 */
package ru.valvonex.player.adapter.drm;

import ru.valvonex.player.error.PlayerError;

public interface DrmInitializer {
    PlayerError initDrm(String url);

    interface DrmListener {
        void onDrmInited();

        void onDrmInitFailed(PlayerError error);
    }
}
