/*
 * Collects connectivity, Wi-Fi, cellular and hardware-address facts from Android system services,
 * and runs simple HTTP requests over HttpURLConnection. Network lookups share one lazily cached
 * ConnectivityManager. The descriptive methods turn NetworkInfo, ScanResult and CellInfo data into
 * readable strings through the static lookup tables declared at the top. Every public
 * handleConnection overload funnels into one private method, which opens the connection,
 * optionally writes a body from an OutputHandler, hands a 200 response to a ConnectionHandler or
 * InputHandler, and reports other codes and I/O failures to a ResponseHandler. Wi-Fi channel math
 * is shared by getRangeInd and getWifiChannel, which classify a frequency into a band and then a
 * channel number.
 */
package ru.valvonex.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.NetworkInterface;
import java.net.URL;
import java.util.Collections;
import java.util.List;

public final class NetworkUtils {
    /**
     * Both 30-second limits are in milliseconds and apply only to the private handleConnection;
     * resolveUrl sets its own timeouts from its seconds argument.
     */
    private static final int READ_TIMEOUT = 30000;
    private static final int CONNECTION_TIMEOUT = 30000;

    public static final String REQUEST_METHOD_GET = "GET";
    public static final String REQUEST_METHOD_POST = "POST";
    public final static String CONTENT_TYPE_OCTET_STREAM = "application/octet-stream";

    /**
     * Header name read by getRedirectedUrl to find the next hop of a redirect chain.
     */
    public static final String PARAM_LOCATION = "Location";

    /**
     * Band indexes returned by getRangeInd; they also index RANGE_GHZ_STR, so 0, 1 and 2 must stay
     * in step with that array's order.
     */
    private static final int RANGE_IND_UNKNOWN = 0;
    private static final int RANGE_IND_2_GHZ = 1;
    private static final int RANGE_IND_5_GHZ = 2;
    /**
     * Band bounds in MHz, inclusive at both ends; 2412 and 5170 are also the bases the channel
     * formulas count from.
     */
    private static final int RANGE_2_GHZ_MIN_FREQ  = 2412;
    private static final int RANGE_2_GHZ_MAX_FREQ  = 2484;
    private static final int RANGE_5_GHZ_MIN_FREQ  = 5170;
    private static final int RANGE_5_GHZ_MAX_FREQ  = 5825;
    /**
     * Passed to WifiManager.calculateSignalLevel so RSSI values map onto a 0..99 scale rather than
     * a few bars.
     */
    private static final int WIFI_SIGNAL_NUM_LEVELS = 100;

    /**
     * Used to strip the double quotes that WifiInfo.getSSID puts around a UTF-8 SSID, so it can be
     * compared with ScanResult.SSID, which has none.
     */
    private static final String QUOTE = "\"";

    private static final String NETWORK_IDEN = "IDEN";
    private static final String NETWORK_GPRS = "GPRS";
    private static final String NETWORK_EDGE = "EDGE";
    private static final String NETWORK_CDMA = "CDMA";
    private static final String NETWORK_EVDO_0 = "EVDO_0";
    private static final String NETWORK_EVDO_A = "EVDO_A";
    private static final String NETWORK_EVDO_B = "EVDO_B";
    private static final String NETWORK_EHRPD = "EHRPD";
    private static final String NETWORK_1xRTT = "1xRTT";
    private static final String NETWORK_UMTS = "UMTS";
    private static final String NETWORK_HSDPA = "HSDPA";
    private static final String NETWORK_HSUPA = "HSUPA";
    private static final String NETWORK_HSPA = "HSPA";
    private static final String NETWORK_HSPAP = "HSPAP";
    private static final String NETWORK_LTE = "LTE";
    private static final String NETWORK_WIFI = "WiFi";
    private static final String NETWORK_WIMAX = "WiMax";
    private static final String NETWORK_ETHERNET = "Ethernet";
    private static final String NETWORK_VPN = "VPN";
    private static final String NETWORK_2G = "2G";
    private static final String NETWORK_3G = "3G";
    private static final String NETWORK_4G = "4G";
    private static final String NETWORK_UNKNOWN = "Unknown";

    private static final String CELL_TYPE_GSM = "GSM";
    private static final String CELL_TYPE_LTE = "LTE";
    private static final String CELL_TYPE_CDMA = "CDMA";
    private static final String CELL_TYPE_WCDMA = "WCDMA";

    private static final String WLAN_NETWORK_INTERFACE_NAME = "wlan0";

    /**
     * Maps a TelephonyManager subtype to a generation label; callers supply their own default for
     * any subtype not listed here.
     */
    private static final SparseArray<String> NETWORK_TYPE = new SparseArray<String>() {{
        put(TelephonyManager.NETWORK_TYPE_GPRS, NETWORK_2G);
        put(TelephonyManager.NETWORK_TYPE_EDGE, NETWORK_2G);
        put(TelephonyManager.NETWORK_TYPE_CDMA, NETWORK_2G);
        put(TelephonyManager.NETWORK_TYPE_1xRTT, NETWORK_2G);
        put(TelephonyManager.NETWORK_TYPE_IDEN, NETWORK_2G);

        put(TelephonyManager.NETWORK_TYPE_UMTS, NETWORK_3G);
        put(TelephonyManager.NETWORK_TYPE_EVDO_0, NETWORK_3G);
        put(TelephonyManager.NETWORK_TYPE_EVDO_A, NETWORK_3G);
        put(TelephonyManager.NETWORK_TYPE_HSDPA, NETWORK_3G);
        put(TelephonyManager.NETWORK_TYPE_HSUPA, NETWORK_3G);
        put(TelephonyManager.NETWORK_TYPE_HSPA, NETWORK_3G);
        put(TelephonyManager.NETWORK_TYPE_EVDO_B, NETWORK_3G);
        put(TelephonyManager.NETWORK_TYPE_EHRPD, NETWORK_3G);
        put(TelephonyManager.NETWORK_TYPE_HSPAP, NETWORK_3G);

        put(TelephonyManager.NETWORK_TYPE_LTE, NETWORK_4G);
    }};

    /**
     * Uses the same keys as NETWORK_TYPE but gives the specific technology, shown inside the
     * brackets of a mobile description; a missing key yields null, which writeNetworkInfoToString
     * replaces with the raw type and subtype numbers.
     */
    private static final SparseArray<String> NETWORK_NAME = new SparseArray<String>() {{
        put(TelephonyManager.NETWORK_TYPE_IDEN, NETWORK_IDEN);
        put(TelephonyManager.NETWORK_TYPE_GPRS, NETWORK_GPRS);
        put(TelephonyManager.NETWORK_TYPE_EDGE, NETWORK_EDGE);
        put(TelephonyManager.NETWORK_TYPE_CDMA, NETWORK_CDMA);
        put(TelephonyManager.NETWORK_TYPE_EVDO_0, NETWORK_EVDO_0);
        put(TelephonyManager.NETWORK_TYPE_EVDO_A, NETWORK_EVDO_A);
        put(TelephonyManager.NETWORK_TYPE_1xRTT, NETWORK_1xRTT);
        put(TelephonyManager.NETWORK_TYPE_UMTS, NETWORK_UMTS);
        put(TelephonyManager.NETWORK_TYPE_HSDPA, NETWORK_HSDPA);
        put(TelephonyManager.NETWORK_TYPE_HSUPA, NETWORK_HSUPA);
        put(TelephonyManager.NETWORK_TYPE_HSPA, NETWORK_HSPA);
        put(TelephonyManager.NETWORK_TYPE_EVDO_B, NETWORK_EVDO_B);
        put(TelephonyManager.NETWORK_TYPE_EHRPD, NETWORK_EHRPD);
        put(TelephonyManager.NETWORK_TYPE_HSPAP, NETWORK_HSPAP);
        put(TelephonyManager.NETWORK_TYPE_LTE, NETWORK_LTE);
    }};

    /**
     * Connection types that isWifiConnection treats as Wi-Fi-like; TYPE_MOBILE is stored as false,
     * which matches the false default used for any unlisted type such as VPN. Ethernet is added
     * only from API 13, the HONEYCOMB_MR2 level.
     */
    private static final SparseBooleanArray NETWORK_INFO = new SparseBooleanArray() {{
        put(ConnectivityManager.TYPE_WIFI, true);
        put(ConnectivityManager.TYPE_WIMAX, true);
        put(ConnectivityManager.TYPE_MOBILE, false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            put(ConnectivityManager.TYPE_ETHERNET, true);
        }
    }};

    /**
     * Indexed by band index, so ranges.get(ch) returning its default of 0 prints "unknown".
     */
    private static final String[] RANGE_GHZ_STR = {"unknown", "2GHz", "5GHz"};

    /**
     * Filled on first use by getConnectivityManager and then reused for every later call, whatever
     * Context is passed; volatile makes the stored reference visible across threads, though two
     * threads may both perform the first lookup.
     */
    private static volatile ConnectivityManager sConnectivityManager;

    @Deprecated
    public static String getNetworkTypeNameDeprecated(Context context) {
        // Wi-Fi, WiMAX and Ethernet (from API 13) all answer "WiFi" here, because isWifiConnection
        // checks the NETWORK_INFO table rather than TYPE_WIFI alone.
        if (isWifiConnection(context)) {
            return NETWORK_WIFI;
        }
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return NETWORK_UNKNOWN;
        }
        final int type;
        try {
            // A SecurityException from the telephony lookup is reported as "Unknown", the same as
            // a subtype missing from NETWORK_TYPE; for example, NETWORK_TYPE_HSPA gives "3G".
            type = tm.getNetworkType();
        } catch (SecurityException se) {
            return NETWORK_UNKNOWN;
        }
        final String name = NETWORK_TYPE.get(type, NETWORK_UNKNOWN);

        return name;
    }

    public static String getActiveNetworkDescription(Context context) {
        StringBuilder result = new StringBuilder();
        try {
            NetworkInfo activeNetwork = getConnectivityManager(context).getActiveNetworkInfo();
            if (activeNetwork != null) {
                // The state suffix carries only the state name, so an active LTE mobile network
                // prints "4G [LTE] (CONNECTED)".
                writeNetworkInfoToString(result, activeNetwork, " (" + activeNetwork.getState().toString() + ')');
            }
            else {
                // Null is returned both when nothing is active and when the lookup is refused, so
                // callers cannot tell these two cases apart.
                return null;
            }
        }
        catch (SecurityException se) {
            return null;
        }

        return result.toString();
    }

    private static ConnectivityManager getConnectivityManager(Context context) {
        // The cache is never cleared, so a null from getSystemService is retried on the next call,
        // while a non-null manager stays in the static field for the life of the process.
        if (sConnectivityManager == null) {
            sConnectivityManager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
        return sConnectivityManager;
    }

    public static String getAvailableNetworkDescriptions(Context context) {
        // The labelled block lets the SecurityException path break out to the final return of an
        // empty string, while the normal path returns from inside the block.
        describe: {
            NetworkInfo[] allNetworks;
            try {
                allNetworks = getConnectivityManager(context).getAllNetworkInfo();
            }
            catch (SecurityException se) {
                break describe;
            }
            StringBuilder result = new StringBuilder();
            if (allNetworks != null) {
                for(NetworkInfo ni : allNetworks) {
                    // Unlike getActiveNetworkDescription, the suffix here also includes the extra
                    // info when present, e.g. " (CONNECTED, internet)"; every entry, including the
                    // last, is followed by "; ".
                    final String state = " (" + ni.getState() + (ni.getExtraInfo() != null ? ", " + ni.getExtraInfo() : "") + ')';
                    writeNetworkInfoToString(result, ni, state);
                    result.append("; ");
                }
            }
            return result.toString();
        }

        return "";
    }

    /**
     * Appends one network in the form "base [specific] (state)"; the caller supplies the state
     * text already wrapped in parentheses.
     */
    private static void writeNetworkInfoToString(StringBuilder result, NetworkInfo ni, String state) {
        final int type = ni.getType();
        final int subType = ni.getSubtype();
        switch (type) {
            case ConnectivityManager.TYPE_MOBILE:
                // The base name falls back to the platform type name when the subtype is absent
                // from NETWORK_TYPE, and the brackets then show the numbers instead; for example,
                // type 0 with subtype 0 gives "<type name> [0, 0]".
                result.append(NETWORK_TYPE.get(subType, ni.getTypeName())); //base name
                result.append(" [");
                final String specName = NETWORK_NAME.get(subType);
                if (specName != null) {
                    result.append(specName);
                } else {
                    result.append(type); result.append(", "); result.append(subType);
                }
                result.append(']');
                result.append(state);
                break;
            case ConnectivityManager.TYPE_WIFI:
                result.append(NETWORK_WIFI);
                result.append(state);
                break;
            case ConnectivityManager.TYPE_WIMAX:
                // WiMAX is always described as 4G with WiMax in brackets, mirroring the mobile
                // layout.
                result.append(NETWORK_4G); //base name
                result.append(" [");
                result.append(NETWORK_WIMAX); //specific name
                result.append(']');
                result.append(state);
                break;
            case ConnectivityManager.TYPE_VPN:
                result.append(NETWORK_VPN);
                result.append(state);
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                result.append(NETWORK_ETHERNET);
                result.append(state);
                break;
            // Any type not handled above prints its platform name followed by the raw type and
            // subtype numbers.
            default:
                result.append(ni.getTypeName());
                result.append(" [");
                result.append(type); result.append(", "); result.append(subType);
                result.append(']');
                result.append(state);
                break;
        }
    }

    /**
     * True when the active network type is marked true in NETWORK_INFO: Wi-Fi, WiMAX, and Ethernet on
     * API 13 and above. Returns false with no active network or on SecurityException.
     */
    public static boolean isWifiConnection(Context context) {
        NetworkInfo activeNetworkInfo;
        try {
            activeNetworkInfo = getConnectivityManager(context).getActiveNetworkInfo();
        } catch (SecurityException se) {
            return false;
        }
        if (activeNetworkInfo != null) {
            return NETWORK_INFO.get(activeNetworkInfo.getType(), false);
        }
        return false;
    }

    /**
     * Follows a redirect chain by hand, one Location header at a time, and returns the last URL
     * that had no further Location. For example, if A answers with Location B and B has none, B is
     * returned. Empty input throws IllegalArgumentException, and a Location that new URL cannot
     * parse throws MalformedURLException to the caller.
     */
    public static String getRedirectedUrl(String url) throws IOException {
        if (TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException();
        }
        HttpURLConnection urlconnection;
        String location = url;
        while (true) {
            URL uri = new URL(location);
            urlconnection = (HttpURLConnection) uri.openConnection();
            // Automatic following is switched off so that each hop's own Location header stays
            // visible; getHeaderField then performs the request implicitly.
            urlconnection.setInstanceFollowRedirects(false);
            String newLocation = urlconnection.getHeaderField(PARAM_LOCATION);
            // Stops on a missing header, or on a header that points back at the same URL, which
            // would otherwise loop on one address.
            if (TextUtils.isEmpty(newLocation) || location.equals(newLocation)) {
                break;
            }
            location = newLocation;
        }
        return location;
    }

    /**
     * Marker supertype for the callback interfaces below; it declares nothing itself.
     */
    public interface Handler {}

    /**
     * Called only after a 200 response and given the live connection; the connection is
     * disconnected as soon as this returns, so all reading must finish inside the call.
     */
    public interface ConnectionHandler<T> extends Handler {
        T handleConnection(HttpURLConnection connection) throws IOException;
    }

    /**
     * Called only after a 200 response and only when no ConnectionHandler was given; the buffered
     * stream is closed after this returns.
     */
    public interface InputHandler<T> extends Handler {
        T handleInput(InputStream is) throws IOException;
    }

    /**
     * Supplies the request body; the returned bytes are written and flushed before the response
     * code is read.
     */
    public interface OutputHandler extends Handler {
        byte [] getOutputBytes(OutputStream os) throws IOException;
    }

    /**
     * handleResponseCode receives any code other than 200, and handleException receives a caught
     * IOException or SecurityException; at most one of the two runs per request.
     */
    public interface ResponseHandler extends Handler {
        void handleResponseCode(int responseCode);
        void handleException(Exception e);
    }

    /**
     * Core of every overload. It returns null without opening anything when the URL is empty, when
     * all four handlers are null, or when the URL is malformed. Otherwise the result is whatever
     * the ConnectionHandler or InputHandler returns for a 200 response, and null in every other
     * case.
     */
    private static <T> T handleConnection(String url, String requestMethod, String contentType,
                                          OutputHandler outputHandler,
                                          ConnectionHandler<T> connectionHandler,
                                          InputHandler<T> inputHandler,
                                          ResponseHandler responseHandler) {
        if (TextUtils.isEmpty(url) ||
                (connectionHandler == null &&
                        outputHandler == null &&
                        inputHandler == null &&
                        responseHandler == null)) {
            return null;
        }
        final URL uri;
        try {
            uri = new URL(url);
        } catch (MalformedURLException e) {
            return null;
        }
        HttpURLConnection connection = null;
        Exception exception = null;
        OutputStream out = null;
        InputStream in = null;
        try {
            connection = (HttpURLConnection) uri.openConnection();
            // Output is enabled only when there is a body to send, and input only when a
            // ConnectionHandler or an InputHandler may read the stream.
            connection.setDoOutput(outputHandler != null);
            connection.setDoInput(connectionHandler != null || inputHandler != null);
            connection.setConnectTimeout(CONNECTION_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // An empty method leaves the connection's default, which for HttpURLConnection is GET.
            if (!TextUtils.isEmpty(requestMethod)) {
                connection.setRequestMethod(requestMethod);
            }
            if (!TextUtils.isEmpty(contentType)) {
                connection.setRequestProperty("Content-type", contentType);
            }
            if (outputHandler != null) {
                // The body is produced before the output stream is opened and is written through
                // IoUtils.writeBytes; flush pushes the buffered bytes to the connection before
                // getResponseCode completes the request.
                final byte[] bytes = outputHandler.getOutputBytes(null);
                out = new BufferedOutputStream(connection.getOutputStream());
                IoUtils.writeBytes(bytes, out, false);
                out.flush();
            }
            // Only 200 counts as success, so a 204 or 304 goes to handleResponseCode and yields
            // null.
            final int responseCode = connection.getResponseCode();
            if (responseCode != HttpURLConnection.HTTP_OK) {
                Log.e("ivi_network", "server answer not ok, code=" + responseCode + " , url=" + url);
                if (responseHandler != null) {
                    responseHandler.handleResponseCode(responseCode);
                }
                return null;
            }
            // A ConnectionHandler takes precedence; if both handlers were passed, the InputHandler
            // would never be called, although every public overload passes at least one of them as
            // null.
            if (connectionHandler != null) {
                return connectionHandler.handleConnection(connection);
            }
            if (inputHandler != null) {
                in = new BufferedInputStream(connection.getInputStream());
                return inputHandler.handleInput(in);
            }
            return null;
        } catch (IOException e) {
            exception = e;
        } catch (SecurityException se) {
            exception = se;
        } finally {
            // Streams are closed before disconnect, and close failures are ignored so they cannot
            // replace the result or the caught exception. This block also runs on the return paths
            // above, after the handler's value has been computed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {}
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {}
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Reached only after one of the two catches, so exception is never null here.
        if (responseHandler != null) {
            responseHandler.handleException(exception);
        }

        return null;
    }

    /**
     * Fixes the InputHandler to null, so only a ConnectionHandler can read the response.
     */
    public static <T> T handleConnection(String url, String requestMethod, String contentType,
                                         OutputHandler outputHandler,
                                         ConnectionHandler<T> connectionHandler,
                                         ResponseHandler responseHandler) {
        return handleConnection(url, requestMethod, contentType, outputHandler, connectionHandler,null, responseHandler);
    }

    /**
     * Fixes the ConnectionHandler to null, so the response body goes to the InputHandler.
     */
    public static <T> T handleConnection(String url, String requestMethod, String contentType,
                                         OutputHandler outputHandler,
                                         InputHandler<T> inputHandler,
                                         ResponseHandler responseHandler) {
        return handleConnection(url, requestMethod, contentType, outputHandler, null, inputHandler, responseHandler);
    }

    /**
     * GET with no content type; a body from outputHandler, if given, is still sent.
     */
    public static <T> T handleConnection(String url,
                                         OutputHandler outputHandler,
                                         ConnectionHandler<T> connectionHandler,
                                         ResponseHandler responseHandler) {
        return handleConnection(url, REQUEST_METHOD_GET, null, outputHandler, connectionHandler, responseHandler);
    }

    public static <T> T handleConnection(String url,
                                         OutputHandler outputHandler,
                                         InputHandler<T> inputHandler,
                                         ResponseHandler responseHandler) {
        return handleConnection(url, REQUEST_METHOD_GET, null, outputHandler, inputHandler, responseHandler);
    }

    /**
     * POST with only a body: no handler reads the response and no ResponseHandler is given, so
     * every path returns null and the call is useful only for sending.
     */
    public static <T> T handleConnection(String url, OutputHandler outputHandler) {
        return handleConnection(url, REQUEST_METHOD_POST, null, outputHandler, null, null, null);
    }

    /**
     * Plain GET whose 200 connection goes to connectionHandler; failures are not reported
     * anywhere.
     */
    public static <T> T handleConnection(String url, ConnectionHandler<T> connectionHandler) {
        return handleConnection(url, null, connectionHandler, null);
    }

    public static <T> T handleConnection(String url, InputHandler<T> inputHandler) {
        return handleConnection(url, null, inputHandler, null);
    }


    /**
     * The cast selects the ConnectionHandler overload out of the two four-argument ones, since a
     * bare null would be ambiguous. With no reading handler, input is disabled and the call only
     * reports a non-200 code or an exception to responseHandler.
     */
    public static void handleConnection(String url, ResponseHandler responseHandler) {
        handleConnection(url, null, (ConnectionHandler)null, responseHandler);
    }

    /**
     * Makes one request with 10-second timeouts and no redirect following; -1 means the request
     * failed.
     */
    public static int getUrlResponseCode(String url) {
        return resolveUrl(url, false, 10).first;
    }

    /**
     * Returns the response code paired with the URL that produced it. When followRedirect is set
     * and the answer is 301 or 302, the method recurses on the Location target and returns that
     * result; other codes, such as 307, are returned as they are. Any exception, including a
     * malformed URL, gives -1 paired with the given url.
     */
    public static Pair<Integer, String> resolveUrl(String url, boolean followRedirect, int timeoutInSeconds) {
        int responseCode = -1;
        try {
            URL uri = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) uri.openConnection();
            // Converts seconds to milliseconds for both timeouts, so 10 becomes 10000.
            int timeout = timeoutInSeconds * 1000;
            urlConnection.setConnectTimeout(timeout);
            urlConnection.setReadTimeout(timeout);
            urlConnection.connect();
            responseCode = urlConnection.getResponseCode();

            if (followRedirect && (responseCode == HttpURLConnection.HTTP_MOVED_TEMP || responseCode == HttpURLConnection.HTTP_MOVED_PERM)) {
                final String location = urlConnection.getHeaderField("Location");
                urlConnection.disconnect();
                // Skips recursion when the Location is the same URL, avoiding an endless
                // self-redirect.
                if (!TextUtils.equals(location, url)) {
                    final Pair<Integer, String> locationCode = resolveUrl(location, true, timeoutInSeconds);
                    // A null Location makes the inner call fail with null as its URL, so this
                    // check falls back to the outer code and url, giving for example (302, url).
                    if (!TextUtils.isEmpty(locationCode.second))
                        return locationCode;
                }
            }
        } catch (Exception e) {
            responseCode = -1;
        }
        return new Pair<>(responseCode, url);
    }


    /**
     * Result holder for getWiFiBroadcastInfo: two ready-made report lines plus the enterprise
     * flag.
     */
    public static class WifiBroadcastInfo {
        public final boolean IsEnterprise; //enterprise (have the same SSID, but different BSSID and channels)
        public final String CurrentWifiInfo;
        public final String BroadcastWifiInfo;

        public WifiBroadcastInfo(boolean isEnterprise, String currentWifiInfo, String broadcastWifiInfo) {
            IsEnterprise = isEnterprise;
            CurrentWifiInfo = currentWifiInfo;
            BroadcastWifiInfo = broadcastWifiInfo;
        }
    }

    /**
     * Builds one report line for the current Wi-Fi link and another for all scanned access points
     * grouped by channel. Returns null when the manager refuses access, when Wi-Fi is off, or when
     * there is no connection info.
     */
    @Nullable
    public static WifiBroadcastInfo getWiFiBroadcastInfo(Context context) {
        final WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        boolean wifiEnabled;
        try {
            wifiEnabled = wifiMgr.isWifiEnabled();
        } catch (SecurityException se) {
            return null;
        }
        if (!wifiEnabled) {
            return null;
        }
        WifiInfo wifiInfo;
        try {
            wifiInfo = wifiMgr.getConnectionInfo();
        } catch (SecurityException se) {
            return null;
        }
        if (wifiInfo == null) {
            return null;
        }

        List<ScanResult> scanResults;
        try {
            scanResults = wifiMgr.getScanResults();
        } catch (SecurityException se) {
            return null;
        }

        // Three tables keyed by channel number, holding the band index, the count of scan results,
        // and the best signal level on the 0..99 scale.
        final SparseIntArray ranges = new SparseIntArray();
        final SparseIntArray channels = new SparseIntArray();
        final SparseIntArray signals = new SparseIntArray();
        // These stay at -1 and unknown below API 21, where WifiInfo has no getFrequency; the scan
        // loop may then fill in the channel.
        int curFrequency = -1, curRangeInd = RANGE_IND_UNKNOWN, curChannel = -1;
        String wifiSSID = null;
        String wifiBSSID = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            curFrequency = wifiInfo.getFrequency();
            curRangeInd = getRangeInd(curFrequency);
            curChannel = getWifiChannel(curFrequency, curRangeInd);
        }

        if (scanResults != null && !scanResults.isEmpty()) {
            wifiBSSID = wifiInfo.getBSSID();
            wifiSSID = wifiInfo.getSSID();
            // Strips surrounding quotes, so "Home" in quotes becomes Home. The length check keeps
            // a lone quote character, which both starts and ends with a quote, from reaching
            // substring(1, 0).
            if (!TextUtils.isEmpty(wifiSSID) && wifiSSID.startsWith(QUOTE) && wifiSSID.endsWith(QUOTE)) {
                final int strLen = wifiSSID.length();
                if (strLen > 1) {
                    wifiSSID = wifiSSID.substring(1, strLen - 1);
                }
            }
        }
        int networksWithCurSSIDCount = 0;
        if (scanResults != null) {
            for (ScanResult sr : scanResults) {
                // Results outside both bands get channel -1 and band 0, so they are pooled under
                // one key that prints as unknown:-1.
                final int rangeInd = getRangeInd(sr.frequency);
                final int channel = getWifiChannel(sr.frequency, rangeInd);
                Assert.assertTrue(rangeInd >= 0);
                ranges.put(channel, rangeInd);
                final int signalLevel = WifiManager.calculateSignalLevel(sr.level, WIFI_SIGNAL_NUM_LEVELS);
                final int curSignal = signals.get(channel);
                // Keeps the strongest level per channel: levels 40, 70 and then 55 on channel 6
                // leave 70. Because get returns 0 for a missing key, the curSignal == 0 test
                // treats an absent channel and a stored 0 alike.
                if (signalLevel > curSignal || curSignal == 0) {
                    signals.put(channel, signalLevel);
                }
                // Counts results per channel; get defaults to 0, so the first result stores 1.
                channels.put(channel, channels.get(channel) + 1);

                // Every result with the connected SSID is counted, across both bands, so two
                // access points broadcasting one SSID make the count 2 and IsEnterprise true.
                if (TextUtils.equals(sr.SSID, wifiSSID)) {
                    networksWithCurSSIDCount++;
                    // the current channel is unknown yet: take it from the scan result of the connected access point
                    if (curChannel == -1 && TextUtils.equals(sr.BSSID, wifiBSSID)) {
                        curRangeInd = rangeInd;
                        curChannel = channel;
                    }
                }
            }
        }

        // Channels come out in ascending key order, since SparseIntArray keeps its keys sorted;
        // channel 6 with three results and a best level of 70 prints " 2GHz:6:3:70,".
        final int channelsCount = channels.size();
        final StringBuilder broadcastInfo = new StringBuilder("Broadcast (range:channel:count:max signal):");
        if (channelsCount == 0) broadcastInfo.append(" unavailable");
        else {
            for (int i = 0; i < channelsCount; i++) {
                final int ch = channels.keyAt(i);
                broadcastInfo.append(" ").append(RANGE_GHZ_STR[ranges.get(ch)]).append(':').append(ch).append(':').
                        append(channels.get(ch)).append(':').append(signals.get(ch)).append(',');
            }
        }
        // The current line pairs the band and channel found above with the connection's own RSSI
        // on the same 0..99 scale, e.g. "Current (range:channel:signal): 5GHz:36:80".
        final StringBuilder curWifiInfo = new StringBuilder("Current (range:channel:signal): ").append(RANGE_GHZ_STR[curRangeInd]).
            append(':').append(curChannel).append(':').append(WifiManager.calculateSignalLevel(wifiInfo.getRssi(), WIFI_SIGNAL_NUM_LEVELS));
        return new WifiBroadcastInfo(networksWithCurSSIDCount > 1, curWifiInfo.toString(), broadcastInfo.toString());
    }

    /**
     * Convenience form that classifies the band first; getWifiChannel(2437) finds band 1 and
     * returns channel 6.
     */
    public static int getWifiChannel(int frequency) {
        return getWifiChannel(frequency, getRangeInd(frequency));
    }

    /**
     * Counts 5 MHz steps from the band's lowest frequency: 2437 gives (2437 - 2412) / 5 + 1 = 6,
     * and 5180 gives (5180 - 5170) / 5 + 34 = 36. Integer division drops remainders, so 2440 also
     * maps to 6. An unknown band, or an index outside 0..2, gives -1.
     */
    public static int getWifiChannel(int frequency, int rangeInd) {
        switch (rangeInd) {
            case RANGE_IND_UNKNOWN:
                return -1;
            case RANGE_IND_2_GHZ:
                return (frequency - RANGE_2_GHZ_MIN_FREQ) / 5 + 1;
            case RANGE_IND_5_GHZ:
                return (frequency - RANGE_5_GHZ_MIN_FREQ) / 5 + 34;
            default:
                return -1;
        }
    }

    /**
     * Returns -1 when there is no active network or it is neither connected nor connecting;
     * otherwise returns a ConnectivityManager TYPE_ value such as TYPE_WIFI.
     */
    public static int getNetworkType(Context context) {
        final NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnectedOrConnecting() ? networkInfo.getType() : -1;
    }

    /**
     * Applies the same test as getNetworkType but returns the platform's type name, or null.
     */
    public static String getNetworkTypeName(Context context) {
        final NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnectedOrConnecting() ? networkInfo.getTypeName() : null;
    }

    /**
     * A null context gives null before any lookup. The lookup runs through
     * ThreadUtils.tryRunWithDeadline; inside it, a refused lookup prints its stack trace and
     * yields null.
     */
    public static NetworkInfo getActiveNetworkInfo(Context context) {
        if (context == null) return null;
        return ThreadUtils.tryRunWithDeadline(() -> {
            NetworkInfo connMgr = null;
            try {
                connMgr = NetworkUtils.getConnectivityManager(context).getActiveNetworkInfo();
            } catch (SecurityException se) {
                se.printStackTrace();
            }
            return connMgr;
        });
    }

    /**
     * Counts only Wi-Fi and WiMAX that are the active network and are connected or connecting;
     * Ethernet is not counted here, although isWifiConnection accepts it.
     */
    public static boolean isWidebandConnected(Context context) {
        final int type = getNetworkType(context);
        return type == ConnectivityManager.TYPE_WIFI || type == ConnectivityManager.TYPE_WIMAX;
    }

    /**
     * Queries each type directly, so a connected Wi-Fi that is not the active network still
     * counts; unlike isWidebandConnected, only the fully connected state counts.
     */
    public static boolean isWidebandAvailable(Context context) {
        final ConnectivityManager connMgr = getConnectivityManager(context);
        final NetworkInfo netWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        final NetworkInfo netWiMax = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIMAX);
        return netWifi != null && netWifi.isConnected() || netWiMax != null && netWiMax.isConnected();
    }

    /**
     * True for any active NetworkInfo, even one that is still connecting; isNetworkConnected is
     * the stricter check.
     */
    public static boolean isNetworkAvailable(Context context) {
        return getActiveNetworkInfo(context) != null;
    }

    public static boolean isNetworkConnected(Context context) {
        final NetworkInfo networkInfo = getActiveNetworkInfo(context);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * "UNKNOWN" covers both a missing telephony service and a refused lookup; an empty operator
     * name is returned as it is.
     */
    public static String getOperatorName(final Context context) {
        final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return manager != null ? manager.getNetworkOperatorName() : "UNKNOWN";
        } catch (SecurityException se) {
            return "UNKNOWN";
        }
    }

    /**
     * Lists registered cells as " TYPE:dBm:level, " entries; the prefix says gsm, but CDMA, WCDMA
     * and LTE cells are listed too. Returns null below API 17, without a telephony service, on
     * SecurityException, or with no cell list; if there are cells but none is registered, only the
     * prefix is returned.
     */
    @Nullable
    public static String getGsmSignalInfo(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) return null;

        final TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager == null) return null;
        List<CellInfo> celllInfos;
        try {
            celllInfos = telephonyManager.getAllCellInfo();
        } catch (SecurityException se) {
            return null;
        }
        if (celllInfos == null || celllInfos.isEmpty()) {
            return null;
        }

        final StringBuilder result = new StringBuilder("Registered gsm cells: ");
        for (final CellInfo info : celllInfos) {
            if (!info.isRegistered()) continue;
            String cellType = null;
            CellSignalStrength cellSignalStrength = null;
            if (info instanceof CellInfoGsm) {
                final CellInfoGsm cellInfoGsm = (CellInfoGsm) info;
                cellSignalStrength = cellInfoGsm.getCellSignalStrength();
                cellType = CELL_TYPE_GSM;
            }
            else
            if (info instanceof CellInfoCdma) {
                final CellInfoCdma cellInfoCdma = (CellInfoCdma) info;
                cellSignalStrength = cellInfoCdma.getCellSignalStrength();
                cellType = CELL_TYPE_CDMA;
            }
            else
            if (info instanceof CellInfoWcdma) {
                // CellInfoWcdma.getCellSignalStrength exists only from API 18, so on API 17 a
                // WCDMA cell prints its type with no numbers and no trailing comma.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    final CellInfoWcdma cellInfoWcdma = (CellInfoWcdma) info;
                    cellSignalStrength = cellInfoWcdma.getCellSignalStrength();
                }
                cellType = CELL_TYPE_WCDMA;
            }
            else
            if (info instanceof CellInfoLte) {
                final CellInfoLte cellInfoLte = (CellInfoLte) info;
                cellSignalStrength = cellInfoLte.getCellSignalStrength();
                cellType = CELL_TYPE_LTE;
            }
            // Any other CellInfo subclass leaves cellType null and is skipped entirely.
            if (cellType != null) {
                result.append(' ').append(cellType);
                if (cellSignalStrength != null) {
                    // getDbm gives the strength in dBm and getLevel the platform's coarse 0..4
                    // level, so an LTE cell prints as LTE:<dBm>:<level>, followed by a comma.
                    result.append(':').append(cellSignalStrength.getDbm());
                    result.append(':').append(cellSignalStrength.getLevel());
                    result.append(", ");
                }
            }
        }

        return result.toString();
    }

    /**
     * Only a syntax check by the URL constructor, which needs a known protocol; nothing is
     * fetched, and a string without a scheme, such as host/path, gives false.
     */
    public static boolean isUrlValid(String urlString) {
        try {
            new URL(urlString);
            return true;
        } catch (MalformedURLException e){
            return false;
        }
    }

    /**
     * Check the state of the sim card.
     * We believe that
     * SIM_STATE_NOT_READY = IMEI = null
     * other cases = IMEI != null
     */
    public static boolean hasImei(@NonNull Context context) {
        Assert.assertNotNull("context == null : 4028818A55DA5CA40155DA5CA4700000", context);
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Every SIM state other than SIM_STATE_NOT_READY counts as true, including
        // SIM_STATE_ABSENT.
        return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_NOT_READY;
    }

    /**
     * Permission needed: android.permission.ACCESS_WIFI_STATE
     */
    @Nullable
    public static String getMacAddress(@NonNull Context context) {

        // Up to API 21 the MAC comes from WifiInfo; on later levels it is read from the hardware
        // address of the interface named wlan0.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            final WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            final WifiInfo wifiInfo = wifiMgr != null ? wifiMgr.getConnectionInfo() : null;

            return wifiInfo != null ? wifiInfo.getMacAddress() : null;
        } else {
            try {
                List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface ntwInterface : interfaces) {
                    // The name match ignores case, and the first matching interface decides the
                    // result, even when it has no hardware address.
                    if (ntwInterface != null && ntwInterface.getName().equalsIgnoreCase(WLAN_NETWORK_INTERFACE_NAME)){
                        final byte[] macBytes = ntwInterface.getHardwareAddress();
                        if (macBytes == null) {
                            return null;
                        }

                        StringBuilder macStr = new StringBuilder();
                        for (byte b : macBytes) {
                            if (macStr.length() != 0) {
                                macStr.append(":");
                            }

                            // Each byte becomes two uppercase hex digits, joined by colons; a
                            // negative byte is printed as unsigned, so -1 gives FF and the bytes
                            // {0x0A, -1} read 0A:FF.
                            macStr.append(String.format("%02X", b));
                        }

                        return macStr.toString();
                    }
                }
            } catch (Exception e) {
            }

            // Reached when no interface is named wlan0 or when listing the interfaces throws;
            // every such case returns null.
            return null;
        }
    }

    /**
     * Bounds are inclusive: 2412 and 2484 are 2 GHz, 5825 is 5 GHz, and anything between the
     * bands, such as 3000, is unknown.
     */
    public static int getRangeInd(int frequency) {
        if (frequency >= RANGE_2_GHZ_MIN_FREQ && frequency <= RANGE_2_GHZ_MAX_FREQ) return RANGE_IND_2_GHZ;
        if (frequency >= RANGE_5_GHZ_MIN_FREQ && frequency <= RANGE_5_GHZ_MAX_FREQ) return RANGE_IND_5_GHZ;
        return RANGE_IND_UNKNOWN;
    }

    /**
     * IOException that carries an HTTP status code in ResponseCode.
     */
    public static class HttpErrorException extends IOException {
        public final int ResponseCode;

        public HttpErrorException(int code) {
            super();
            ResponseCode = code;
        }

        public HttpErrorException(int code, String message) {
            super(message);
            ResponseCode = code;
        }

        @Override
        public String toString() {
            // Prefixes the code to the standard exception text, so code 404 with message "Not
            // Found" gives "HTTP response = 404, " followed by the class name, a colon and the
            // message; without a message, only the class name follows.
            return "HTTP response = " + ResponseCode + ", " + super.toString();
        }
    }
}
