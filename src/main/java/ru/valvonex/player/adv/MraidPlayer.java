/*
 * Declares the contract for a player that opens an HTML ad for an Adv, can be paused, resumed,
 * closed and destroyed, reports duration and position, and sends its events to a nested listener.
 */
package ru.valvonex.player.adv;

import ru.valvonex.models.adv.Adv;

public interface MraidPlayer {

    void openMraid(Adv adv, MraidListener listener, String html, String advTitle);

    void resume();

    void pause();

    void close();

    void destroy();

    long getDuration();

    long getCurrentPosition();

    interface MraidListener {
        void onFailedToReceiveAd(String reason);

        void onLoaded();

        void onFailedToCheckAdvUrl();

        void onResponseError(String error_code);

        void onPause();

        void onResume();

        void onJsError();

        void onPlayerError(String s);

        void onFinish(boolean required);
    }
}
