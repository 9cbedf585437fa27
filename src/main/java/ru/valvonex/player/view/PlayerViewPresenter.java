/*
 * Adds to the generic presenter lifecycle for an IPlayerView the user actions the player forwards:
 * watch approval, the ad skip and ad owner buttons, play, seek and next/previous controls, preview
 * thumbnails for a seek position, and exit.
 */
package ru.valvonex.player.view;

import android.widget.ImageView;

import ru.valvonex.models.content.Video;

public interface PlayerViewPresenter extends ViewPresenter<IPlayerView> {
    void onStartWatchApproved(Video video, String fswSrc);

    void onGoToAdvOwnerButton();
    void onSkipAdvButton();

    void restorePlayingState();
    void showIviPlusButtonIfNeeded();

    /**
     * The three preview calls below take the same float progress value that onSeekTo receives.
     */
    boolean isHasPreviews();
    float getPreviewProgressPosition(float progress);
    CharSequence getProgressTimeText(float progress);
    void loadPreviewImage(float progress, ImageView previewImage);

    void onSeekTo(float progress);
    void onPlayPauseButton();
    void onRewindButton();
    void onFastForwardButton();
    void onPlayNextButton();
    void onPlayPrevButton();
    void onStopNextButton();

    void onExitPlayerButton();
    void onLayoutClick(String fswSrc);
    void onCloseByUser();
}
