/*
 * Acquires Widevine rights for a URL through Android's DrmManagerClient and blocks the calling
 * thread until rights are installed, an error event arrives, or 5 seconds pass. Listener callbacks
 * write the volatile fields mIsSuccessful and mErrorType and release a one-count latch; initDrm
 * reads those fields after waiting. The fields belong to the instance and are reset on each call,
 * so overlapping calls on one instance would share them. The outcome maps to null, a
 * WidevineDrmError, or a CommonDrmError.
 */
package ru.valvonex.player.adapter.drm;

import android.annotation.TargetApi;
import android.content.Context;
import android.drm.DrmErrorEvent;
import android.drm.DrmInfoEvent;
import android.drm.DrmInfoRequest;
import android.drm.DrmManagerClient;
import android.os.Build;
import android.util.Log;
import android.util.SparseArray;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ru.valvonex.player.error.CommonDrmError;
import ru.valvonex.player.error.PlayerError;
import ru.valvonex.player.error.WidevineDrmError;
import ru.valvonex.utils.WidevineUtils;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class WidevineDrmInitializer implements DrmInitializer {
    private static final String TAG = "WVM";
    /**
     * Longest wait in milliseconds for a rights event after acquireRights returns 0.
     */
    private static final long WAIT_TIME = 5000L;
    /**
     * Keys of the rights acquisition request built in acquireRights.
     */
    private static final String KEY_PORTAL = "WVPortalKey";
    private static final String KEY_DEVICE_ID = "WVDeviceIDKey";
    private static final String KEY_ASSET_URI = "WVAssetURIKey";
    private static final String KEY_USER_DATA = "WVCAUserDataKey";
    private static final String KEY_SERVER = "WVDRMServerKey";

    private final Context mContext;

    private final int mAppVersion;
    private final int mContentId;
    private final String mSession;
    private final String mDeviceId;

    public WidevineDrmInitializer(
            Context context,
            int appVersion,
            int contentId,
            String session,
            String deviceId) {

        mContext = context;

        mAppVersion = appVersion;
        mContentId = contentId;
        mSession = session;
        mDeviceId = deviceId;
    }

    @Override
    public PlayerError initDrm(String url) {
        Log.d(TAG, "Initing drm for " + url);
        PlayerError error = null;

        DrmManagerClient client = WidevineUtils.getDrmManagerClient(mContext);

        // Without a client or Widevine support no request is sent and NOT_SUPPORTED is returned.
        if (client != null && WidevineUtils.isSupported(client)) {
            // Cleared before listeners are set so a previous call's outcome cannot leak into this
            // one.
            mIsSuccessful = false;
            mErrorType = 0;

            // Count of one: whichever of a rights-installed or error event comes first releases
            // the waiting thread; later countDown calls have no effect.
            final CountDownLatch latch = new CountDownLatch(1);

            client.setOnInfoListener(new DrmManagerClient.OnInfoListener() {
                @Override
                public void onInfo(DrmManagerClient client, DrmInfoEvent event) {
                    final int type = event.getType();
                    String eventName = INFO_EVENT_TYPE_NAMES.get(type);
                    Log.i(TAG, String.format("onInfo -> %s, %s",
                            (eventName != null) ? eventName : EVENT_TYPE_UNKNOWN,
                            event.getMessage()));

                    // Only TYPE_RIGHTS_INSTALLED means success; other info events are just logged
                    // and the wait goes on.
                    if (type == DrmInfoEvent.TYPE_RIGHTS_INSTALLED) {
                        mIsSuccessful = true;
                        latch.countDown();
                    }
                }
            });
            client.setOnErrorListener(new DrmManagerClient.OnErrorListener() {
                @Override
                public void onError(DrmManagerClient client, DrmErrorEvent event) {
                    final int type = event.getType();
                    String eventName = ERROR_EVENT_TYPE_NAMES.get(type);
                    Log.e(TAG, String.format("onError -> %s, %s",
                            (eventName != null) ? eventName : EVENT_TYPE_UNKNOWN,
                            event.getMessage()));

                    // The event type is kept for the error returned after the wait.
                    mErrorType = type;
                    latch.countDown();
                }
            });

            try {
                int response = acquireRights(client, mAppVersion, mContentId, url, mDeviceId, mSession);

                // 0 means the request was accepted and the result arrives through the listeners;
                // any other code becomes TYPE_INIT_FAILED carrying that code.
                if (response == 0) {

                    try {
                        // The timeout result of await is ignored: after 5 s with neither field set
                        // the call falls through to CommonDrmError.UNKNOWN.
                        latch.await(WAIT_TIME, TimeUnit.MILLISECONDS);
                    } catch (InterruptedException e) {
                        // On interrupt, success already reported still counts; otherwise TIMEOUT
                        // is returned, and the finally block still detaches the listeners.
                        return mIsSuccessful ? null : WidevineDrmError.TIMEOUT;
                    }
                    if (mIsSuccessful) {
                        error = null;
                    } else if (mErrorType != 0) {
                        // An error event without success gives TYPE_RIGHTS_INSTALL_FAILED with the
                        // event's type.
                        error = new WidevineDrmError(WidevineDrmError.TYPE_RIGHTS_INSTALL_FAILED, mErrorType);
                    } else {
                        error = CommonDrmError.UNKNOWN;
                    }

                } else {
                    error = new WidevineDrmError(CommonDrmError.TYPE_INIT_FAILED, response);
                }
            } finally {
                // Detaching here means events arriving after return no longer reach this call's
                // latch or fields.
                client.setOnInfoListener(null);
                client.setOnErrorListener(null);
            }
        } else {
            error = CommonDrmError.NOT_SUPPORTED;
        }
        return error;
    }

    /**
     * Sends a rights acquisition request for the "video/wvm" MIME type and returns the client's
     * status code. The user data joins session, content id and app version with semicolons, e.g.
     * "abc;42;7".
     */
    private int acquireRights(DrmManagerClient client, int appVersion, int contentId, String url, String deviceId, String session) {
        final String optData = session + ";" + contentId + ";" + appVersion;
        Log.d(TAG, "OptData: " + optData);
        DrmInfoRequest request = new DrmInfoRequest(DrmInfoRequest.TYPE_RIGHTS_ACQUISITION_INFO,
                "video/wvm");
        request.put(KEY_SERVER, "https://drm.example/getemms/");
        request.put(KEY_PORTAL, "YOUR_PORTAL_ID");
        request.put(KEY_ASSET_URI, url);
        request.put(KEY_DEVICE_ID, deviceId);
        request.put(KEY_USER_DATA, optData);
        return client.acquireRights(request);
    }

    /**
     * Written from DRM listener callbacks and read by initDrm after the latch; volatile makes
     * those writes visible across threads.
     */
    private volatile boolean mIsSuccessful;
    private volatile int mErrorType;

    private static final String EVENT_TYPE_UNKNOWN = "(UNKNOWN)";
    /**
     * Event names used only in log lines; a type missing here is logged as EVENT_TYPE_UNKNOWN.
     */
    private static final SparseArray<String> INFO_EVENT_TYPE_NAMES = new SparseArray<String>() {
        {
            put(DrmInfoEvent.TYPE_ACCOUNT_ALREADY_REGISTERED,
                    "TYPE_ACCOUNT_ALREADY_REGISTERED");
            put(DrmInfoEvent.TYPE_ALREADY_REGISTERED_BY_ANOTHER_ACCOUNT,
                    "TYPE_ALREADY_REGISTERED_BY_ANOTHER_ACCOUNT");
            put(DrmInfoEvent.TYPE_REMOVE_RIGHTS,
                    "TYPE_REMOVE_RIGHTS");
            put(DrmInfoEvent.TYPE_RIGHTS_INSTALLED,
                    "TYPE_RIGHTS_INSTALLED");
            put(DrmInfoEvent.TYPE_WAIT_FOR_RIGHTS,
                    "TYPE_WAIT_FOR_RIGHTS");
        }
    };

    /**
     * Error event names, likewise used only for logging.
     */
    private static final SparseArray<String> ERROR_EVENT_TYPE_NAMES = new SparseArray<String>() {
        {
            put(DrmErrorEvent.TYPE_ACQUIRE_DRM_INFO_FAILED,
                    "TYPE_ACQUIRE_DRM_INFO_FAILED");
            put(DrmErrorEvent.TYPE_NO_INTERNET_CONNECTION,
                    "TYPE_NO_INTERNET_CONNECTION");
            put(DrmErrorEvent.TYPE_NOT_SUPPORTED,
                    "TYPE_NOT_SUPPORTED");
            put(DrmErrorEvent.TYPE_OUT_OF_MEMORY,
                    "TYPE_OUT_OF_MEMORY");
            put(DrmErrorEvent.TYPE_PROCESS_DRM_INFO_FAILED,
                    "TYPE_PROCESS_DRM_INFO_FAILED");
            put(DrmErrorEvent.TYPE_REMOVE_ALL_RIGHTS_FAILED,
                    "TYPE_REMOVE_ALL_RIGHTS_FAILED");
            put(DrmErrorEvent.TYPE_RIGHTS_NOT_INSTALLED,
                    "TYPE_RIGHTS_NOT_INSTALLED");
            put(DrmErrorEvent.TYPE_RIGHTS_RENEWAL_NOT_ALLOWED,
                    "TYPE_RIGHTS_RENEWAL_NOT_ALLOWED");
        }
    };
}
