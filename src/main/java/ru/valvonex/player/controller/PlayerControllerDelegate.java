/*
 * Callback interface through which the player controller reports to its listeners: loader and
 * splash display, playback progress and state, buffering, errors, advert stages, cast checks,
 * settings and purchase requests. Implementations are registered with IPlayerController.attach and
 * removed with detach. EmptyPlayerControllerDelegate provides an all-empty implementation for
 * subclasses to extend.
 */
package ru.valvonex.player.controller;

import android.content.res.Resources;

import org.json.JSONObject;

import ru.valvonex.constants.GrootConstants;
import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.content.ContentData;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.Watermark;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.flow.InitializedContentData;
import ru.valvonex.player.model.HolderSettingsProvider;
import ru.valvonex.player.model.PlaybackType;
import ru.valvonex.player.model.VideoOutputData;
import ru.valvonex.player.service.PlaybackData;
import ru.valvonex.player.session.PlaybackInfoProvider;
import ru.valvonex.player.session.PlaybackSessionController;
import ru.valvonex.player.settings.ContentSettingsController;
import ru.valvonex.player.settings.SettingsHandler;

public interface PlayerControllerDelegate {
    void showLoader();

    void hideLoader();

    /**
     * The three trailing flags are all booleans, so callers must keep their order;
     * EmptyPlayerControllerDelegate names the last one hasPartnerName.
     */
    void showSplash(IContent content, Video video, boolean nextContent, boolean showWatermark, boolean icu);

    void hideSplash();

    void onSplashHid(Watermark watermark);

    void showEndScreen();

    void onVideoFinish();

    void onVideoRefresh(PlaybackInfoProvider.PlaybackState playbackState,
                        boolean isEnableButtonNext, int leftTextTime, int rightTextTime,
                        int playbackPosition, boolean isPlaying);

    void onImageRefresh(Video video);

    void onTitleRefresh(Resources resources, IContent content, Video video,  PlaybackType playbackType);

    void onOfflineFileBadFormatError(OfflineFile file, boolean serverStored);

    <O extends VideoOutputData> void onLoad(PlaybackSessionController.SessionStage currentStage, InitializedContentData contentData);

    void handleNoneStage();

    /**
     * Named contentTitle in EmptyPlayerControllerDelegate; only the position binds it.
     */
    void showSeekView(String trailerId);

    void beforePlayNext(PlaybackType declaredPlaybackType);

    void onNothingToPlay();

    void onContentSettings(HolderSettingsProvider settings, ContentSettingsController settingsController,
                           SettingsHandler settingsHandler);

    void onPlaybackStarted(boolean preparingComplete);

    /**
     * Two separate flags; this interface sets no rule that links needRetry to criticalError.
     */
    void onError(boolean criticalError, boolean needRetry);

    void onErrorLocation();

    void onTimedText(long statisticData, CharSequence changeDescription);

    void onBufferingUpdate(boolean isBuffering, int percent);

    void onPlayFailed(PlayerError playerError);

    void onVideoInitializingFailed(JSONObject errorData, String errorName);

    void onNetworkConnected();

    /**
     * Receives the current playback data and settings handler; PlayerCurrentContentProvider learns
     * the current content from onDelegateAttachedContentData instead.
     */
    void onAttached(final PlaybackData currentState, final SettingsHandler settingsHandler);

    void onAdvRefresh(boolean enabled, String advTitle, Adv.AdvSkipStatus advSkipStatus,
                      boolean enableZoom,
                      boolean straightLoading, String partnerUrl, int position, int duration, int secondaryProgress);

    void onCheckContentForCastFailed();

    void onFilesForCastUnavailable();

    <O extends VideoOutputData> void onInitialize(final InitializedContentData contentData, final boolean contentHaveSeasons);

    void handleAdvStage(Adv adv);

    void goToCurrentAdvOwner(String advOwnerId, Adv adv);

    /**
     * PlayerCurrentContentProvider depends on this callback arriving after attach; without it, the
     * provider never reports an id and never detaches.
     */
    void onDelegateAttachedContentData(InitializedContentData contentData);

    void onAdvEnded();

    void onAdvStart(String advTitle, String partnerUrl);

    void onConnectionProblem();

    void onPlayStateChanged(boolean isSeek);

    /**
     * The second and fourth flags are named hasPartnerAdv and loadVideoListsAuto in
     * EmptyPlayerControllerDelegate; position decides which value each one receives.
     */
    void handleContentStage(PlaybackType declaredPlaybackType, boolean needWatchAdv, boolean straightLoading, boolean needInformLpm);

    void purchaseSubscription(int subscriptionId, VersionInfo price, ContentQuality preloadQuality, GrootConstants.From from, ContentData unifiedCatalogContentData, GrootContentContext grootContentContext);

    void onStopNext();
}
