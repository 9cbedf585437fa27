/*
 * Sends GET requests to the VIGO service and turns the replies into results or exceptions. Each
 * public method wraps its arguments in a request builder that shares one parameter encoder, picks
 * a connect timeout, and passes both to the generic request method. That method opens the
 * connection, parses a 200 body into the expected JSON type, treats 204 as no result, and throws
 * VigoRequestFailedException for any other code.
 */
package ru.valvonex.player.vigo;

import java.net.HttpURLConnection;
import java.net.URL;

import ru.valvonex.logging.L;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.models.vigo.VigoError;
import ru.valvonex.models.vigo.VigoEventType;
import ru.valvonex.models.vigo.VigoNetworkStatus;
import ru.valvonex.models.vigo.VigoQuality;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.IoUtils;

public class VigoRequester {
    /**
     * Connect timeouts differ per call, 5 s for status and 15 s for notify, while both share the 3
     * s read timeout.
     */
    private static final int NETWORK_STATUS_CONNECT_TIMEOUT = 5 * 1000;
    private static final int NOTIFY_CONNECT_TIMEOUT         = 15 * 1000;
    private static final int READ_TIMEOUT = 3 * 1000;

    /**
     * Chosen once when the class loads: the AES and Base64 encoder when its check reports it
     * usable, URL encoding otherwise; every builder gets this same instance.
     */
    private static final VigoParamsEncoder PARAMS_ENCODER = AesAndBase64VigoParamsEncoder.isAvailable() ?
            new AesAndBase64VigoParamsEncoder() : new UrlEncodeVigoParamsEncoder();

    /**
     * A null clazz means the caller expects no body back.
     */
    private static <T> T request(VigoRequestBuilder builderData, int connectTimeout, Class<T> clazz)
            throws Exception {
        Assert.assertNotNull(builderData);

        final String request = builderData.build();
        final URL url = new URL(request);

        final HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(connectTimeout);
        connection.setReadTimeout(READ_TIMEOUT);

        connection.setRequestMethod("GET");
        connection.setDoInput(true);

        connection.connect();

        final int responseCode = connection.getResponseCode();
        L.d("VIGO response code: ", responseCode);

        T result;

        switch (responseCode) {
            case 200:
                // The body is read in full and the stream closed before parsing.
                final String data = IoUtils.readStreamAndClose(connection.getInputStream(), "UTF-8");

                // Notify calls pass a null clazz, so for them a 200 is logged as an error with the
                // request and body and yields null; only 204 is the quiet success.
                if (clazz != null) {
                    result = JacksonJsoner.read(data, clazz);
                } else {
                    result = null;

                    L.e(String.format("resultType is null for responseCode 200; request = %s; response = %s", request, data));
                }
                break;
            case 204:
                result = null;
                break;
            default:
                // For example, 404 or 503 are described from the error body, while 301 or 100 fall
                // through to the unknown-error throw.
                if (responseCode >= 400 && responseCode <= 599) {
                    // client and server errors deliver their body through the error stream
                    final VigoError error = JacksonJsoner.read(IoUtils.readStreamAndClose(connection.getErrorStream(), "UTF-8"),
                            VigoError.class);
                    throw new VigoManager.VigoRequestFailedException("VIGO " + error.error + " error! responseCode: "
                            + responseCode + "; description: " + error.description);
                }
                throw new VigoManager.VigoRequestFailedException("VIGO unknown error! responseCode: " + Integer
                        .toString(responseCode));
        }

        return result;
    }

    /**
     * Any body is discarded; failure shows only as an exception.
     */
    private static void request(VigoRequestBuilder builderData, int connectTimeout)
            throws Exception {
        request(builderData, connectTimeout, null);
    }

    /**
     * Returns null on 204; VigoManager turns a null result into default values.
     */
    public static VigoNetworkStatus requestNetworkStatus(VigoQuality... availableQualities)
            throws Exception {
        return request(new NetworkStatusVigoRequestBuilder(PARAMS_ENCODER, availableQualities),
                NETWORK_STATUS_CONNECT_TIMEOUT, VigoNetworkStatus.class);
    }

    public static void requestNotify(int sessionId,
                                     int abSrt,
                                     VigoQuality quality,
                                     Integer bufferSize,
                                     float time,
                                     float bitrate,
                                     VigoEventType type,
                                     int started,
                                     boolean isExtract,
                                     Integer type_number,
                                     Long version)
            throws Exception {
        // Uses the longer notify connect timeout, with the same 3 s read timeout.
        request(new NotifyVigoRequestBuilder(PARAMS_ENCODER, sessionId, abSrt, quality, bufferSize,
                time, bitrate, type, started, isExtract, type_number, version), NOTIFY_CONNECT_TIMEOUT);
    }
}
