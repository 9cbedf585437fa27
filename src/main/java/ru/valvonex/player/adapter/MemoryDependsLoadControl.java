/*
 * Decides for ExoPlayer how many bytes to buffer, scaling the allocator's limit with free Java
 * heap rather than with fixed sizes. On track selection it sums ExoPlayer's default buffer size
 * for each selected track type and raises that to memoryRatio of the remaining heap if this is
 * larger. shouldContinueLoading loads while allocated bytes stay under the limit, cutting the
 * limit once the heap is fully grown. Playback starts on a buffered-duration threshold, and
 * lifecycle callbacks return limit and buffering state to their start values.
 */
package ru.valvonex.player.adapter;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.util.PriorityTaskManager;

public class MemoryDependsLoadControl implements LoadControl {
    private static final float DEFAULT_MEMORY_RATIO = 0.3f;
    private static final int DEFAULT_BUFFER_FOR_PLAYBACK_MS = 2500;
    private static final int DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS = 5000;

    // Runtime процесса, по нему оценивается доступная память
    private final Runtime mRuntime;

    // Аллокатор, отдает по запросу дефолтные куски памяти для загрузки и хранения
    private final DefaultAllocator allocator;

    // При каком размере буфера данных на воспроизведение запускать плеер
    private final long bufferForPlaybackUs;

    // При каком размере буфера данных после ребуффера запускать плеер
    private final long bufferForPlaybackAfterRebufferUs;

    // Менеджер приоритетов задач загрузки
    private final PriorityTaskManager priorityTaskManager;

    // Какую долю свободной памяти можно выделить под аллокатор данных
    private final float memoryRatio;

    // Идет ли сейчас буферизация
    private boolean isBuffering;

    /**
     * Byte limit for the allocator. Reset sets it to DefaultLoadControl's minimum buffer size, as
     * that class does, so loading goes on until tracks are selected again.
     */
    private int targetBufferSize;
    /**
     * Limit computed at the last track selection; shouldContinueLoading compares targetBufferSize
     * with it to tell whether the limit has already been cut.
     */
    private int maxBufferSize;

    /**
     * Uses an allocator that trims its memory on reset and hands out segments of ExoPlayer's
     * default size, with start thresholds of 2.5 s and 5 s after a rebuffer.
     */
    public MemoryDependsLoadControl() {
        this(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE));
    }

    private MemoryDependsLoadControl(DefaultAllocator allocator) {
        this(allocator, DEFAULT_BUFFER_FOR_PLAYBACK_MS, DEFAULT_BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS);
    }

    /**
     * Thresholds are in milliseconds; no priority task manager is used, and 30% of the heap
     * headroom may go to the allocator.
     */
    public MemoryDependsLoadControl(DefaultAllocator allocator, long bufferForPlaybackMs, long bufferForPlaybackAfterRebufferMs) {
        this(allocator, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs, null, DEFAULT_MEMORY_RATIO);
    }

    private MemoryDependsLoadControl(
            DefaultAllocator allocator,
            long bufferForPlaybackMs,
            long bufferForPlaybackAfterRebufferMs,
            PriorityTaskManager priorityTaskManager,
            float memoryRatio) {
        this.allocator = allocator;
        // Kept in microseconds to match shouldStartPlayback's arguments, so 2500 ms becomes
        // 2,500,000 us.
        bufferForPlaybackUs = bufferForPlaybackMs * 1000L;
        bufferForPlaybackAfterRebufferUs = bufferForPlaybackAfterRebufferMs * 1000L;
        this.priorityTaskManager = priorityTaskManager;
        this.memoryRatio = memoryRatio;

        mRuntime = Runtime.getRuntime();
    }

    @Override
    public void onPrepared() {
        reset(false);
    }

    @Override
    public void onTracksSelected(Renderer[] renderers, TrackGroupArray trackGroups, ExoTrackSelection[] trackSelections) {
        // Recomputed from zero on each selection; renderers and trackSelections are read at the
        // same index, and a null selection adds nothing for that renderer.
        targetBufferSize = 0;
        for (int i = 0; i < renderers.length; i++) {
            if (trackSelections[i] != null) {
                targetBufferSize += getDefaultBufferSize(renderers[i].getTrackType());
            }
        }

        // Headroom is maxMemory minus what is used now. With maxMemory 200,000,000 and 100,000,000
        // bytes used, 0.3 gives 30,000,000 bytes, which replaces the summed defaults only if
        // larger. The float-to-int cast saturates at Integer.MAX_VALUE instead of wrapping.
        long currentMemoryUsed = mRuntime.totalMemory() - mRuntime.freeMemory();
        int freeMemorySize = (int) ((mRuntime.maxMemory() - currentMemoryUsed) * memoryRatio);

        if (freeMemorySize > targetBufferSize) {
            targetBufferSize = freeMemorySize;
        }

        maxBufferSize = targetBufferSize;
        allocator.setTargetBufferSize(targetBufferSize);
    }

    @Override
    public void onStopped() {
        reset(true);
    }

    @Override
    public void onReleased() {
        reset(true);
    }

    @Override
    public Allocator getAllocator() {
        return allocator;
    }

    @Override
    public boolean shouldStartPlayback(long bufferedDurationUs, float playbackSpeed, boolean rebuffering, long targetLiveOffsetUs) {
        // A threshold of zero or less starts playback at once; speed and live offset are not used.
        long minBufferUs = rebuffering ? bufferForPlaybackAfterRebufferUs : bufferForPlaybackUs;
        return minBufferUs <= 0 || bufferedDurationUs >= minBufferUs;
    }

    @Override
    public boolean shouldContinueLoading(long playbackPositionUs, long bufferedDurationUs, float playbackSpeed) {
        // Once the heap cannot grow further, the limit drops to the bytes already allocated, so
        // the check below turns false and loading stops. The equality with maxBufferSize allows
        // this at most once per track selection.
        if (mRuntime.totalMemory() >= mRuntime.maxMemory() && allocator.getTotalBytesAllocated() < targetBufferSize && targetBufferSize == maxBufferSize) {
            targetBufferSize = allocator.getTotalBytesAllocated();
            allocator.setTargetBufferSize(targetBufferSize);
        }

        // The playback priority is added or removed only when the buffering state flips, so each
        // add is paired with one remove here or in reset.
        boolean wasBuffering = isBuffering;
        isBuffering = allocator.getTotalBytesAllocated() < targetBufferSize;
        if (priorityTaskManager != null && isBuffering != wasBuffering) {
            if (isBuffering) {
                priorityTaskManager.add(C.PRIORITY_PLAYBACK);
            } else {
                priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
            }
        }

        return isBuffering;
    }

    /**
     * ExoPlayer's default buffer size for a track type (Util.getDefaultBufferSize before ExoPlayer 2.14).
     */
    private static int getDefaultBufferSize(int trackType) {
        // Unknown track types add nothing to the limit.
        switch (trackType) {
            case C.TRACK_TYPE_DEFAULT:
                return DefaultLoadControl.DEFAULT_MUXED_BUFFER_SIZE;
            case C.TRACK_TYPE_AUDIO:
                return DefaultLoadControl.DEFAULT_AUDIO_BUFFER_SIZE;
            case C.TRACK_TYPE_VIDEO:
                return DefaultLoadControl.DEFAULT_VIDEO_BUFFER_SIZE;
            case C.TRACK_TYPE_TEXT:
                return DefaultLoadControl.DEFAULT_TEXT_BUFFER_SIZE;
            case C.TRACK_TYPE_METADATA:
                return DefaultLoadControl.DEFAULT_METADATA_BUFFER_SIZE;
            case C.TRACK_TYPE_CAMERA_MOTION:
                return DefaultLoadControl.DEFAULT_CAMERA_MOTION_BUFFER_SIZE;
            default:
                return 0;
        }
    }

    private void reset(boolean resetAllocator) {
        targetBufferSize = DefaultLoadControl.DEFAULT_MIN_BUFFER_SIZE;
        if (priorityTaskManager != null && isBuffering) {
            priorityTaskManager.remove(C.PRIORITY_PLAYBACK);
        }
        isBuffering = false;
        // onPrepared keeps the allocator's memory; onStopped and onReleased also reset it.
        if (resetAllocator) {
            allocator.reset();
        }
    }

	/**
	 * No back buffer is kept, so already played media is dropped.
	 */
	@Override
	public long getBackBufferDurationUs() {
		return 0;
	}

	@Override
	public boolean retainBackBufferFromKeyframe() {
		return false;
	}

}
