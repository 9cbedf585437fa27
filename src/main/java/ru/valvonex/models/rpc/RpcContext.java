/*
 * Holds the session and request context sent with RPC calls and turns it into JSON. createJson
 * serializes the annotated fields through Jsoner, then adds app version, site, partner id, A/B
 * bucket and the repeat flag when present. It removes iviuid, contentid and serial video ids
 * before returning. Separate base, actual and cast values for app version and subsite id let
 * callers choose by whether cast is playing, with -1 marking a value as unset.
 */
package ru.valvonex.models.rpc;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.mapping.Jsoner;
import ru.valvonex.models.BaseValue;
import ru.valvonex.models.IAdvDatabase;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;

public class RpcContext extends BaseValue {
    private static final String PARAM_REPEAT = "repeat";
    private static final String PARAM_USER_AB_BUCKET = "user_ab_bucket";

    private static final String SESSION = "session";
    private static final String IVIUID = "iviuid";
    public static final String WATCHID = "watchid";
    public static final String CONTENTID = "contentid";
    protected static final String SERIAL_VIDEO_IDS = "serial_video_ids";

    public static final String APP_VERSION = "app_version";
    public static final String SITE = "site";
    private static final String PARTNER_ID = "partner_id";

    private static final String DEVICE = "device";
    private static final String UID = "uid";
    private static final int APP_VERSION_UNDEFINED = -1;
    private static final int SUBSITE_ID_UNDEFINED = -1;

    @Value(jsonKey = SESSION)
    public String session;

    @Value(jsonKey = IVIUID)
    public String iviuid;

    @Value(jsonKey = WATCHID)
    public String watchid;

    @Value(jsonKey = CONTENTID)
    public int contentid;

    @Value(jsonKey = SERIAL_VIDEO_IDS)
    public int[] serialVideoIds = ArrayUtils.EMPTY_INT_ARRAY;

    @Value(jsonKey = DEVICE)
    public String device;

    @Value(jsonKey = UID)
    public String uid;

    @Value
    public String urlPart = "";

    /**
     * appVersion по умолчанию, если actualAppVersion не задан.
     */
    @Value
    public int baseAppVersion = APP_VERSION_UNDEFINED;

    @Value
    public int actualAppVersion = APP_VERSION_UNDEFINED;

    /**
     * appVersion при играющем cast.
     */
    @Value
    public int castAppVersion = APP_VERSION_UNDEFINED;

    @Value
    public int actualSubsiteId = SUBSITE_ID_UNDEFINED;

    /**
     * subsite_id при играющем cast.
     */
    @Value
    public int castSubsiteId = SUBSITE_ID_UNDEFINED;

    @Value
    public VersionInfo versionInfo;


    /**
     * Converts an epoch-millisecond time into whole seconds elapsed until now, e.g. 90,500 ms ago
     * gives 90 because integer division truncates. For 0 or a negative time it writes nothing and
     * returns false.
     */
    protected static boolean putSeconds(JSONObject jsonData, String name, long lastTime) throws JSONException {
        if (lastTime > 0) {
            final long currentTime = System.currentTimeMillis();
            final long seconds = (currentTime - lastTime) / 1000;
            jsonData.put(name, seconds);
            return true;
        }
        return false;
    }

    /**
     * The short form never marks the request as a repeat.
     */
    public JSONObject createJson(IAdvDatabase advDb, String userAbBucket, int actualAppVersion, String site) throws JSONException {
        return createJson(advDb, userAbBucket, actualAppVersion, site, false);
    }

    @SuppressWarnings("boxing")
    public JSONObject createJson(IAdvDatabase advDb, String userAbBucket, int actualAppVersion, String site, boolean isRepeat) throws JSONException {
        final JSONObject jsonData = Jsoner.write(this, false);

        // The parameter is written, not the actualAppVersion field, so the caller decides which
        // version goes out, for example from getAppVersion.
        jsonData.put(APP_VERSION, actualAppVersion);
        // A null or empty site, partner id or bucket leaves its key out.
        if (!TextUtils.isEmpty(site)) {
            jsonData.put(SITE, site);
        }
        if (!TextUtils.isEmpty(GeneralConstants.PARTNER_ID)) {
            jsonData.put(PARTNER_ID, GeneralConstants.PARTNER_ID);
        }

        if (!TextUtils.isEmpty(userAbBucket)) {
            jsonData.put(PARAM_USER_AB_BUCKET, userAbBucket);
        }

        // The repeat key appears only when true; false is never sent.
        if (isRepeat) {
            jsonData.put(PARAM_REPEAT, isRepeat);
        }

        // These keys are removed after serialization, so they never go out from this method even
        // though their fields are annotated. A subclass that needs one must put it back after
        // calling here, as the ad context does with serial video ids.
        jsonData.remove(IVIUID);
        jsonData.remove(CONTENTID);
        jsonData.remove(SERIAL_VIDEO_IDS);
        return jsonData;
    }

    public int getAppVersion() {
        // Falls back to baseAppVersion only while actualAppVersion is -1. For example, actual -1
        // with base 120 gives 120, and actual 130 gives 130. If both are unset, the result is -1.
        return actualAppVersion == APP_VERSION_UNDEFINED ? baseAppVersion : actualAppVersion;
    }

    public int getAppVersion(boolean is_cast) {
        if (is_cast) {
            // The cast version has no fallback, so this returns -1 when it was never set.
            return castAppVersion;
        } else {
            return (actualAppVersion == APP_VERSION_UNDEFINED ? baseAppVersion : actualAppVersion);
        }
    }

    public int getSubsiteId(boolean is_cast) {
        // Neither subsite id falls back to another value; an unset one returns -1.
        return is_cast ? castSubsiteId : actualSubsiteId;
    }
}
