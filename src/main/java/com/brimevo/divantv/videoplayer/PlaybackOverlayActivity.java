/*
 * A full-screen player for the video URL of the Movie passed in the launching Intent, shown in a
 * VideoView with a standard MediaController. It tracks its own play state and a position in
 * milliseconds. mPosition is the last known spot and mStartTimeMillis the wall-clock time it was
 * taken, so the time spent playing is added when pausing. The first playPause call from IDLE
 * installs the error, prepared and completion listeners. onDestroy stops and releases the view.
 */
package com.brimevo.divantv.videoplayer;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.MediaController;
import android.widget.VideoView;

import com.brimevo.divantv.R;
import com.brimevo.divantv.etc.Toaster;
import com.brimevo.divantv.etc.Utils;
import com.brimevo.divantv.models.Movie;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import timber.log.Timber;

public class PlaybackOverlayActivity extends Activity {
    private static final String TAG = "PlaybackOverlayActivity";
    private VideoView mVideoView;
    /**
     * Starts as IDLE. playPause switches between PLAYING and PAUSED, and the completion listener
     * returns to IDLE, which makes the next playPause install the listeners again.
     */
    private LeanbackPlaybackState mPlaybackState = LeanbackPlaybackState.IDLE;
    private long mStartTimeMillis;
    private int mPosition = 0;
    /**
     * -1 means the duration is unknown; fastForward does nothing while it stays -1.
     */
    private long mDuration = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_overlay);
        loadViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopPlayback();
        // Suspending and clearing the URI after stopping releases the player's resources when the
        // activity goes away.
        mVideoView.suspend();
        mVideoView.setVideoURI(null);
    }

    private void loadViews() {
        mVideoView = findViewById(R.id.videoView);
        mVideoView.setFocusable(false);
        mVideoView.setFocusableInTouchMode(false);
        // The intent must carry a Movie under the key "Movie"; otherwise the cast yields null and
        // getVideoUrl throws.
        Movie movie = (Movie) getIntent().getSerializableExtra("Movie");
        setVideoPath(movie.getVideoUrl());
    }

    public void setVideoPath(String videoUrl) {
        setPosition(0);
        Uri uri = Uri.parse(videoUrl);
        MediaController mediaController = new MediaController(PlaybackOverlayActivity.this);
        mediaController.setAnchorView(mVideoView);
        mVideoView.requestFocus();
        mVideoView.setMediaController(mediaController);
        mVideoView.setVideoURI(uri);
        mStartTimeMillis = 0;

        // Read after the URI is set; if it returns -1, fastForward stays disabled.
        mDuration = Utils.getDuration(videoUrl);
    }

    /**
     * Checks whether the URL answers with HTTP 200
     *
     * @param url address to check
     * @return true if the response code is 200
     */
    public boolean checkExternalFileExists(String url) {

        boolean existStatus = false;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url)
                    .openConnection();
            if (connection.getResponseCode() == 200) {
                existStatus = true;
            } else {
                existStatus = false;
            }
        } catch (FileNotFoundException e) {
            // FileNotFoundException and MalformedURLException are IOException subclasses, so all
            // three handlers just turn any failure into false.
            return false;
        } catch (MalformedURLException e) {
            return false;
        } catch (IOException e) {
            return false;
        }
        return existStatus;
    }

    private void stopPlayback() {
        if (mVideoView != null) {
            mVideoView.stopPlayback();
        }
    }

    /**
     * Clamps the position to 0..mDuration: with a duration of 60000, 70000 becomes 60000 and -5000
     * becomes 0. The clock restarts on every call, so later elapsed time is measured from this
     * position.
     */
    private void setPosition(int position) {
        if (position > mDuration) {
            mPosition = (int) mDuration;
        } else if (position < 0) {
            mPosition = 0;
            mStartTimeMillis = System.currentTimeMillis();
        } else {
            mPosition = position;
        }
        mStartTimeMillis = System.currentTimeMillis();
        Timber.d("position set to " + mPosition);
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPlaybackState(LeanbackPlaybackState state) {
        mPlaybackState = state;
    }

    public enum LeanbackPlaybackState {
        PLAYING, PAUSED, IDLE
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_playback_overlay, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public void playPause(boolean doPlay) {
        if (mPlaybackState == LeanbackPlaybackState.IDLE) {
            setupCallbacks();
        }
        // A pause request, or any call while already playing, pauses the video, so playPause(true)
        // also stops a video that is playing.
        if (!doPlay || mPlaybackState == LeanbackPlaybackState.PLAYING) {
            mPlaybackState = LeanbackPlaybackState.PAUSED;
            // Adds the wall-clock time since the last start: a video started at position 10000 and
            // paused 3000 ms later is stored at 13000, before clamping.
            int timeElapsedSinceStart = (int) (System.currentTimeMillis() - mStartTimeMillis);
            setPosition(mPosition + timeElapsedSinceStart);
            mVideoView.pause();
        } else {
            mPlaybackState = LeanbackPlaybackState.PLAYING;
            // Resuming seeks to the saved position first; at 0 the player starts from wherever it
            // is.
            if (mPosition > 0) {
                mVideoView.seekTo(mPosition);
            }
            mVideoView.start();
            mStartTimeMillis = System.currentTimeMillis();

        }
    }

    public void fastForward() {
        if (mDuration != -1) {
            // Fast forward 10 seconds.
            setPosition(mVideoView.getCurrentPosition() + (10 * 1000));
            mVideoView.seekTo(mPosition);
        }
    }

    public void rewind() {
        // rewind 10 seconds
        setPosition(mVideoView.getCurrentPosition() - (10 * 1000));
        mVideoView.seekTo(mPosition);
    }

    private void setupCallbacks() {

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {

                // These branches test extra rather than what; each shows a long toast and returns
                // true, so MediaPlayer treats the error as handled and skips the completion
                // listener.
                if (extra == MediaPlayer.MEDIA_ERROR_SERVER_DIED || extra == MediaPlayer.MEDIA_ERROR_MALFORMED) {
                    Toaster.showLong(PlaybackOverlayActivity.this, "Server Died or Malformed");
                    return true;
                } else if (extra == MediaPlayer.MEDIA_ERROR_IO) {
                    Timber.e("MediaPlayer.MEDIA_ERROR_IO");
                    stopPlayback();
                    Toaster.showLong(PlaybackOverlayActivity.this, "Media Error IO");
                    return true;
                } else if (extra == 1) {
                    // MEDIA_ERROR_UNKNOWN
                    Timber.e(".MEDIA_ERROR_UNKNOWN");
                    Toaster.showLong(PlaybackOverlayActivity.this, "MEDIA ERROR UNKNOWN");
                    return true;
                }
                // Returning false lets MediaPlayer call the completion listener, which resets the
                // state to IDLE.
                return false;
            }
        });

        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Starts only if play was requested before the video finished preparing.
                if (mPlaybackState == LeanbackPlaybackState.PLAYING) {
                    mVideoView.start();
                }
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                // After IDLE, the next playPause(true) installs the listeners again and starts
                // playing from the saved position.
                mPlaybackState = LeanbackPlaybackState.IDLE;
            }
        });
    }
}
