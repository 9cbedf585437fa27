/*
 * Assembles GET request URLs: build() takes the subclass's endpoint URL, then appends shared query
 * parameters (service id, client id, encoded device description, encoded network state) and after
 * them the subclass's own parameters. The client id is fixed once in the static initializer and
 * the device description is computed lazily once per process, while network state is read again on
 * every build. Parameters collect in a StringBuilder through the addParam overloads, which add a
 * separator only after the first entry.
 */
package ru.valvonex.player.vigo;

import android.content.Context;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.UUID;

import ru.valvonex.logging.L;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.DeviceUtils;
import ru.valvonex.utils.TelephonyUtils;

public abstract class BaseVigoRequestBuilder implements VigoRequestBuilder {

    protected static final String API_URL = "http://api.vigo.ru/uxzoom/1/";

    private static final String HASH_ALGORITHM = "MD5";

    private static final String PREF_VIGO_CLIENT_ID = "vigo_client_id";

    private static final String PARAM_SVCID = "svcid";
    private static final String PARAM_CID = "cid";
    private static final String PARAM_CLIENT = "client";

    private static final String PARAM_CLIENT_OS = "os";
    private static final String PARAM_CLIENT_MODEL = "model";
    private static final String PARAM_CLIENT_TYPE = "type";
    private static final String PARAM_CLIENT_SS = "ss";

    private static final String PARAM_NETWORK_TYPE = "type";
    private static final String PARAM_NETWORK_CELL_ID = "ce";
    private static final String PARAM_NETWORK_OPERATOR = "operator";
    private static final String PARAM_NETWORK_MOBILE_TYPE = "mobile_type";
    private static final String PARAM_NETWORK_RADIO_SIGNAL = "radio_signal";

    public enum DeviceType {
        SMARTPHONE("Smartphone"), TABLET("Tablet"), SMART_TV("SmartTV"), DESKTOP("Desktop");

        public final String Token;

        DeviceType(final String token) {
            Token = token;
        }
    }

    private static final String CLIENT_ID;

    static
    {
        String clientId;
        try {
            // If ANDROID_ID is null, hash returns null without throwing, so CLIENT_ID stays null
            // and addParam leaves cid out of every URL.
            clientId = hash(Settings.Secure.getString(EventBus.getInst().getApplicationContext().getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Exception ex) {
            L.e();
            // Reusing the saved value keeps the id stable across launches when this fallback path
            // runs again.
            clientId = PreferencesManager.getInst().get(PREF_VIGO_CLIENT_ID, (String) null);
            if (TextUtils.isEmpty(clientId)) {
                final UUID uuid = UUID.randomUUID();
                // 16 random bytes encoded URL-safe without padding give a 22-character id.
                clientId = Base64.encodeToString(ByteBuffer.allocate(16)
                        .putLong(uuid.getMostSignificantBits())
                        .putLong(uuid.getLeastSignificantBits())
                        .array(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
                PreferencesManager.getInst().put(PREF_VIGO_CLIENT_ID, clientId);
            }
        }
        CLIENT_ID = clientId;
    }

    /**
     * Hashes the UTF-8 bytes with MD5 and passes the digest through
     * AesAndBase64VigoParamsEncoder.base64; null input gives null rather than an exception.
     */
    protected static String hash(final String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
        if (text != null) {
            final MessageDigest messageDigest = MessageDigest.getInstance(HASH_ALGORITHM);
            messageDigest.update(text.getBytes("UTF-8"));

            return AesAndBase64VigoParamsEncoder.base64(messageDigest.digest());
        }
        return null;
    }

    private static final Object mClientParamsLock = new Object();

    private volatile static String mClientParams = null;

    /**
     * Produces for example "os=Android/28,model=<manufacturer>/<model>,type=Tablet,ss=3", where ss
     * is the screen size bucket taken through SCREENLAYOUT_SIZE_MASK (1 small, 2 normal, 3 large,
     * 4 xlarge, 0 undefined).
     */
    private static String buildClientParams() {
        return new StringBuilder()
                .append(PARAM_CLIENT_OS).append("=").append("Android").append("/").append(Build.VERSION.SDK_INT).append(",")
                .append(PARAM_CLIENT_MODEL).append("=").append(Build.MANUFACTURER).append("/").append(Build.MODEL).append(",")
                .append(PARAM_CLIENT_TYPE).append("=").append(DeviceUtils.isTablet(EventBus.getInst().getApplicationContext()) ? DeviceType.TABLET.Token : DeviceType.SMARTPHONE.Token).append(",")
                .append(PARAM_CLIENT_SS).append("=").append((EventBus.getInst().getApplicationContext()).getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                .toString();
    }

    /**
     * Built at most once per process with double-checked locking: the volatile field lets later
     * callers skip the lock, and the second check inside the lock stops two threads from both
     * building it. Device changes after the first call are not reflected.
     */
    protected static String getClientParams() {
        if (mClientParams == null) {
            synchronized (mClientParamsLock) {
                if (mClientParams == null) {
                    mClientParams = buildClientParams();
                }
            }
        }
        return mClientParams;
    }

    /**
     * Yields "" when there is no active network and no TelephonyManager; otherwise for example
     * "type=MOBILE/LTE,ce=...,operator=...,mobile_type=13", with the subtype joined to type by "/"
     * and one ce entry per cell id.
     */
    protected static String buildNetworkParams() {
        final StringBuilder networkParams = new StringBuilder();
        final Context appContext = EventBus.getInst().getApplicationContext();

        final ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if (networkInfo != null) {
            final String type = networkInfo.getTypeName();
            if (!TextUtils.isEmpty(type)) {
                addParam(networkParams, PARAM_NETWORK_TYPE, type, ",");
                final String subtype = networkInfo.getSubtypeName();
                if (!TextUtils.isEmpty(subtype)) {
                    networkParams.append("/");
                    networkParams.append(subtype);
                }
            }
        }

        final TelephonyManager telephonyManager = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            Collection<String> cellIds = null;
            try {
                // A missing permission drops only the ce entries; operator and mobile_type are
                // still considered.
                cellIds = TelephonyUtils.getCellIds(telephonyManager);
            } catch (SecurityException ex) {
                // cell ids are skipped when the permission is missing
            }

            if (cellIds != null) {
                for (String cellId : cellIds) {
                    addParam(networkParams, PARAM_NETWORK_CELL_ID, cellId, ",");
                }
            }
            final String operName = telephonyManager.getNetworkOperator();

            if (!TextUtils.isEmpty(operName)) {
                addParam(networkParams, PARAM_NETWORK_OPERATOR, operName, ",");
            }
            // The int network type boxes to a non-null value, so mobile_type is added whenever a
            // TelephonyManager exists, even when the type is unknown.
            addParam(networkParams, PARAM_NETWORK_MOBILE_TYPE, telephonyManager.getNetworkType(), ",");
        }
        return networkParams.toString();
    }

    /**
     * Writes value as a separator when the builder is non-empty, then writes name verbatim.
     * Callers pass an already encoded "name=value" fragment as name and "&" as value. A null name
     * adds nothing.
     */
    protected static void addParam(final StringBuilder sb, final String name, final String value) {
        Assert.assertNotNull(sb);
        Assert.assertFalse(TextUtils.isEmpty(value));

        if (name != null) {
            if (sb.length() > 0) {
                sb.append(value);
            }
            sb.append(name);
        }
    }

    /**
     * The separator goes only before entries after the first, and a null value skips the pair,
     * which is how optional parameters are left out; values are written through their toString.
     */
    protected static void addParam(final StringBuilder sb, final String name, final Object value, final String separator) {
        Assert.assertNotNull(sb);
        Assert.assertNotNull(name);
        Assert.assertFalse(TextUtils.isEmpty(separator));

        if (value != null) {
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(name).append("=").append(value);
        }
    }

    protected final VigoParamsEncoder mParamsEncoder;

    protected BaseVigoRequestBuilder(final VigoParamsEncoder paramsEncoder) {
        Assert.assertNotNull(paramsEncoder);

        mParamsEncoder = paramsEncoder;
    }

    /**
     * Shared parameters always appear in this order: svcid, cid, client, then the network group
     * exactly as the encoder returns it.
     */
    private void prepareCommonParams(final StringBuilder sb) throws Exception {
        addParam(sb, PARAM_SVCID, "YOUR_VIGO_SVCID", "&");
        addParam(sb, PARAM_CID, CLIENT_ID, "&");

        addParam(sb, PARAM_CLIENT, UrlEncodeVigoParamsEncoder.encode(getClientParams()), "&");
        addParam(sb, mParamsEncoder.encodeNetworkParams(buildNetworkParams()), "&");
    }

    @Override
    public final String build() throws Exception {
        final String requestUrl = getRequestUrl();
        Assert.assertNotNull(requestUrl);

        final StringBuilder sb = new StringBuilder();
        prepareCommonParams(sb);
        prepareCustomParams(sb);

        return sb.insert(0, "?").insert(0, requestUrl).toString();
    }

    protected abstract String getRequestUrl();

    /**
     * The builder already holds the common parameters, starting with the always-present svcid, so
     * every entry added here gets a leading "&".
     */
    protected abstract void prepareCustomParams(final StringBuilder sb) throws Exception;
}
