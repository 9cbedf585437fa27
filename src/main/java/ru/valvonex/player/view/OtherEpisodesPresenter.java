/*
 * Supplies a paged list of other episodes to a view. Each page has a count, a title and a current
 * episode. Each item has a title, a subtitle, a poster, a watch progress and watched flags. Items
 * are addressed by pageIndex plus index. Clicks and load checks go back to the presenter. A
 * registered listener is told which single page changed.
 */
package ru.valvonex.player.view;

import android.content.res.Resources;

import ru.valvonex.models.content.Video;
import ru.valvonex.tools.imagefetcher.ApplyImageToViewCallback;

public interface OtherEpisodesPresenter {

    void setOtherEpisodesListener(OtherEpisodesListener listener);
    void onOtherEpisodesItemClick(Resources res, int pageIndex, int index);
    void loadOtherEpisodesPoster(Resources res, int pageIndex, int index, ApplyImageToViewCallback callback);
    CharSequence getOtherEpisodesTitle(Resources res, int pageIndex, int index);
    CharSequence getOtherEpisodesSubtitle(Resources res, int pageIndex, int index);
    int getCurrentEpisodeInBlock(int pageIndex);
    int getOtherEpisodeWatchProgress(int pageIndex, int index);
    boolean isEpisodeIsFullWatched(int pageIndex, int index);
    boolean isOtherEpisodeWatchNow(int pageIndex, int index);
    int getOtherEpisodesCount(int pageIndex);
    int getCurrentBlock();
    void onContentClick(Resources res, Video video, boolean requestTrailer);
    CharSequence getPageTitle(Resources res, int pageIndex);
    void checkEpisodesLoaded(int position);
    int getPagesCount();

    /**
     * The callback the view registers through setOtherEpisodesListener, so it can refresh one page
     * by its index.
     */
    interface OtherEpisodesListener {
         void onOtherEpisodesChanged(int pageIndex);
    }
}
