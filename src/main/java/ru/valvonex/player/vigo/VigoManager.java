/*
 * Keeps shared VIGO state for the current mobile connection and creates playback sessions.
 * changeNetwork resets that state on each network change. For a new connected mobile network it
 * also queues a status request on one background thread, and the answer updates the support flag
 * and the recommended quality that getRecommendedQuality returns. requestRecommendedQuality asks
 * again for the given qualities and reports to a listener, either at once or after the background
 * request. newSession stops the previous session, takes the next persisted session id and returns
 * a real or fake session; it is the only entry point that does anything when VIGO is disabled.
 */
package ru.valvonex.player.vigo;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import ru.valvonex.logging.L;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.format.ContentQuality;
import ru.valvonex.models.vigo.VigoNetworkStatus;
import ru.valvonex.models.vigo.VigoQuality;
import ru.valvonex.player.adapter.MediaPositionProvider;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.Assert;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class VigoManager {
   public static final String TAG = "VigoManager";
   public static final String TAG_VIGO = "VIGO";
   /**
    * Support value assumed whenever there is no mobile network or no usable server answer; every
    * reset and failure path uses it.
    */
   private static final boolean IS_SUPPORTED_WITHOUT_NETWORK = true;
   private static final String PREF_VIGO_SESSION_ID = "vigo_session_id";

   /**
    * A single thread, so queued status requests run one at a time in the order they were
    * submitted.
    */
   private static final Executor NETWORK_STATUS_EXECUTOR = Executors.newSingleThreadExecutor(new NamedThreadFactory("vige manager net status executor"));

   /**
    * Used only around the final check-and-store in changeNetwork's background task.
    */
   private static final Object mLock = new Object();

   /**
    * The NetworkInfo instance last accepted as a connected mobile network, or null after a switch
    * to a non-mobile or absent network; queued tasks compare against it to drop stale results.
    */
   private static volatile NetworkInfo mLastActiveNetwork = null;
   private static volatile boolean     mIsSupported       = IS_SUPPORTED_WITHOUT_NETWORK;
   private static volatile VigoQuality mRecommendedQuality = VigoQuality.UNKNOWN;

   /**
    * Last session id handed out; 0 means it has not yet been loaded from preferences in this
    * process.
    */
   private static volatile int mSessionIdSequence = 0;
   private static volatile VigoPlaybackSession mLastSession = null;

   private static boolean isVigoEnabled(VersionInfo versionInfo) {
      return versionInfo != null && versionInfo.enable_vigo;
   }

   /**
    * Meant to be called on each connectivity change. Networks are compared by reference, so
    * passing the same NetworkInfo instance again only logs, while a new instance resets quality to
    * UNKNOWN and queues a fresh request.
    */
   public static void changeNetwork(VersionInfo versionInfo, final NetworkInfo network) {
      if (isVigoEnabled(versionInfo)) {
         final boolean hasActiveNetworkConnection =
               network != null
                     && network.isConnected();

         // Only cellular counts: a connected Wi-Fi network gives hasActiveNetworkConnection true
         // but this false, and so falls into the reset branch with the non-mobile message.
         final boolean isSupportedNetworkType = hasActiveNetworkConnection && network.getType() == ConnectivityManager.TYPE_MOBILE;

         final String message;
         if (hasActiveNetworkConnection && isSupportedNetworkType) {
            // State is reset before the request is queued, so until the answer arrives readers see
            // UNKNOWN rather than the previous network's quality.
            if (mLastActiveNetwork != network) {
               mLastActiveNetwork = network;
               mIsSupported       = true;
               mRecommendedQuality = VigoQuality.UNKNOWN;

               // executeOnExecutor needs API 11, which is why the class is annotated for
               // HONEYCOMB.
               new AsyncTask<Void, Void, Void>() {
                  @Override
                  protected Void doInBackground(Void... params) {
                     /**
                      * Так как executeOnExecutor добавляет задачу в очередь, следует проверить, не
                      * изменился ли активный интернет, пока ждали выполнения задачи.
                      */
                     if (mLastActiveNetwork == network) {
                        VigoNetworkStatus result;

                        try {
                           result = VigoRequester.requestNetworkStatus();
                        } catch (Exception e) {
                           result = null;
                           L.e(e);
                        }

                        // Checked again under the lock because the request itself can take up to
                        // the connect plus read timeouts; changeNetwork may switch networks
                        // meanwhile, and this check keeps a slow answer for an old network from
                        // overwriting the new state.
                        synchronized (mLock) {
                           if (mLastActiveNetwork == network) {
                              if (result != null) {
                                 mIsSupported       = result.supported;
                                 mRecommendedQuality = result.quality;
                              } else {
                                 mIsSupported       = IS_SUPPORTED_WITHOUT_NETWORK;
                                 mRecommendedQuality = VigoQuality.UNKNOWN;
                              }
                           }
                        }
                     }

                     return null;
                  }
               }.executeOnExecutor(NETWORK_STATUS_EXECUTOR);

               final String subtype = network.getSubtypeName();
               message = String.format("VIGO: changed to new network (type: %s%s, state: %s, extraInfo: %s)",
                     network.getTypeName(), TextUtils.isEmpty(subtype) ? "" : "/" + subtype, network.getState(), network.getExtraInfo());
            } else {
               final String subtype = network.getSubtypeName();
               message = String.format("VIGO: old network changed (type: %s%s, state: %s, extraInfo: %s)",
                     network.getTypeName(), TextUtils.isEmpty(subtype) ? "" : "/" + subtype, network.getState(), network.getExtraInfo());
            }
         } else {
            // Leaving mobile data clears the remembered network, so any queued or running task
            // sees a mismatch and drops its result.
            mLastActiveNetwork  = null;
            mIsSupported        = IS_SUPPORTED_WITHOUT_NETWORK;
            mRecommendedQuality = VigoQuality.UNKNOWN;

            message = hasActiveNetworkConnection ? "VIGO: changed to non-mobile network" : "VIGO: changed to no network";
         }

         L.d(message);
      }
   }

   public interface OnRecommendedQualityListener {
      void onRecommendedQuality(boolean isSupported, VigoQuality quality);
   }

   /**
    * When VIGO is disabled the listener is never called; otherwise it is called on the caller's
    * thread if there is no connected network, or from onPostExecute on the UI thread after the
    * background request.
    */
   public static void requestRecommendedQuality(VersionInfo versionInfo, final OnRecommendedQualityListener listener, final ContentQuality... availableQualities) {
      if (isVigoEnabled(versionInfo)) {
         boolean isSupported;
         VigoQuality quality;
         final String message;
         final boolean executeAsync;

         // Reads the current network directly instead of the state kept by changeNetwork, and does
         // not require a mobile connection.
         ConnectivityManager connectivityManager = (ConnectivityManager) EventBus.getInst().getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo network = connectivityManager.getActiveNetworkInfo();

         if (network != null) {
            final String subtype = network.getSubtypeName();

            // Any connected network, Wi-Fi included, triggers a request; the result goes only to
            // the listener and is not stored in the shared fields.
            if (network.isConnected()) {
               message = String.format("VIGO: request recommended quality for network (type: %s%s, state: %s, extraInfo: %s)",
                     network.getTypeName(), TextUtils.isEmpty(subtype) ? "" : "/" + subtype, network.getState(), network.getExtraInfo());

               new AsyncTask<Void, Void, VigoNetworkStatus>() {
                  @Override
                  protected VigoNetworkStatus doInBackground(Void... params) {
                     VigoNetworkStatus result;

                     try {
                        result = VigoRequester.requestNetworkStatus(VigoQuality.fromQualities(availableQualities));
                     } catch (Exception e) {
                        result = null;
                        L.e(e);
                     }

                     // Never returns null, so the assertion in onPostExecute holds: failures and
                     // 204 replies both become the default support flag with UNKNOWN quality.
                     if (result == null) {
                        return new VigoNetworkStatus(IS_SUPPORTED_WITHOUT_NETWORK, VigoQuality.UNKNOWN);
                     }

                     return result;
                  }

                  @Override
                  protected void onPostExecute(VigoNetworkStatus result) {
                     Assert.assertNotNull(result);

                     if (listener != null) {
                        listener.onRecommendedQuality(result.supported, result.quality);
                     }
                  }
               }.executeOnExecutor(NETWORK_STATUS_EXECUTOR);

               // False here because the listener is answered later from onPostExecute; the
               // isSupported and quality values set here are never passed on.
               executeAsync = false;
               isSupported  = IS_SUPPORTED_WITHOUT_NETWORK;
               quality      = null;
            } else {
               message = String.format("VIGO: there is no active network for request recommended quality (type: %s%s, state: %s, extraInfo: %s)",
                     network.getTypeName(), TextUtils.isEmpty(subtype) ? "" : "/" + subtype, network.getState(), network.getExtraInfo());
               // True means the defaults are reported to the listener synchronously below.
               executeAsync = true;
               isSupported = IS_SUPPORTED_WITHOUT_NETWORK;
               quality = VigoQuality.UNKNOWN;
            }
         } else {
            message = "VIGO: there is no network for request recommended quality";
            executeAsync = true;
            isSupported = IS_SUPPORTED_WITHOUT_NETWORK;
            quality = VigoQuality.UNKNOWN;
         }

         L.d(message);

         if (listener != null && executeAsync) {
            listener.onRecommendedQuality(isSupported, quality);
         }
      }
   }

   /**
    * Value cached by the latest changeNetwork request: UNKNOWN while a request is pending, after a
    * failure, or when off mobile data.
    */
   public static VigoQuality getRecommendedQuality() {
      return mRecommendedQuality;
   }

   /**
    * Forgets the previous session without stopping it, so the next newSession will not call stop
    * on it.
    */
   public static void clearLastSession(){
      mLastSession = null;
   }

   public static VigoPlaybackSession newSession(
         VersionInfo versionInfo,
         MediaPositionProvider mediaPositionProvider,
         VigoQuality quality,
         boolean forceFake) {
      Assert.assertNotNull(mediaPositionProvider);

      final VigoPlaybackSession lastSession = mLastSession;

      if (lastSession != null) {
         lastSession.stop();
      }

      // Loads the persisted counter on first use; for example a stored 41 makes this call's id 42.
      // A stored 0 leaves the sequence at 0, so it is read again next time.
      if (mSessionIdSequence == 0) {
         mSessionIdSequence = PreferencesManager.getInst().get(PREF_VIGO_SESSION_ID, 0);
      }

      final int sessionId = mSessionIdSequence + 1;

      final VigoPlaybackSession newSession;

      if (forceFake || !isVigoEnabled(versionInfo)) {
         newSession = new FakeVigoPlaybackSession();
      } else {
         newSession = new RealVigoPlaybackSession(sessionId, mediaPositionProvider, quality);
      }

      // Advances the counter and records the session only if no other call moved the sequence
      // meanwhile; otherwise the session is still returned but not tracked for stopping.
      if (sessionId == mSessionIdSequence + 1) {
         mSessionIdSequence = sessionId;
         mLastSession     = newSession;
      }

      // The id is saved even when the counter was not advanced, so the next process continues
      // after it.
      PreferencesManager.getInst().put(PREF_VIGO_SESSION_ID, sessionId);

      return newSession;
   }

   /**
    * Thrown by VigoRequester for replies other than 200 and 204; the catch blocks above handle it
    * and fall back to the defaults.
    */
   public static class VigoRequestFailedException extends IOException {
      private static final long serialVersionUID = -4191782816018408665L;

      public VigoRequestFailedException() {
         super();
      }

      public VigoRequestFailedException(String message) {
         super(message);
      }
   }
}
