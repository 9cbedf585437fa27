/*
 * Implements each PlayerControllerDelegate callback with an empty body, so a subclass overrides
 * only the events it needs. A callback that is not overridden is received and ignored, including
 * error, buffering, advert, cast and purchase events. PlayerCurrentContentProvider extends it this
 * way, overriding a single callback.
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

public class EmptyPlayerControllerDelegate implements PlayerControllerDelegate {


    /**
     * The settings objects are dropped here, so a subclass that needs the settings handler must
     * override this method or onAttached.
     */
    @Override
    public void onContentSettings(
            HolderSettingsProvider settings,
            ContentSettingsController settingsController,
            SettingsHandler settingsHandler) {
    }

    @Override
    public void onPlaybackStarted(boolean preparingComplete) {
    }

    @Override
    public void onError(boolean criticalError, boolean needRetry) {
    }

    @Override
    public void onErrorLocation() {
    }

    @Override
    public void onTimedText(long statisticData, CharSequence changeDescription) {
    }

    @Override
    public void onBufferingUpdate(boolean isBuffering, int percent) {
    }

    @Override
    public void onPlayFailed(PlayerError playerError) {
    }

    @Override
    public void onVideoInitializingFailed(JSONObject errorData, String errorName) {
    }

    @Override
    public void onNetworkConnected() {
    }

    /**
     * The final modifiers only restrict this body; they do not change the interface contract, and
     * overrides may leave them off.
     */
    @Override
    public void onAttached(final PlaybackData currentState, final SettingsHandler settingsHandler) {
    }

    @Override
    public void onAdvRefresh(boolean enabled, String advTitle, Adv.AdvSkipStatus advSkipStatus,
                             boolean enableZoom,
                             boolean straightLoading, String partnerUrl, int position, int duration, int secondaryProgress) {
    }

    @Override
    public void onCheckContentForCastFailed() {
    }

    @Override
    public void onFilesForCastUnavailable() {
    }

    /**
     * The type parameter O appears in no parameter, so callers never state it and it has no effect
     * on this empty body.
     */
    @Override
    public <O extends VideoOutputData> void onInitialize(final InitializedContentData contentData, final boolean contentHaveSeasons) {
    }

    @Override
    public void handleAdvStage(Adv adv) {
    }

    @Override
    public void goToCurrentAdvOwner(String advOwnerId, Adv adv) {
    }

    /**
     * PlayerCurrentContentProvider overrides this and treats null data, or data without content,
     * as having no content.
     */
    @Override
    public void onDelegateAttachedContentData(InitializedContentData contentData) {
    }

    @Override
    public void onAdvEnded() {
    }

    @Override
    public void onAdvStart(String advTitle, String partnerUrl) {
    }

    @Override
    public void onConnectionProblem() {
    }

    @Override
    public void onPlayStateChanged(boolean isSeek) {
    }

    /**
     * The parameter names differ from the interface's needWatchAdv and needInformLpm; Java binds
     * arguments by position, so the second and fourth flags here carry those interface arguments.
     */
    @Override
    public void handleContentStage(PlaybackType declaredPlaybackType, boolean hasPartnerAdv, boolean straightLoading, boolean loadVideoListsAuto) {
    }

    @Override
    public void showLoader() {
    }

    @Override
    public void hideLoader() {
    }

    /**
     * hasPartnerName receives the interface's last argument, which is named icu there; only the
     * position decides the binding.
     */
    @Override
    public void showSplash(IContent iContent, Video video, boolean fromNextContent, boolean canShowWatermark, boolean hasPartnerName) {
    }

    @Override
    public void hideSplash() {
    }

    @Override
    public void onSplashHid(Watermark watermark) {
    }

    @Override
    public void showEndScreen() {
    }

    @Override
    public void onVideoFinish() {
    }

    @Override
    public void onVideoRefresh(PlaybackInfoProvider.PlaybackState playbackState,
                               boolean enableButtonNext, int leftTextTime, int rightTextTime,
                               int playbackPosition, boolean isPlaying) {
    }

    @Override
    public void onImageRefresh(Video video) {
    }

    @Override
    public void onTitleRefresh(Resources resources, IContent iContent, Video video,  PlaybackType playbackType) {
    }

    @Override
    public void onOfflineFileBadFormatError(OfflineFile offlineFile, boolean storedByServer) {
    }

    @Override
    public <O extends VideoOutputData> void onLoad(PlaybackSessionController.SessionStage currentStage, InitializedContentData contentData) {
    }

    @Override
    public void handleNoneStage() {
    }

    /**
     * contentTitle receives the argument that the interface names trailerId.
     */
    @Override
    public void showSeekView(String contentTitle) {
    }

    @Override
    public void beforePlayNext(PlaybackType declaredPlaybackType) {
    }

    @Override
    public void onNothingToPlay() {
    }

    /**
     * The purchase request is ignored unless a subclass overrides this method, so a delegate built
     * on this class never starts a subscription purchase by itself.
     */
    @Override
    public void purchaseSubscription(int subscriptionId, VersionInfo price, ContentQuality preloadQuality, GrootConstants.From from, ContentData contentData, GrootContentContext grootContentContext) {
    }

    @Override
    public void onStopNext() {
    }
}
