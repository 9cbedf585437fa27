/*
 * Calls Requester.checkWhoAmI through a RequestRetrier, sending the app version, the device
 * manufacturer and model, and an optional vendor id. validate runs it asynchronously and reports
 * to a listener. validateSync blocks on a worker thread and returns either the WhoAmI or the
 * retrier's error container. An APP_UNAVAILABLE_FOR_THIS_REGION error code stops further attempts
 * at once and yields null.
 */
package ru.valvonex.mapi;

import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import android.util.Pair;

import ru.valvonex.models.WhoAmI;
import ru.valvonex.tools.retrier.Retrier;

public class IpValidator {

    private static RequestRetrier<WhoAmI> buildRequestRetrier(final int baseAppVersion, final Pair<String, String> deviceVendorAndModel, final String vendorId) {
        return new RequestRetrier<WhoAmI>(){
            @Nullable
            @Override
            protected WhoAmI doTrying(@NonNull MapiErrorContainer errorContainer) throws Exception {
                final WhoAmI whoAmI = Requester.checkWhoAmI(baseAppVersion, deviceVendorAndModel, vendorId, errorContainer);
                // Checked after each attempt so that a region block ends the retry loop instead of
                // being retried.
                if (errorContainer.getErrorCode() == RequestRetrier.MapiError.APP_UNAVAILABLE_FOR_THIS_REGION){
                    stopTrying();
                    return null;
                }
                return whoAmI;
            }
        };
    }

    public static void validate(final int baseAppVersion, final Retrier.OnPostExecuteListener<WhoAmI, RequestRetrier.MapiErrorContainer> onPostExecuteListener){
        // The asynchronous path always passes a null vendor id.
        buildRequestRetrier(baseAppVersion, new Pair<>(android.os.Build.MANUFACTURER, android.os.Build.MODEL), null).startAsync(onPostExecuteListener);
    }

    @WorkerThread
    public static Pair<WhoAmI, RequestRetrier.MapiErrorContainer> validateSync(final int baseAppVersion, final String vendorId){
        final RequestRetrier<WhoAmI> requestRetrier = buildRequestRetrier(baseAppVersion, new Pair<>(android.os.Build.MANUFACTURER, android.os.Build.MODEL), vendorId);
        final WhoAmI whoAmI = requestRetrier.start();
        // On success the error half is null; a null WhoAmI comes back paired with the retrier's
        // error container.
        return whoAmI != null ? new Pair<>(whoAmI, null) : new Pair<WhoAmI, RequestRetrier.MapiErrorContainer>(null, requestRetrier.getErrorContainer());
    }

    public static class InvalidIpException extends Exception {
    }

}
