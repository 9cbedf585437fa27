/*
 * Holds the mutable state of one playback: the loaded content, the playing flag, progress,
 * position and duration, the session stage, two settings collaborators, episode and watch-else
 * flags, and an ad. Callers read and write it only through plain getters and setters, which do no
 * validation and no synchronization. reset() returns most fields to their empty defaults.
 */
package ru.valvonex.player.service;

import ru.valvonex.models.adv.Adv;
import ru.valvonex.player.flow.InitializedContentData;
import ru.valvonex.player.model.HolderSettingsProvider;
import ru.valvonex.player.session.PlaybackSessionController;
import ru.valvonex.player.settings.ContentSettingsController;

public class PlaybackData {

    /**
     * Null until set and again after reset(), so readers must handle a missing content model.
     */
    private InitializedContentData mInitializedContentData;
    private boolean mIsPlaying;
    private int mProgress;
    private int mCurrentPosition;
    private int mDuration;
    /**
     * Null both before the first set and after reset(); no default stage is assumed.
     */
    private PlaybackSessionController.SessionStage mSessionStage;
    private ContentSettingsController mContentSettingsController;
    private HolderSettingsProvider mHolderSettingsProvider;
    /**
     * Not cleared by reset(), so the value for the previous content remains until it is set again.
     */
    private boolean hasEpisodes;
    private boolean hasWatchElse;
    /**
     * Also survives reset(), unlike the content model and the settings collaborators.
     */
    private Adv mAdv;

    public InitializedContentData getInitializedContentData() {
        return mInitializedContentData;
    }

    public void setInitializedContentData(final InitializedContentData model) {
        mInitializedContentData = model;
    }

    public boolean isPlaying() {
        return mIsPlaying;
    }

    public void setPlaying(final boolean isPlaying) {
        mIsPlaying = isPlaying;
    }

    public int getProgress() {
        return mProgress;
    }

    /**
     * Stored as given, with no range check against the duration and no link to the current
     * position.
     */
    public void setProgress(final int progress) {
        mProgress = progress;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    public void setCurrentPosition(final int currentPosition) {
        mCurrentPosition = currentPosition;
    }

    public int getDuration() {
        return mDuration;
    }

    public void setDuration(final int duration) {
        mDuration = duration;
    }

    public PlaybackSessionController.SessionStage getSessionStage() {
        return mSessionStage;
    }

    public void setSessionStage(final PlaybackSessionController.SessionStage stage) {
        mSessionStage = stage;
    }

    public ContentSettingsController getContentSettingsController() {
        return mContentSettingsController;
    }

    public void setContentSettingsController(final ContentSettingsController settingsController) {
        mContentSettingsController = settingsController;
    }

    public HolderSettingsProvider getHolderSettingsProvider() {
        return mHolderSettingsProvider;
    }

    public void setHolderSettingsProvider(final HolderSettingsProvider settingsProvider) {
        mHolderSettingsProvider = settingsProvider;
    }

    public boolean isHasEpisodes() {
        return hasEpisodes;
    }

    public void setHasEpisodes(boolean hasEpisodes) {
        this.hasEpisodes = hasEpisodes;
    }

    public boolean isHasWatchElse() {
        return hasWatchElse;
    }

    public void setHasWatchElse(boolean hasWatchElse) {
        this.hasWatchElse = hasWatchElse;
    }

    public Adv getAdv() {
        return mAdv;
    }

    public void setAdv(final Adv adv) {
        mAdv = adv;
    }

    /**
     * Zeroes the three numeric fields, clears the playing flag, and nulls the content model, the
     * stage and both settings collaborators; hasEpisodes, hasWatchElse and the ad keep their
     * values.
     */
    public void reset() {
        mInitializedContentData = null;
        mIsPlaying = false;
        mProgress = 0;
        mCurrentPosition = 0;
        mDuration = 0;
        mSessionStage = null;
        mContentSettingsController = null;
        mHolderSettingsProvider = null;
    }
}
