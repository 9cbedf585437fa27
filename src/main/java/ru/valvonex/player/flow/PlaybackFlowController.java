/*
 * Declares the contract of a playback flow controller parameterized by its output-data type O. The
 * contract combines video playback control, phone-call notifications and remote-device events in
 * one interface. Callers wire it up through set methods that register listeners, factories, a
 * surface view, a splash controller and an MRAID player. They then control it through
 * initialization, play, pause, seek, quality, subtitle, localization, advertising and lifecycle
 * calls. Nested interfaces define the callbacks it reports to and the factories it gets watch-else
 * and episode providers from.
 */
package ru.valvonex.player.flow;

import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.SurfaceView;

import org.json.JSONObject;

import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.player.adapter.MediaPlayerProxy;
import ru.valvonex.player.adv.MraidPlayer;
import ru.valvonex.player.cast.RemoteDeviceController;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.model.HolderSettingsProvider;
import ru.valvonex.player.model.InitData;
import ru.valvonex.player.model.VideoOutputData;
import ru.valvonex.player.session.PlaybackInfoProvider;
import ru.valvonex.player.session.PlaybackSessionController;
import ru.valvonex.player.session.PlaybackWatcher;
import ru.valvonex.player.settings.ContentSettingsController;
import ru.valvonex.player.timedtext.TimedTextController;

/**
 * Because it extends VideoPlayerController, PhoneCallStateListener and
 * RemoteDeviceController.OnDeviceEventsListener, an implementation must also provide the
 * playContent variants, phone-call start and finish handling and the device-event callbacks.
 */
public interface PlaybackFlowController<O extends VideoOutputData> extends VideoPlayerController,
       PhoneCallStateListener, RemoteDeviceController.OnDeviceEventsListener {

    void setOnPlayStateChangedListener(PlaybackSessionController.OnPlayStateChangedListener onPlayStateChangedListener);
    void setOnErrorListener(OnErrorListener onErrorListener);
    void setOnRefreshListener(OnRefreshListener onRefreshListener);
    void setOnPlaybackStartedListener(PlaybackSessionController.OnPlaybackStartedListener onPlaybackStartedListener);
    void setOnTimedTextListener(TimedTextController.OnTimedTextListener listener);
    void setOnBufferingUpdateListener(MediaPlayerProxy.OnBufferingUpdateListener listener);
    void setOnVideoSizeUpdateListener(MediaPlayerProxy.OnVideoSizeUpdateListener listener);
    void setPlaybackListener(MediaPlayerProxy.PlaybackListener listener);
    /**
     * The listener is typed with this controller's O, so a listener built for another output-data
     * type will not compile here.
     */
    void setOnPlayListener(OnPlayListener<O> playListener);
    void setOnAdvStartListener(PlaybackSessionController.OnAdvStartListener onAdvStartListener);
    void setOnAdvEndedListener(PlaybackSessionController.OnAdvEndedListener onAdvEndedListener);
    void setInstanceStateSaver(InstanceStateSaver saver);
    void setControllerListener(PlaybackSessionController.ControllerListener controllerListener);
    void setOnSplashListener(PlayerSplashController.OnSplashListener splashListener);
    void setLoaderHandlerListener(PlaybackWatcher.LoaderHandler loaderHandlerListener);
    void setContentSettingsListener(ContentSettingsListener contentSettingsListener);
    void setActionsStatisticsListener(ActionsStatisticsListener actionsStatisticsListener);
    void setWatchElseProviderFactory(FlowWatchElseProviderFactory watchElseProviderFactory);
    void setEpisodesProviderFactory(FlowEpisodesProviderFactory episodesProviderFactory);
    void setSplashController(PlayerSplashController splashController);

    void setSurfaceView(SurfaceView surfaceView);

    void reInitializeFromCurrentPosition();

    void pauseAndSuspend();
    void setSuspendedState(boolean suspendedState);
    void resumeAndProceed();

    void skipAdv();
    void saveOfflineContentWatched();
    void goToCurrentAdvOwner(String source);
    void cancelAdvs();
    void destroy();
    void setPlayAfterInitialized(boolean play);
    void saveInstanceState(Bundle outState);
    void restoreInstanceState(Bundle savedInstanceState);
    void onConfigurationChanged();
    void setMraidPlayer(MraidPlayer player);

    void onPlay();

    void handleAdvClick();
    void stopPlayback();
    void handleDestroy();

    /**
     * setQuality and setQualitySilent take the same ContentQuality argument and are declared side
     * by side; how they differ is left to the implementation.
     */
    void setQuality(ContentQuality quality);
    void setQualitySilent(ContentQuality quality);

    void setSubtitlesFile(SubtitlesFile subtitlesFile);
    void setLocalization(Localization localization);

    void initContent(InitData initData);
    /**
     * seekTo takes a float position, while seekToMs takes an int millisecond position.
     */
    void seekTo(float position);
    void seekToMs(int positionMs);
    void initialize();
    /**
     * fastForward and rewind each come as a no-argument form and a form taking a number of
     * seconds.
     */
    void fastForward();
    void fastForward(int seconds);
    void rewind();
    void rewind(int seconds);

    void initializeIfNeeded();
    void restartPlayback(boolean startPaused);
    void reset();
    void pauseToAdvDialog();
    void resumeFromAdvDialog();

    void setNeedToStartPaused(boolean needToStartPaused);
    void resetNeedToReload();
    void playOrPause();
    void pause();
    void resume();

    /**
     * Error callbacks: onMediaPlayerError and onReloadVideoError require a non-null PlayerError
     * and carry a critical flag, and onReloadVideoError's VersionInfo may be null.
     */
    interface OnErrorListener {
        void onError(boolean isNetworkError, boolean didExecuteAction);
        void onCheckContentForCastFailed();
        void onVideoFilesForCastUnavailable();
        void onVideoTrailersUnavailable();
        void onVideoInitializingFailed(JSONObject response, String description);
        void onMediaPlayerError(IContent content, @NonNull PlayerError playerError, boolean isCritical);
        void onReloadVideoError(int videoId, @Nullable VersionInfo versionInfo, IContent content, @NonNull PlayerError playerError, boolean isCritical);
        void onOfflineFileBadFormatError(OfflineFile offlineFile);
        void onShowErrorLocation();
    }

    /**
     * Play-event callbacks; onInitialize receives an InitializedContentData snapshot, and the
     * others receive the content and video being played, signal remote play or nothing to play, or
     * come before playing the next content.
     */
    interface OnPlayListener<D extends VideoOutputData> {
        void onInitialize(InitializedContentData data);

        void onPlay(IContent content, Video video);

        void onPlayRemote();

        void onNothingToPlay();

        void beforePlayNext(IContent content);
    }

    /**
     * Refresh callbacks: video and ad refreshes both receive the content and the
     * PlaybackSessionController together with a video id and position or duration values, and
     * title refresh gets the content and video.
     */
    interface OnRefreshListener {
        void onVideoRefresh(IContent content, PlaybackSessionController controller,
                            boolean isTrailer, int skips, int videoId,
                            int persistentPosition, PlaybackInfoProvider.PlaybackState playbackState);

        void onAdvRefresh(IContent content, PlaybackSessionController controller,
                          int adjustedCurrentAdvDuration, int videoId,
                          int elapsedTimeCurrentAdv);

        void onTitleRefresh(IContent content, Video video);
    }

    /**
     * Writes content, the player's video and an offline file into a Bundle supplied by the caller,
     * with one method for each kind of value.
     */
    interface InstanceStateSaver {
        void saveContent(Bundle outState, IContent content);

        void saveVideoForPlayer(Bundle outState, Video video);

        void saveOfflineFile(Bundle outState, OfflineFile offlineFile);
    }

    interface ContentSettingsListener {
        void onContentSettings(ContentSettingsController controlller, HolderSettingsProvider settingsProvider);
    }

    /**
     * Statistics hooks for play/pause, timeline moves given as float from and to positions, and
     * watch events with item id, quality title and page.
     */
    interface ActionsStatisticsListener {
        void playerPlayPause(int itemId, boolean playSeries, boolean isTrailer);
        void playerTimelineChange(boolean isTrailer, float from, float to);
        void watch(int itemId, boolean seriesEndscreenVariant, String qualityTitle, String page);
    }

    /**
     * Each provider factory has an online method that takes extra arguments and an offline variant
     * that takes only the content element.
     */
    interface FlowWatchElseProviderFactory {
        WatchElseProvider getWatchElseProvider(IContent element, int playerState);

        WatchElseProvider getOfflineWatchElseProvider(IContent element);
    }

    interface FlowEpisodesProviderFactory {
        EpisodesBlockHolder getEpisodesProvider(IContent element, Video video, int position);

        EpisodesBlockHolder getOfflineEpisodesProvider(IContent element);
    }

}
