/*
 * Playlist cursor over a fixed list: the active index starts where the caller puts it, and both
 * skip methods move it one step with wrap-around before returning the mapped item at the new
 * position.
 */
package com.brimevo.divantv.videoplayer.test_new.playlist;

import androidx.annotation.NonNull;
import android.support.v4.media.MediaDescriptionCompat;

import java.util.List;

/**
 * Playlist over a list: keeps the index of the active item and wraps around at both ends when
 * skipping. Subclasses map an item to its media description.
 */
public abstract class ListPlaylistAdapter<T> implements PlaylistAdapter {

    private final List<T> playlist;

    private int activeIndex;

    /**
     * activeIndex must lie within the list; it is not checked here, so an out-of-range value fails
     * on the first get.
     */
    public ListPlaylistAdapter(List<T> playlist, int activeIndex) {
        this.playlist = playlist;
        this.activeIndex = activeIndex;
    }

    @NonNull
    protected abstract MediaDescriptionCompat map(T data);

    @Override
    public MediaDescriptionCompat getCurrentItem() {
        return map(playlist.get(activeIndex));
    }

    /**
     * The item at the active index, as moved there by the last skip.
     */
    public T getCurrentMovieToNextItem() {
        return playlist.get(activeIndex);
    }

    @NonNull
    @Override
    public MediaDescriptionCompat skipToNextItem() {
        // Worked: with 3 items, index 2 moves to (2 + 1) % 3 = 0. The list must not be empty,
        // since a size of 0 makes the modulo divide by zero.
        activeIndex = (activeIndex + 1) % playlist.size();
        return getCurrentItem();
    }

    @NonNull
    @Override
    public MediaDescriptionCompat skipToPreviousItem() {
        // Adding the size before the modulo keeps the index non-negative: with 3 items, index 0
        // moves to (0 - 1 + 3) % 3 = 2, where a plain (0 - 1) % 3 would give -1.
        activeIndex = (activeIndex - 1 + playlist.size()) % playlist.size();
        return getCurrentItem();
    }
}
