package com.brimevo.divantv.videoplayer.test_new.playlist;

import androidx.annotation.NonNull;
import android.support.v4.media.MediaDescriptionCompat;

/**
 * Source of playlist items as media descriptions, with next and previous navigation.
 */
public interface PlaylistAdapter {

    /**
     * Returns the current/active playlist item as {@code MediaDescriptionCompat}.
     */
    MediaDescriptionCompat getCurrentItem();

    /**
     * Skip to the next playlist item and returns it as {@code MediaDescriptionCompat}.
     */
    @NonNull
    MediaDescriptionCompat skipToNextItem();

    /**
     * Skip to the previous playlist item and returns it as {@code MediaDescriptionCompat}.
     */
    @NonNull
    MediaDescriptionCompat skipToPreviousItem();
}
