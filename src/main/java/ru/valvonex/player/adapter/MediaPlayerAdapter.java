/*
 * Plays content through the platform android.media.MediaPlayer on a SurfaceView, filling in the
 * hooks of BaseSurfacedMediaAdapter. initInner resolves the source: a parsed Uri for remote URLs,
 * or an open file descriptor with an offset and length for local files. initPlayer then creates
 * the MediaPlayer and registers this object for all its callbacks, and prepare sets the source and
 * starts asynchronous preparation. Platform callbacks run under the base mLock and act only when
 * they come from the current player, so events from a released player are dropped. doneInner
 * releases the player, and destroyInner also closes the file stream.
 */
package ru.valvonex.player.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;

import ru.valvonex.logging.L;
import ru.valvonex.models.files.VideoUrl;
import ru.valvonex.player.adapter.drm.DrmInitializer;
import ru.valvonex.player.error.ExceptionPlayerError;
import ru.valvonex.player.error.MediaPlayerError;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.utils.Assert;

/**
 * Класс для проигрывания видеоконтента с помощью штатного MediaPlayer.
 */
public class MediaPlayerAdapter
        extends BaseSurfacedMediaAdapter
        implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnPreparedListener,
        MediaPlayer.OnSeekCompleteListener,
        MediaPlayer.OnCompletionListener,
        MediaPlayer.OnInfoListener,
        MediaPlayer.OnErrorListener,
        MediaPlayer.OnVideoSizeChangedListener {

    private final String TAG = MediaPlayerAdapter.class.getSimpleName();

    /**
     * Volatile because isReleased and the callbacks may read it from other threads. Null means the
     * player is released or not yet created.
     */
    private volatile MediaPlayer mPlayer = null;
    private Uri mUri;
    private FileDescriptor mFileDescriptor;
    /**
     * Kept open so that mFileDescriptor stays valid. It is closed when a new stream replaces it in
     * initInner, or in destroyInner.
     */
    private FileInputStream mFileInputStream;
    /**
     * Length passed to setDataSource for local files, which is the file size minus the offset. It
     * is -1 for remote sources.
     */
    private long mFileLength;

    /**
     * May be null. getDrmInitializer returns it unchanged.
     */
    private final DrmInitializer mDrmInitializer;

    public MediaPlayerAdapter(@NonNull Context context, @Nullable DrmInitializer drmInitializer) {
        super(context);
        L.l6();

        mDrmInitializer = drmInitializer;
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected boolean initInner(Context context) {
        super.initInner(context);

        final VideoUrl videoUrl = getVideoUrl();
        L.l6(videoUrl);

        Assert.assertNotNull(videoUrl);
        // A remote source needs no descriptor; the player reads from the parsed Uri.
        if (!videoUrl.isLocal()) {
            mFileDescriptor = null;
            mFileLength = -1;
            mUri = Uri.parse(videoUrl.url);
        } else {
            final File file = new File(videoUrl.url);
            try {
                // The stream stays open while its descriptor is in use and is closed at destroy.
                final FileInputStream fis = new FileInputStream(file);
                // If getFD fails, the new stream is closed before the rethrow, which then lands in
                // the outer catch.
                try {
                    mFileDescriptor = fis.getFD();
                } catch (IOException e) {
                    fis.close();
                    throw e;
                }
                // A stream from an earlier init is closed only after the new descriptor has been
                // obtained.
                if (mFileInputStream != null) {
                    mFileInputStream.close();
                }
                mFileInputStream = fis;

                final long fileSize = file.length();
                // Example: a 1000-byte file with an offset of 200 gives 800, so prepare hands
                // MediaPlayer bytes 200 through 999.
                mFileLength = fileSize - videoUrl.offset;

            } catch (Exception e) {
                // Any failure, such as a missing file or an IO error, raises an error event,
                // clears the local source fields and returns false.
                L.ee(e);
                eventError(ExceptionPlayerError.get(e), null, "Error when set video path to MediaPlayer; File path: " + videoUrl);
                mFileDescriptor = null;
                mFileLength = -1;
                return false;
            }
        }

        return super.initInner(context);
    }

    @Override
    protected void doneInner() {
        // The field is cleared before reset and release, so callbacks that compare against mPlayer
        // ignore this player and isReleased reports true. Each step has its own try, so release
        // still runs if reset throws.
        final MediaPlayer player = mPlayer;

        L.l6(mPlayer);
        mPlayer = null;
        if (player != null) {
            try {
                player.reset();
            } catch (Exception e) {
                /**
                 * nop
                 */
            }
            try {
                player.release();
            } catch (Exception e) {
                /**
                 * nop
                 */
            }
        }
    }

    @Override
    protected void destroyInner() {
        // Order: base teardown, then player release, then closing the stream whose descriptor the
        // player was reading.
        super.destroyInner();
        doneInner();
        if (mFileInputStream != null) {
            try {
                mFileInputStream.close();
            } catch (IOException e) {
                // nop
            }
            mFileInputStream = null;
        }
    }

    @Override
    protected DrmInitializer getDrmInitializer(Context context) {
        return mDrmInitializer;
    }

    @Override
    protected boolean initPlayer(Context context) {
        L.l6();
        if (!super.initPlayer(context)) {
            return false;
        }

        // Needs a source set by initInner. Without one, no player is created and init fails.
        if ((mUri == null) && (mFileDescriptor == null)){
            L.dTag("Back", "We have not video source!");
            return false;
        }

        // Each call creates a new player and wires every one of its callbacks to this adapter.
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setScreenOnWhilePlaying(true);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnVideoSizeChangedListener(this);

        return true;
    }

    @Override
    public boolean isReleased() {
        return mPlayer == null;
    }

    @Override
    protected PlayerError prepare(Context context, int seekPosition) throws IOException, IllegalStateException {
        L.l6(mPlayer);
        Assert.assertNotNull(mPlayer);
        final VideoUrl videoUrl = getVideoUrl();

        if (!videoUrl.isLocal()) {
            Assert.assertNotNull(mUri);
            // Chooses the data source the same way initInner did. prepareAsync returns at once, so
            // null here means no error so far, and readiness arrives later in onPrepared.
            mPlayer.setDataSource(context, mUri);
        } else {
            Assert.assertNotNull(mFileDescriptor);
            mPlayer.setDataSource(mFileDescriptor, videoUrl.offset, mFileLength);
        }
        mPlayer.prepareAsync();
        return null;
    }

    @Override
    protected void afterPrepare() {
        L.l6(mPlayer);
        Assert.assertNotNull(mPlayer);
        // Copies the size and duration into the base fields before the base runs its own
        // post-prepare steps.
        mVideoWidth = mPlayer.getVideoWidth();
        mVideoHeight = mPlayer.getVideoHeight();
        mDuration = mPlayer.getDuration();
        super.afterPrepare();
    }

    @Override
    protected boolean isPlayingInner() {
        Assert.assertNotNull(mPlayer);
        return mPlayer.isPlaying();
    }

    @Override
    protected int getCurrentPositionInner() {
        Assert.assertNotNull(mPlayer);
        return mPlayer.getCurrentPosition();
    }

    @Override
    protected void startBufferingInnerInner() {

    }

    @Override
    protected void startInner() {
        L.l6(mPlayer);
        // Passes INVALID_POSITION (-1) to the base overload.
        startInner(INVALID_POSITION);
    }

    @Override
    protected void startInnerInner() {
        L.l6(mPlayer);
        Assert.assertNotNull(mPlayer);
        // A failure to start is reported through notifyError instead of propagating to the caller.
        try {
            mPlayer.start();
        } catch (Exception e) {
            notifyError(new ExceptionPlayerError(e), createErrorEventCustomParams());
        }
    }

    @Override
    protected void pauseInnerInner() {
        L.l6(mPlayer);
        Assert.assertNotNull(mPlayer);
        mPlayer.pause();
    }

    @Override
    protected void seekToInnerInner(int pos) {
        L.l6(mPlayer, pos);
        Assert.assertNotNull(mPlayer);

        mPlayer.seekTo(pos);
    }

    @Override
    protected void stopInner() {
        L.l6(mPlayer);
        Assert.assertNotNull(mPlayer);
        // Errors from stop are ignored.
        try {
            mPlayer.stop();
        } catch (Exception e) {
            // nop
        }
    }

    @Override
    protected void updateSurface(SurfaceView surfaceView) {
        L.l6(surfaceView, mPlayer);

        if (null != mPlayer) {
            // A null view gives a null holder, which detaches the display from the player.
            final SurfaceHolder surfaceHolder = (surfaceView == null) ? null : surfaceView.getHolder();
            try {
                mPlayer.setDisplay(surfaceHolder);
            } catch (Throwable ignored) {
                ignored.printStackTrace();
            }

            // An invalid surface is only logged; the display was set anyway.
            if ((surfaceHolder != null) && !surfaceHolder.getSurface().isValid()) {
                logSurfaceProblem("MediaPlayerAdapter. updateSurface " + surfaceHolder);
            }
        }
    }

    @Override
    protected void setPlayerAwaitSurface() {
        L.l6(mPlayer);

        if (null != mPlayer) {
            // Detaches the video output while the adapter waits for a surface.
            mPlayer.setDisplay(null);
        }
    }

    @Override
    public void onPrepared(MediaPlayer player) {
        L.l6(mPlayer);

        // mLock is shared with the base class. The identity check drops events from a player that
        // doneInner has already cleared or replaced, and the same pattern is used by the callbacks
        // below.
        synchronized (mLock) {
            if (player == mPlayer) {
                /**
                 * Если игрок прекратил жить - то просто
                 * игнорируем
                 */
                processPrepared();
                // Also reports the size at prepare time, in addition to onVideoSizeChanged.
                updateVideoSize(player.getVideoWidth(), player.getVideoHeight());
            }
        }
    }

    @Override
    public void onBufferingUpdate(MediaPlayer player, int percentage) {
        // The log queries the reporting player before the stale-player check.
        L.l6(mPlayer, percentage, player.isPlaying(), player.getCurrentPosition());
        synchronized (mLock) {
            if (player == mPlayer) {
                /**
                 * Если плеер прекратил жить - то просто
                 * игнорируем
                 */
                processBufferingUpdate(percentage);
            }
        }
    }

    @Override
    public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
        L.l6(mPlayer, width, height);
        synchronized (mLock) {
            if (mp == mPlayer) {
                /**
                 * Если плеер прекратил жить - то просто
                 * игнорируем
                 */
                updateVideoSize(width, height);
            }
        }
    }

    @Override
    public void onSeekComplete(MediaPlayer mp) {
        L.l6(mPlayer);
        synchronized (mLock) {
            if (mp == mPlayer) {
                /**
                 * Если плеер прекратил жить - то просто
                 * игнорируем
                 */
                processSeekComplete();
            }
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        L.l6(mPlayer);
        synchronized (mLock) {
            if (mp == mPlayer) {
                /**
                 * Если плеер прекратил жить - то просто
                 * игнорируем
                 */
                processCompletion();
            }
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        synchronized (mLock) {
            // Only buffering start and end are handled, and they return true; every other info
            // code returns false. Unlike the other callbacks, this one does not compare mp with
            // mPlayer.
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    L.l6("buf start");
                    processBufferingStart();
                    return true;
                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    L.l6("buf end");
                    processBufferingEnd();
                    return true;
            }
        }
        return false;
    }

    @Override
    public boolean onError(MediaPlayer player, int what, int extra) {
        L.l6(what, extra);

        synchronized (mLock) {
            // Returning true marks the error as handled. Returning false, as for a stale player,
            // makes MediaPlayer call onCompletion, which the identity check there then drops.
            if (player == mPlayer) {
                notifyError(MediaPlayerError.get(what, extra), createErrorEventCustomParams());
                return true;
            }
        }
        return false;
    }
}
