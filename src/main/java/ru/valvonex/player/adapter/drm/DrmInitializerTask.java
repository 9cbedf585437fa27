/*
 * Runs a DrmInitializer off the main thread with AsyncTask and reports to a listener on
 * completion: a null result calls onDrmInited, anything else onDrmInitFailed. The static initDrm
 * can also be called directly on a background thread; it logs the outcome and turns any exception
 * from the initializer into a CommonDrmError, so callers get either null or a PlayerError.
 */
package ru.valvonex.player.adapter.drm;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import ru.valvonex.player.error.CommonDrmError;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.utils.Assert;

public class DrmInitializerTask extends AsyncTask<Void, Void, PlayerError> {
    private static final String TAG = "DRM";

    private final DrmInitializer.DrmListener mListener;

    private final String mUrl;
    private final DrmInitializer mInitializer;

    public DrmInitializerTask(String url, DrmInitializer initializer, DrmInitializer.DrmListener listener) {
        mUrl = url;
        mInitializer = initializer;

        mListener = listener;
    }

    @Override
    protected PlayerError doInBackground(Void... params) {
        return initDrm(mUrl, mInitializer);
    }

    @Override
    protected void onPostExecute(PlayerError playerError) {
        // With no listener the result is dropped.
        if (mListener != null) {
            if (playerError == null) {
                mListener.onDrmInited();
            } else {
                mListener.onDrmInitFailed(playerError);
            }
        }
    }

    public static PlayerError initDrm(String url, DrmInitializer initializer) {
        // Requires a non-empty URL and a non-null initializer before any DRM work starts.
        Assert.assertFalse(TextUtils.isEmpty(url));
        Assert.assertNotNull(initializer);
        try {
            PlayerError result = initializer.initDrm(url);
            Log.d(TAG, "DRM init for url \"" + url + "\" " + (result == null ? "was successfull" : "failed with error \"" + result + "\""));
            return result;
        } catch (Exception ex) {
            Log.e(TAG, String.valueOf(ex.getMessage()));
            ex.printStackTrace();
            return new CommonDrmError(CommonDrmError.TYPE_EXCEPTION, ex.getMessage());
        }
    }
}
