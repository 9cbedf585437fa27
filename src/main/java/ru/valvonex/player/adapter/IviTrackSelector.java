package ru.valvonex.player.adapter;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;

/**
 * Audio selection always uses the factory given at construction, even when the caller passes a
 * different one.
 */
public class IviTrackSelector extends DefaultTrackSelector {
    private final TrackSelection.Factory mFactory;

    public IviTrackSelector(final TrackSelection.Factory factory) {
        super(factory);
        mFactory = factory;
    }

    @Override
    protected TrackSelection selectAudioTrack(final TrackGroupArray groups, final int[][] formatSupports,
                                              final Parameters params, final TrackSelection.Factory trackSelectionFactory)
        throws ExoPlaybackException {
        // The trackSelectionFactory argument is ignored on purpose here; mFactory replaces it for
        // audio tracks only.
        return super.selectAudioTrack(groups, formatSupports, params, mFactory);
    }
}
