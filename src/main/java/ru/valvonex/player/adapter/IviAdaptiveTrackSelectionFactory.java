/*
 * Builds ExoPlayer track selections in which audio quality follows video quality. Each renderer
 * definition with several tracks becomes an adaptive selection that uses the given bandwidth meter
 * and shared switching thresholds. A group whose first format is video gets a plain adaptive
 * selection, which is stored in the shared holder. Any other group reads that stored video
 * selection and maps each video track to an audio track whose format id carries the same quality
 * digit. It then reports as selected the audio track mapped from the video's current choice.
 */
package ru.valvonex.player.adapter;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroup;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.trackselection.FixedTrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.common.collect.ImmutableList;

import ru.valvonex.utils.ParseUtils;

public class IviAdaptiveTrackSelectionFactory implements ExoTrackSelection.Factory {

    private static final int BANDWIDTH_FRACTION = (int)Math.ceil(0.675);
    private static final int MINIMAL_MAX_INITIAL_BITRATE = 0;

    private final IviTrackSelectionHolder mIviTrackSelectionHolder;
    private final BandwidthMeter mBandwidthMeter;
    private final int mMaxInitialBitrate;
    private final int mMinDurationForQualityIncreaseMs;
    private final int mMaxDurationForQualityDecreaseMs;
    private final int mMinDurationToRetainAfterDiscardMs;
    private final float mBandwidthFraction;
    private final float mBufferedFractionToLiveEdgeForQualityIncrease;

    /**
     * Thresholds for every adaptive selection: switching up needs at least 10 s buffered,
     * switching down is allowed only while less than 25 s is buffered, and at least 25 s is kept
     * when buffered media is discarded. For live streams, switching up also needs the buffer to
     * reach 75% of the distance to the live edge.
     */
    public IviAdaptiveTrackSelectionFactory(IviTrackSelectionHolder trackSelectionHolder,
                                            BandwidthMeter bandwidthMeter) {
        mIviTrackSelectionHolder = trackSelectionHolder;
        mBandwidthMeter = bandwidthMeter;
        mMaxInitialBitrate = MINIMAL_MAX_INITIAL_BITRATE;
        mMinDurationForQualityIncreaseMs = 10000;
        mMaxDurationForQualityDecreaseMs = 25000;
        mMinDurationToRetainAfterDiscardMs = 25000;
        mBandwidthFraction = BANDWIDTH_FRACTION;
        mBufferedFractionToLiveEdgeForQualityIncrease = 0.75F;
    }

    /**
     * Selections are made in renderer order, so the video one exists before the audio one. A
     * single track is fixed, as ExoPlayer does for it.
     */
    @Override
    public ExoTrackSelection[] createTrackSelections(ExoTrackSelection.Definition[] definitions, BandwidthMeter bandwidthMeter,
                                                     MediaSource.MediaPeriodId mediaPeriodId, Timeline timeline) {
        // Entries for null definitions, or for definitions without tracks, stay null, so that
        // renderer gets no selection.
        final ExoTrackSelection[] selections = new ExoTrackSelection[definitions.length];
        for (int i = 0; i < definitions.length; i++) {
            final ExoTrackSelection.Definition definition = definitions[i];
            if (definition != null && definition.tracks.length > 0) {
                selections[i] = definition.tracks.length == 1
                        ? new FixedTrackSelection(definition.group, definition.tracks[0], definition.type)
                        : createTrackSelection(definition.group, definition.tracks);
            }
        }
        return selections;
    }

    public AdaptiveTrackSelection createTrackSelection(TrackGroup group, int... tracks) {
        Format format = null;
        // A null or empty group has no first format, so it goes to the non-video branch.
        if (group != null && group.length > 0) {
            format = group.getFormat(0);
        }
        // Only the first format's MIME type decides whether the whole group counts as video.
        if (format != null && MimeTypes.isVideo(format.sampleMimeType)) {
            final AdaptiveTrackSelection selection = new AdaptiveTrackSelection(group, tracks, TrackSelection.TYPE_UNSET, mBandwidthMeter,
                    mMinDurationForQualityIncreaseMs,
                    mMaxDurationForQualityDecreaseMs,
                    mMinDurationToRetainAfterDiscardMs,
                    mBandwidthFraction,
                    mBufferedFractionToLiveEdgeForQualityIncrease,
                    ImmutableList.of(),
                    Clock.DEFAULT
            ) {
            };
            // Stored so that an audio selection created afterwards can follow it; a later video
            // group replaces it.
            mIviTrackSelectionHolder.setVideoAdaptiveTrackSelection(selection);
            return selection;
        } else {
            final AdaptiveTrackSelection videoAdaptiveTrackSelection = mIviTrackSelectionHolder.getVideoAdaptiveTrackSelection();
            // The audio selection gets one entry per video group track, and the selected video
            // track is mapped through it to its audio track.
            final int[] mappedTracks = videoAdaptiveTrackSelection != null
                    ? generateAudioTracks(group, videoAdaptiveTrackSelection.getTrackGroup()) : tracks;
            // Each mapped entry is an index into the audio group, and an index can repeat when
            // several video qualities share one audio track. With no stored video selection, the
            // requested tracks are used unchanged.
            final AdaptiveTrackSelection selection = new AdaptiveTrackSelection(group, mappedTracks, TrackSelection.TYPE_UNSET, mBandwidthMeter,
                    mMinDurationForQualityIncreaseMs,
                    mMaxDurationForQualityDecreaseMs,
                    mMinDurationToRetainAfterDiscardMs,
                    mBandwidthFraction,
                    mBufferedFractionToLiveEdgeForQualityIncrease,
                    ImmutableList.of(),
                    Clock.DEFAULT
            ) {
                @Override
                public int getSelectedIndex() {
                    // Example: with mapped tracks [0, 0, 1] and the video on group track 2, audio
                    // track 1 is chosen, and indexOf turns it into its position in this
                    // selection's own track list.
                    return videoAdaptiveTrackSelection != null
                            ? indexOf(mappedTracks[videoAdaptiveTrackSelection.getSelectedIndexInTrackGroup()])
                            : super.getSelectedIndex();
                }
            };
            mIviTrackSelectionHolder.setAudioAdaptiveTrackSelection(selection);
            return selection;
        }
    }

    /**
     * Gives one audio track index per video track, in video group order. A video track with no
     * matching audio track reuses the entry before it, and the first one falls back to audio track
     * 0. Video digits 1, 2, 3 against audio digits 1, 3 give [0, 0, 1].
     */
    private static int[] generateAudioTracks(TrackGroup audioTrackGroup, TrackGroup videoTrackGroup) {
        final int[] tracks = new int[videoTrackGroup.length];
        for (int i = 0; i < videoTrackGroup.length; i++) {
            final int audioTrack = getAudioTrackForVideoTrack(audioTrackGroup, videoTrackGroup.getFormat(i));
            if (audioTrack >= 0) {
                tracks[i] = audioTrack;
            } else if (audioTrack < 0 && i > 0) {
                tracks[i] = tracks[i - 1];
            } else {
                tracks[i] = 0;
            }
        }

        return tracks;
    }

    private static int getAudioTrackForVideoTrack(TrackGroup audioTrackGroup, Format videoFormat) {
        // A video format without a quality digit matches nothing, so generateAudioTracks uses its
        // fallback for it.
        final int videoQuality = getFormatIndex(videoFormat);
        if (videoQuality < 0) {
            return -1;
        }
        // Returns the first audio track with the same digit; later tracks with that digit are not
        // chosen.
        int i = 0;
        for (; i < audioTrackGroup.length; i++) {
            if (getFormatIndex(audioTrackGroup.getFormat(i)) == videoQuality) {
                return i;
            }
        }

        return -1;
    }

    private static int getFormatIndex(Format format) {
        // The quality is the single digit at position 1 of the format id; a non-digit there gives
        // -1, as does an id shorter than two characters.
        return format.id == null || format.id.length() < 2 ? -1 : ParseUtils.tryParseInt(String.valueOf(format.id.charAt(1)), -1);
    }
}
