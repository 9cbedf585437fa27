/*
 * Receives ExoPlayer callbacks about player state, DRM, media loading, renderers and bandwidth,
 * and passes the ones that matter to the adapter it was built with or to the event bus. Each
 * callback reads the volatile adapter reference once into a local, so release() only stops later
 * callbacks from reaching it. Changes to preparation and buffering run under the adapter's lock.
 * Readiness is recorded first, and preparation is reported once the player, both renderers and
 * readiness are all present; this can be triggered by the ready state or by DRM keys loading.
 * Completed media chunks are paired by chunk index into segment records that go to the bus, and
 * load errors become error records.
 */
package ru.valvonex.player.adapter;

import android.os.Build;
import android.util.SparseArray;

import com.crashlytics.android.Crashlytics;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.IOException;
import java.util.Map;

import ru.valvonex.logging.L;
import ru.valvonex.player.error.CommonDrmError;
import ru.valvonex.player.error.ExoPlayerError;
import ru.valvonex.tools.EventBus;

public class ExoPlayerInnerListener
        implements ExoPlayerListener {

    /**
     * Number of leading video chunks whose sizes and load times are summed for the one-off
     * bandwidth estimate; the estimate is sent when the chunk with this index completes.
     */
    private static final int CHUNK_COUNT_FOR_BANDWIDTH = 3;

    /**
     * Volatile so a release() from another thread is seen by the callbacks; once it is null,
     * callbacks only log.
     */
    private volatile ExoPlayerAdapter mAdapter;

    /**
     * Pending segment records keyed by chunk index. The video and audio chunks with the same index
     * fill the same record, and a record is sent and removed when its second half arrives.
     */
    private final SparseArray<ExoPlayerAdapter.AdaptiveSegment> mLoadedSegments = new SparseArray<>();
    /**
     * Count completed media chunks of each type; each count is the key that the next chunk of that
     * type writes to.
     */
    private int mVideoChunkCounter, mAudioChunkCounter;

    /**
     * Totals of load time in milliseconds and of bytes over the first video chunks, used only for
     * the bandwidth estimate.
     */
    private long mLoadDuration, mBytesLoaded;
    /**
     * Set when the player reports the ready state; until then processOnPrepared does nothing, even
     * if DRM keys have already loaded.
     */
    private volatile boolean mIsReady = false;

    public ExoPlayerInnerListener(ExoPlayerAdapter adapter) {
        mAdapter = adapter;
    }

    /**
     * After this, every callback skips all adapter calls, as well as the bus messages that depend
     * on the adapter.
     */
    public void release() {
        mAdapter = null;
    }

    @Override
    public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
        L.eTag(ExoPlayerAdapter.TAG, "onTimelineChanged");
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        L.eTag(ExoPlayerAdapter.TAG, "onTracksChanged");
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        L.dTag(ExoPlayerAdapter.TAG, "onLoadingChanged");
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Read once so the adapter cannot become null between the check and its use if release()
        // runs on another thread.
        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null) {
            switch (playbackState) {
                case Player.STATE_IDLE:
                    L.l6("idle");
                    break;
                case Player.STATE_READY:
                    L.l6("ready");
                    // The ready flag is set under the adapter lock, so processOnPrepared, which
                    // takes the same lock, sees it together with the renderer and player fields.
                    synchronized (adapter.mLock) {
                        mIsReady = true;
                        if (adapter.mPlayer != null) {
                            processOnPrepared();
                        }
                    }
                    break;
                case Player.STATE_BUFFERING:
                    L.l6("buffering");
                    synchronized (adapter.mLock) {
                        // Buffering is reported only after preparation and only once per stall;
                        // processOnPrepared clears the flag and reports the end.
                        if (!adapter.mIsBuffering && adapter.mIsPrepared) {
                            adapter.mIsBuffering = true;
                            if (adapter.mPlayer != null) {
                                adapter.processBufferingStart();
                            }
                        }
                    }
                    break;
                case Player.STATE_ENDED:
                    L.l6("ended");
                    synchronized (adapter.mLock) {
                        // Completion is passed on only while the adapter still has a player.
                        if (adapter.mPlayer != null) {
                            adapter.processCompletion();
                        }
                    }
                    break;
            }
        }

        L.eTag(ExoPlayerAdapter.TAG, "onPlayerStateChanged: ", playbackState);
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {
        L.l6(error);

        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null) {
            // Error params are built and the exception is passed on only while a player exists;
            // this path does not take the adapter lock.
            if (adapter.mPlayer != null) {
                final Map<String, String> info = adapter.createErrorEventCustomParams();
                adapter.processPlayerException(error, info);
            }
        }

        L.eTag(ExoPlayerAdapter.TAG, "onPlayerError: ", error);
    }

    @Override
    public void onPositionDiscontinuity(int reason) {
        L.dTag(ExoPlayerAdapter.TAG, "onPositionDiscontinuity");
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
        L.dTag(ExoPlayerAdapter.TAG, "onPlaybackParametersChanged speed = ", playbackParameters.speed,
                " pitch = ", playbackParameters.pitch);
    }

    @Override
    public void onDrmKeysLoaded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null) {
            // Loaded keys can complete preparation if the player is already ready; if it is not,
            // the ready flag is still false and nothing happens.
            synchronized (adapter.mLock) {
                if (adapter.mPlayer != null) {
                    processOnPrepared();
                }
            }
        }

        L.dTag(ExoPlayerAdapter.TAG, "onDrmKeysLoaded");
    }

    @Override
    public void onDrmSessionManagerError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, Exception error) {
        // Failures of the crash log are swallowed so they cannot stop the DRM error below from
        // reaching the adapter.
        try {
            Crashlytics.log(L.getStackTrace(error));
        } catch (Throwable ignored) {
        }

        final ExoPlayerAdapter adapter = mAdapter;
        // Unlike player errors, this is passed on without checking for a player. It gets a drm
        // entry in the event params and carries only the exception message.
        if (adapter != null) {
            final Map<String, String> info = adapter.createErrorEventCustomParams();
            info.put("drm", "session manager error");
            adapter.processPlayerError(new CommonDrmError(CommonDrmError.TYPE_EXCEPTION, error.getMessage()), info);
        }

        L.eTag(ExoPlayerAdapter.TAG, "onDrmSessionManagerError: ", error);
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
    }

    @Override
    public void onSeekProcessed() {
    }

    /**
     * Reports preparation, and the end of buffering, once readiness, both renderers and the player
     * are all present. Callers already hold the adapter lock; Java monitors are reentrant, so
     * taking the lock again here does not block. processPrepared is skipped when the adapter is
     * already marked prepared. A pending buffering flag is cleared before its end is reported, so
     * a repeated call does not report that end twice.
     */
    private void processOnPrepared() {
        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null) {
            synchronized (adapter.mLock) {
                if (mIsReady && adapter.mVideoRenderer != null && adapter.mAudioRenderer != null && adapter.mPlayer != null) {
                    if (!adapter.mIsPrepared) {
                        adapter.processPrepared();
                    }
                    if (adapter.mIsBuffering) {
                        adapter.mIsBuffering = false;
                        adapter.processBufferingEnd();
                    }
                }
            }
        }
    }

    @Override
    public void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        final DataSpec dataSpec = loadEventInfo.dataSpec;
        final Format trackFormat = mediaLoadData.trackFormat;
        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null && trackFormat != null) {
            // The size is applied only if both dimensions are positive, both differ from the
            // stored ones and a player exists; formats with no positive size, such as audio ones,
            // are passed over.
            if (trackFormat.width > 0 && trackFormat.height > 0 && adapter.mVideoWidth != trackFormat.width && adapter.mVideoHeight != trackFormat.height) {
                if (adapter.mPlayer != null) {
                    adapter.updateVideoSize(trackFormat.width, trackFormat.height);
                }
            }
        }

        L.dTag(ExoPlayerAdapter.TAG, "onLoadStarted: ", dataSpec);
    }

    @Override
    public void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        final DataSpec dataSpec = loadEventInfo.dataSpec;
        final int dataType = mediaLoadData.dataType, trackType = mediaLoadData.trackType;
        final Format trackFormat = mediaLoadData.trackFormat;
        final long loadDurationMs = loadEventInfo.loadDurationMs, bytesLoaded = loadEventInfo.bytesLoaded;
        // Becomes true when the record for this index was already made by the other track type,
        // meaning both halves are now filled.
        boolean isChunkLoaded = false;

        final ExoPlayerAdapter adapter = mAdapter;
        // Only media chunks are counted. Manifest, initialization and other loads are ignored, as
        // is any load after release.
        if (dataType == C.DATA_TYPE_MEDIA && adapter != null) {
            if (trackType == C.TRACK_TYPE_VIDEO) {
                // An existing record at this index means the audio chunk with the same index
                // arrived first.
                ExoPlayerAdapter.AdaptiveSegment segment = mLoadedSegments.get(mVideoChunkCounter);
                if (segment == null) {
                    segment = new ExoPlayerAdapter.AdaptiveSegment();
                } else {
                    isChunkLoaded = true;
                }

                segment.ContentId = adapter.getContentId();
                segment.ContentFormat = adapter.getVideoUrl().contentFormat;

                final ExoPlayer player = adapter.mPlayer;
                // Positions are truncated to whole seconds. A position of 12,345 ms gives 12, and
                // a buffered position of 42,000 ms gives a buffer of (42,000 - 12,345) / 1000 =
                // 29.
                segment.SegmentBeginTimeSec = player == null ? 0 : (player.getCurrentPosition() / 1000);
                segment.BufferSize = player == null ? 0 : ((player.getBufferedPosition() - player.getCurrentPosition()) / 1000);
                // Throughput of this chunk in bytes per millisecond: 500,000 bytes in 250 ms gives
                // 2000. A zero duration gives 0 instead of a division by zero.
                segment.BandwidthSpeed = (int) (loadDurationMs == 0 ? 0 : bytesLoaded / loadDurationMs);
                segment.CurrentVideoBitrate = trackFormat.bitrate;
                segment.SegmentVideoQuality = trackFormat.id;
                segment.Uri = dataSpec.uri;

                // Chunks 0, 1 and 2 add to the totals. When chunk 3 completes, their average is
                // sent once: 1,200,000 bytes over 600 ms gives 2000. Later chunks do not change
                // it.
                if (mVideoChunkCounter < CHUNK_COUNT_FOR_BANDWIDTH) {
                    mLoadDuration += loadDurationMs;
                    mBytesLoaded += bytesLoaded;
                } else if (mVideoChunkCounter == CHUNK_COUNT_FOR_BANDWIDTH) {
                    // mLoadDuration is the sum of three loads. If every one of those loads
                    // reported 0 ms, the estimate is 0.
                    final int bandwidth = (int) (mLoadDuration == 0 ? 0 : mBytesLoaded / mLoadDuration);
                    EventBus.getInst().sendModelMessage(6146, bandwidth);
                }

                // When the record already existed this puts the same object back; the counter then
                // moves on to the next index.
                mLoadedSegments.put(mVideoChunkCounter, segment);
                mVideoChunkCounter++;
            } else if (trackType == C.TRACK_TYPE_AUDIO) {
                // Audio chunks use the same keys as video ones, so the n-th audio chunk either
                // completes the n-th video record or starts it if audio comes first.
                ExoPlayerAdapter.AdaptiveSegment segment = mLoadedSegments.get(mAudioChunkCounter);
                if (segment == null) {
                    segment = new ExoPlayerAdapter.AdaptiveSegment();
                } else {
                    isChunkLoaded = true;
                }

                // Only the audio bitrate, quality id and URI are written; the content, position
                // and bandwidth fields come from the video chunk, and the URI is that of whichever
                // half arrived last.
                segment.CurrentAudioBitrate = trackFormat.bitrate;
                segment.SegmentAudioQuality = trackFormat.id;
                segment.Uri = dataSpec.uri;

                mLoadedSegments.put(mAudioChunkCounter, segment);
                mAudioChunkCounter++;
            }

            // not null and has both
            if (isChunkLoaded) {
                sendAdaptiveSegment();
            }
        }

        L.dTag(ExoPlayerAdapter.TAG, "onLoadCompleted: ", dataSpec);
        L.l7(dataSpec);
    }

    /**
     * Sends and removes the record with the lowest chunk index rather than the one just completed;
     * these are the same when pairs complete in index order. The array is not empty here, because
     * the caller has just put a record into it.
     */
    private void sendAdaptiveSegment() {
        EventBus.getInst().sendModelMessage(6142, mLoadedSegments.valueAt(0));
        mLoadedSegments.removeAt(0);
    }

    @Override
    public void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {
        L.dTag(ExoPlayerAdapter.TAG, "onLoadCanceled: ", loadEventInfo.dataSpec);
    }

    @Override
    public void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
        final DataSpec dataSpec = loadEventInfo.dataSpec;
        final int dataType = mediaLoadData.dataType, trackType = mediaLoadData.trackType;
        final Format trackFormat = mediaLoadData.trackFormat;
        final ExoPlayerAdapter adapter = mAdapter;
        // An error record is built only for media loads, and only while the adapter is set.
        if (dataType == C.DATA_TYPE_MEDIA && adapter != null) {
            ExoPlayerAdapter.AdaptiveError adaptiveError = new ExoPlayerAdapter.AdaptiveError();
            adaptiveError.Url = adapter.getVideoUrl().url;
            final ExoPlayerError exoPlayerError;
            // An HTTP response with an error status counts as a missing segment; any other I/O
            // failure counts as a timeout.
            if (error instanceof HttpDataSource.InvalidResponseCodeException) {
                exoPlayerError = new ExoPlayerError(ExoPlayerError.TYPE_MISSING_SEGMENT);
            } else {
                exoPlayerError = new ExoPlayerError(ExoPlayerError.TYPE_TIMEOUT);
            }
            adaptiveError.Type = exoPlayerError.Type.Text;
            adaptiveError.ErrorId = exoPlayerError.Id;
            // Only the bitrate and segment URL of the failing track type are filled; for other
            // track types both pairs stay unset.
            if (trackType == C.TRACK_TYPE_VIDEO) {
                adaptiveError.CurrentVideoBitrate = trackFormat.bitrate;
                adaptiveError.VideoSegmentUrl = dataSpec.uri.toString();
            } else if (trackType == C.TRACK_TYPE_AUDIO) {
                adaptiveError.CurrentAudioBitrate = trackFormat.bitrate;
                adaptiveError.AudioSegmentUrl = dataSpec.uri.toString();
            }
            adaptiveError.ErrorMessage = error.getMessage();
            // A released player gives an error time of 0.
            final ExoPlayer player = adapter.mPlayer;
            // Whole seconds: a position of 61,900 ms gives 61.
            adaptiveError.ErrorTimeSec = player == null ? 0 : (player.getCurrentPosition() / 1000);
            adaptiveError.ContentFormat = adapter.getVideoUrl().contentFormat;
            EventBus.getInst().sendModelMessage(6145, adaptiveError);
        }

        L.dTag(ExoPlayerAdapter.TAG, "onLoadError: ", dataSpec);
    }

    @Override
    public void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        L.dTag(ExoPlayerAdapter.TAG, "onUpstreamDiscarded: ", mediaLoadData.trackType);
    }

    @Override
    public void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId, MediaLoadData mediaLoadData) {
        final Format trackFormat = mediaLoadData.trackFormat;
        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null && trackFormat != null) {
            // The same size rule as in onLoadStarted, applied to the format that playback switches
            // to.
            if (trackFormat.width > 0 && trackFormat.height > 0 && adapter.mVideoWidth != trackFormat.width && adapter.mVideoHeight != trackFormat.height) {
                if (adapter.mPlayer != null) {
                    adapter.updateVideoSize(trackFormat.width, trackFormat.height);
                }
            }
        }

        L.dTag(ExoPlayerAdapter.TAG, "onDownstreamFormatChanged: ", trackFormat);
    }

    @Override
    public void onLoadError(IOException error) {
        // This extractor error is only logged and is not passed to the adapter.
        L.eTag(ExoPlayerAdapter.TAG, "ExtractorMediaSource.onLoadError: ", error);
        L.l7(error);
    }

    @Override
    public void onAudioEnabled(DecoderCounters counters) {
        L.l6();

        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null) {
            // onAudioDisabled clears this flag again.
            adapter.mIsAudioEnabled = true;
        }
    }

    public void onAudioSessionId(int audioSessionId) {
        L.dTag(ExoPlayerAdapter.TAG, "onAudioSessionId: ", audioSessionId);
    }

    @Override
    public void onAudioDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        L.l6(decoderName);

        L.dTag(ExoPlayerAdapter.TAG, decoderName);

        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null) {
            // Overwrites any name stored for an earlier decoder.
            adapter.mAudioDecoderName = decoderName;
        }

        L.dTag(ExoPlayerAdapter.TAG, "onAudioDecoderInitialized: ", decoderName);
    }

    @Override
    public void onAudioInputFormatChanged(Format format) {
        L.l6(format);

        L.dTag(ExoPlayerAdapter.TAG, String.valueOf(format));
    }

    @Override
    public void onAudioUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
        L.d();
    }

    @Override
    public void onAudioDisabled(DecoderCounters counters) {
        L.l6();

        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.mIsAudioEnabled = false;
        }
    }

    @Override
    public void onVideoEnabled(DecoderCounters counters) {
        L.l6();
        L.dTag(ExoPlayerAdapter.TAG, counters);

        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null) {
            // onVideoDisabled clears this flag again.
            adapter.mIsVideoEnabled = true;
        }
    }

    @Override
    public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
        L.l6(decoderName);
        L.dTag(ExoPlayerAdapter.TAG, decoderName);

        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.mVideoDecoderName = decoderName;
        }

        L.dTag(ExoPlayerAdapter.TAG, "onVideoDecoderInitialized: ", decoderName);
    }

    @Override
    public void onVideoInputFormatChanged(Format format) {
        L.l6(format);
        L.dTag(ExoPlayerAdapter.TAG, String.valueOf(format));

        // Any non-null format updates the size, without the player check or the positive-size
        // check that the other size paths apply.
        if (format != null) {
            final ExoPlayerAdapter adapter = mAdapter;
            if (adapter != null) {
                adapter.updateVideoSize(format.width, format.height);
            }
        }

        L.dTag(ExoPlayerAdapter.TAG, "onVideoInputFormatChanged: ", String.valueOf(format));
    }

    @Override
    public void onVideoSizeChanged(VideoSize videoSize) {
        final int width = videoSize.width, height = videoSize.height;
        L.l6(width, height);

        // Sizes from this callback are applied only on API level 21 and above, and only while a
        // player exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final ExoPlayerAdapter adapter = mAdapter;
            if (adapter != null && adapter.mPlayer != null) {
                adapter.updateVideoSize(width, height);
            }
        }
    }

    @Override
    public void onRenderedFirstFrame(Object output, long renderTimeMs) {
        L.d();
    }

    @Override
    public void onVideoDisabled(DecoderCounters counters) {
        L.l6();
        L.dTag(ExoPlayerAdapter.TAG, counters);

        final ExoPlayerAdapter adapter = mAdapter;
        if (adapter != null) {
            adapter.mIsVideoEnabled = false;
        }
    }

    @Override
    public void onBandwidthSample(int elapsedMs, long bytes, long bitrateEstimate) {
        L.d(elapsedMs, bytes, bitrateEstimate);
        L.dTag(ExoPlayerAdapter.TAG, "onBandwidthSample: ", elapsedMs, " ", bytes, " ", bitrateEstimate);
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    @Override
    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    @Override
    public void onDrmKeysRemoved(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }

    @Override
    public void onDrmKeysRestored(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {
    }
}
