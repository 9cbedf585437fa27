/*
 * Shows a splash for given content and video, with a trailer flag, and hides it; OnSplashListener
 * receives a Watermark once the splash is hidden.
 */
package ru.valvonex.player.flow;

import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.Watermark;

public interface PlayerSplashController {
    void showSplash(IContent content, Video video, boolean isTrailer);
    void hideSplash();

    interface OnSplashListener {
        void onSplashHid(Watermark watermark);
    }
}
