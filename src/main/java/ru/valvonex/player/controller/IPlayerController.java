/*
 * Commands a client can send to the player controller that the service hands to PlayerController:
 * playback control (play, pause, seek, rewind, next and previous), advert handling, instance state
 * save and restore, purchase steps, and registration of PlayerControllerDelegate callbacks through
 * attach and detach.
 */
package ru.valvonex.player.controller;

import android.os.Bundle;
import android.view.SurfaceView;

import ru.valvonex.constants.GrootConstants;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.content.Video;
import ru.valvonex.player.adv.MraidPlayer;
import ru.valvonex.player.model.InitData;

public interface IPlayerController {

    void initContent(InitData initData);

    void onSaveInstanceState(Bundle bundle);

    void restoreInstanceState(Bundle bundle);

    void onSeekProgress(int progress);

    void goToCurrentAdvOwner(String advId);

    void skipAdv();

    void onConfigurationChanged();

    void fastForward();

    void rewind();

    void onAdvDialogCancel();

    void playPrevContent();

    void playNextContent();

    void onCurrentAdvClicked(String advId);

    void stopNext();

    void setSurfaceView(SurfaceView surfaceView);

    void finishPlayback();

    /**
     * A delegate attached here receives the controller's callbacks until it is passed to detach;
     * PlayerCurrentContentProvider calls detach from inside one of those callbacks.
     */
    void attach(PlayerControllerDelegate delegate);

    void detach(PlayerControllerDelegate delegate);

    void playContent();

    void resume();

    void pause();

    void playOrPause();

    /**
     * Takes a float position, whereas onSeekProgress takes an int progress.
     */
    void seekTo(float position);

    void handleAdvClick();

    void setMraidPlayer(MraidPlayer mraidPlayer);

    void buyIviPlus(int id, VersionInfo version, GrootConstants.From from);

    /**
     * Overload of the parameterless playContent that gives the content id, quality, start position
     * and video explicitly.
     */
    void playContent(int contentId, int quality, int position, Video video, boolean needPreview);

    void setReminderForCurrentContent(int contentId, VersionInfo versionInfo);

    void processPurchased(boolean success, boolean rejected);

    void processPurchaseEnd();

    void processPurchaseBegin();

    void processPurchaseFailed();
}
