/*
 * Reports viewing progress for one video to a tracking server whose address is built from a
 * domain. It sends pause, rewind, periodic viewing and finish events, each tagged with the video
 * id and the position read from a PositionProvider. Playing starts a Handler loop that sends a
 * viewing event one second later and then once per interval; pause removes that loop. The
 * isEnabled flag is shared by every entry point and by the response callback. It turns reporting
 * off for good once finish runs or the server answers ERROR_UNKNOWN_TOKEN.
 */
package com.brimevo.divantv.videoplayer.test_new.events.amedia;

import android.os.Handler;
import android.util.Log;

import com.brimevo.divantv.api.amedia.ErrorCodeTrackingResponse;
import com.brimevo.divantv.api.amedia.HttpFactoryAmedia;
import com.brimevo.divantv.api.amedia.HttpMethondsAmedia;
import com.brimevo.divantv.videoplayer.test_new.events.EventHandler;
import com.brimevo.divantv.videoplayer.test_new.events.PositionProvider;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AmediaEventHandler implements EventHandler {

    private static final String  TAG = AmediaEventHandler.class.getSimpleName();
    private String uid;
    private HttpMethondsAmedia mAmediaHttpMethods;
    private long interval;
    private Handler mHandler;
    private PositionProvider mPositionProvider;
    private boolean isEnabled = true;
    /**
     * Shared by every request. A body whose error code is ERROR_UNKNOWN_TOKEN clears isEnabled, so
     * later calls send nothing and the viewing loop stops at its next run.
     */
    private Callback callback = new retrofit2.Callback<ErrorCodeTrackingResponse>() {
        @Override
        public void onResponse(Call<ErrorCodeTrackingResponse> call, Response<ErrorCodeTrackingResponse> response) {
            if (response != null && response.body()!= null && "ERROR_UNKNOWN_TOKEN".equals(response.body().getErrorCode())){
                isEnabled = false;
            }
        }

        @Override
        public void onFailure(Call<ErrorCodeTrackingResponse> call, Throwable t) {

        }
    };

    public AmediaEventHandler(String domain, String videoId, int interval, PositionProvider currentPositionProvider) {
        Log.d(TAG, "AmediaEventHandler: ");
        this.uid = videoId;
        mAmediaHttpMethods = HttpFactoryAmedia.createRetrofitApi("http://" + domain + "/");
        // The interval arrives in seconds and is kept in milliseconds for postDelayed, so 30
        // becomes 30000L; the long multiplier keeps large values from overflowing int.
        this.interval = interval*1000L;
        // A no-argument Handler binds to the constructing thread's Looper, so construction needs a
        // thread that has one, and the runnable runs on that thread.
        mHandler = new Handler();
        mPositionProvider = currentPositionProvider;
    }


    @Override
    public void handlePause() {
        if (isEnabled) {
            Log.d(TAG, "handlePause: "+mPositionProvider.getCurrentPosition());
            mHandler.removeCallbacks(mPlayingRunnable);
            mAmediaHttpMethods.sendPauseEvent(uid, mPositionProvider.getCurrentPosition()).enqueue(callback);
        }
    }

    private void sendPlaying() { mAmediaHttpMethods.sendViewingEvent(uid, mPositionProvider.getCurrentPosition()).enqueue(callback); }

    @Override
    public void handlePlaying() {
        if (isEnabled) {
            Log.d(TAG, "handlePlaying: "+mPositionProvider.getCurrentPosition());
            // Removing any pending run first keeps only one loop alive when playing is reported
            // twice.
            mHandler.removeCallbacks(mPlayingRunnable);
            mHandler.postDelayed(mPlayingRunnable, 1000);
        }
    }

    private Runnable mPlayingRunnable = new Runnable(){
        int position;
        @Override
        public void run() {
            if (isEnabled) {
                sendPlaying();
                // Reschedules itself, so one viewing event goes out per interval until pause
                // removes it or isEnabled is cleared.
                mHandler.postDelayed(this, interval);
            }
        }
    };

    @Override
    public void handleRewinding() {
        if (isEnabled) {
            Log.d(TAG, "handleRewinding: "+mPositionProvider.getCurrentPosition());
            mAmediaHttpMethods.sendRewindingEvent(uid, mPositionProvider.getCurrentPosition()).enqueue(callback);
        }
    }

    @Override
    public void handleFinishViewing() {
        if (isEnabled) {
            int position = 0;
            try {
                position = mPositionProvider.getCurrentPosition();
            }catch (Exception e){
                e.printStackTrace();
            }
            mPositionProvider = null;
            Log.d(TAG, "handleFinishViewing: " + position);
            mAmediaHttpMethods.sendFinishViewingEvent(uid, position).enqueue(callback);
        }
        // Cleared even when already disabled, so finish is reported at most once and a later close
        // does nothing.
        isEnabled = false;
    }

    @Override
    public void close() {
        Log.d(TAG, "close: ");
        if (isEnabled) {
            handleFinishViewing();
        }
    }
}
