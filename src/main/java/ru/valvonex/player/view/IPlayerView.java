/*
 * Defines the full player view contract. It joins the ad and volume view calls with calls for the
 * loader, progress, splash, dialogs, titles, end screen, settings and picture-in-picture. Its
 * nested ViewMode turns a session stage and a playback type into the layout mode that is passed to
 * setViewMode.
 */
package ru.valvonex.player.view;

import androidx.annotation.StringRes;
import android.view.SurfaceView;

import org.json.JSONObject;

import ru.valvonex.models.OfflineFile;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.adv.Adv;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.Watermark;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.flow.EpisodesBlockHolder;
import ru.valvonex.player.model.HolderSettingsProvider;
import ru.valvonex.player.model.PlaybackType;
import ru.valvonex.player.session.PlaybackSessionController;
import ru.valvonex.player.settings.ContentSettingsController;
import ru.valvonex.player.settings.SettingsHandler;

public interface IPlayerView extends IAdvPlayerView, IVolumePlayerView {
    /**
     * Layout modes of the player. The four OFFLINE values are the ones isOffline groups, and two
     * of them end in WITH_SUB. NONE is never returned by getViewMode.
     */
    enum ViewMode {
        NONE,
        ADV,
        CONTENT, TRAILER,
        SERIAL,
        COLLECTION,
        OFFLINE, OFFLINE_SERIAL, OFFLINE_WITH_SUB, OFFLINE_SERIAL_WITH_SUB;

        /**
         * An ad stage wins over any playback type, so offline playback during an ad still yields
         * ADV. Otherwise the offline, TRAILER, SERIAL and COLLECTION types map to the same-named
         * mode. ONLINE, CHANNEL, RADIO_CHANNEL and any other type fall through to CONTENT. A null
         * stage throws NullPointerException, and so does a null playbackType once the stage is not
         * an ad stage.
         */
        public static ViewMode getViewMode(PlaybackSessionController.SessionStage stage, final PlaybackType playbackType) {
            if (stage.isAdvStage()) {
                return ADV;
            }

            switch (playbackType) {
                case OFFLINE_SERIAL:
                    return OFFLINE_SERIAL;
                case OFFLINE_SERIAL_WITH_SUB:
                    return OFFLINE_SERIAL_WITH_SUB;
                case OFFLINE:
                    return OFFLINE;
                case OFFLINE_WITH_SUB:
                    return OFFLINE_WITH_SUB;
                case TRAILER:
                    return TRAILER;
                case SERIAL:
                    return SERIAL;
                case COLLECTION:
                    return COLLECTION;
                case ONLINE:
                case CHANNEL:
                case RADIO_CHANNEL:
                default:
                    return CONTENT;
            }
        }

        /**
         * True for all four offline modes, including the WITH_SUB ones. ADV is not offline even
         * when the playback type was offline, because getViewMode checks the ad stage first.
         */
        public boolean isOffline() {
            return this == OFFLINE || this == OFFLINE_SERIAL || this == OFFLINE_WITH_SUB || this == OFFLINE_SERIAL_WITH_SUB;
        }
        /**
         * A subset of isOffline: only the two WITH_SUB modes.
         */
        public boolean isOfflineWithSub() {
            return this == OFFLINE_WITH_SUB || this == OFFLINE_SERIAL_WITH_SUB;
        }
    }
    void applySplash(boolean needShowSplash,
                     boolean animated,
                     @StringRes int lastState);
    void clearDialogs();
    void dismissConnectionProblemDialog();
    void showLoader();
    void hideLoader();
    void applySecondaryProgress(int progress);
    void applySeekProgress(int currentPosition, int duration);
    void applyDurationText(String durationText, int duration);
    void applyTimeLeftText(String timeLeftText);
    void showPlayPauseButton();
    void hidePlayPauseButton();
    void hideVideoPanels();
    void setPlayPauseState(boolean isPlaying);
    void applyImage(String imageLink);
    void setTimedText(CharSequence text);
    void setPanelsLocked(boolean locked);
    void applySeeAlso(PlaybackType type, boolean fromAssetsStart, boolean fromSeeAlso);
    void applyPlaybackType(PlaybackType type, IPlayerView.ViewMode viewMode, boolean isEpisodeFirst, boolean isEpisodeLast);
    void showPlayNextButton();
    void hidePlayNextButton();
    void showWatermark(Watermark watermark);
    void hideWatermark();
    void showSplash(boolean animated);
    void hideSplash();
    void showVideoLoadingErrorDialog(JSONObject contentFile, String contentFilePath);
    void showOfflineFileBadFormatErrorDialog(OfflineFile offlineFile, boolean landscapeHint);
    void showErrorUnknownDialog(boolean landscapeHint);
    void showErrorLocationDialog();
    void showPlayerErrorDialog(PlayerError error, boolean landscapeHint);
    void showConnectionProblemDialog();
    void showDrmErrorDialog();

    void showCastUnavailableDialog();
    void showCheckContentForCastFailedDialog();
    void showEndScreenOrSystemUi();
    void showEndScreenOrClose();
    void hide();
    void close();
    void show();
    void initAdapters(PlaybackType playbackType, IContent mContent, Video mVideo,
                      EpisodesBlockHolder episodesBlockHolder, boolean isBlocksVisible,
                      boolean isListVisible);
    void hideQualitySettings();
    void applyTitle(String title);
    void applyCollectionTitle(String collectionTitle);
    void applyControls(boolean canSeek, boolean canStop);
    void applyPlaybackStarted(boolean playbackStarted);
    void showSeekView(CharSequence text);
    /**
     * Overloads applyTitle(String). A String argument binds to the String version at compile time,
     * so only other CharSequence values reach this one. The parameter is named subtitle but it
     * feeds the title call.
     */
    void applyTitle(CharSequence subtitle);
    void applySubtitle(CharSequence subtitle);
    void applyRestrict(CharSequence restrict);
    void applyWarningTextVisibility(boolean switchTranslationVisible);
    void applyEndScreenContent(int direction, VersionInfo versionInfo, IContent chromecastContent, Video video, Video nextVideo, PlaybackType previousType);
    void updateEndScreenContent(Video nextVideo);
    void applyContentSettings(HolderSettingsProvider holder, ContentSettingsController controller, SettingsHandler settingsHandler);
    void applyPictureInPictureMode(boolean enabled);
    /**
     * getViewMode above derives this value from the session stage and the playback type.
     */
    void setViewMode(ViewMode viewMode, boolean useLandscape);

    /**
     * Hands out the view's SurfaceView. It is the only non-void call in this contract and in the
     * two interfaces it extends.
     */
    SurfaceView getSurfaceView();
}
