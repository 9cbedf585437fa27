/*
 * Declares a player back end that can be destroyed, paused and resumed. It switches its view mode,
 * with a flag for blocking play/pause, and reports whether its video panels are visible.
 */
package ru.valvonex.player.flow;

import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.content.GrootContentContext;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.files.SubtitlesFile;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.player.view.IPlayerView;

public interface VideoPlayerBack {

    void destroy();

    void setViewMode(IPlayerView.ViewMode viewMode, boolean blockPlayPauseFlag);
    boolean isVideoPanelsVisible();
    void resume();
    void pause();

    /**
     * Supplies the content, its context and version info, the available localizations, subtitle
     * files, qualities and paid qualities as arrays, and an app version number.
     */
    public interface SettingsProvider {
        IContent getContent();
        GrootContentContext getContentContext();
        VersionInfo getVersionInfo();
        Localization[] getLocalizations();
        SubtitlesFile[] getSubtitlesFiles();

        ContentQuality[] getQualities();
        ContentQuality[] getPaidQualities();
        int getAppVersion();
    }

}
