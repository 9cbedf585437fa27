/*
 * Supplies a flat list of suggested videos to a view: the count, and for each index the poster,
 * title, badge drawable and Video. It receives item clicks and tells a registered listener when
 * the list changes.
 */
package ru.valvonex.player.view;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import ru.valvonex.models.content.Video;
import ru.valvonex.tools.imagefetcher.ApplyImageToViewCallback;

public interface WatchElsePresenter {

    void setWatchElseListener(WatchElseListener listener);
    int getWatchElseCount();
    void loadWatchElsePoster(Resources res, int index, ApplyImageToViewCallback callback);
    CharSequence getWatchElseTitle(Resources res, int position);
    Video getWatchElseVideo(int index);
    void onWatchElseItemClick(Resources res, int index);
    Drawable getItemBadgeDrawable(Resources res, int index);

    interface WatchElseListener {
        void onWatchElseChanged();
    }
}
