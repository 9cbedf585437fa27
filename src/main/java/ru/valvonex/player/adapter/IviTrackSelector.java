package ru.valvonex.player.adapter;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

/**
 * Audio selection always uses the factory given at construction. Since ExoPlayer 2.14 the
 * DefaultTrackSelector builds every selection, audio included, with that factory, so no override
 * is needed for it.
 */
public class IviTrackSelector extends DefaultTrackSelector {

    public IviTrackSelector(final ExoTrackSelection.Factory factory) {
        super(factory);
    }
}
