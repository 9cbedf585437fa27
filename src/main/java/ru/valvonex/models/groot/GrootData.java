/*
 * Contract for analytics events: each gives its name, a creation time and JSON output, and accepts
 * device, attribution, page and user-state context through setters.
 */
package ru.valvonex.models.groot;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.models.AppStartData;

public interface GrootData {
    CharSequence getEventName();
    JSONObject toJson();
    /**
     * Writes into a caller-supplied object and can throw JSONException. BaseGrootTrackData fills
     * uid, lib, ts, props and abTests here.
     */
    public void fillJson(JSONObject json) throws JSONException;

    void setOperatorName(String operatorName);

    void setNetworkType(int networkType);

    void setIsPushEnabled(boolean enabled);

    void setDeviceFontScale(float deviceFontScale);

    /**
     * Returns a String rather than a boolean; BaseGrootTrackData sends it as the isRoot prop.
     */
    String isRootDevice();

    void setIviId(long iviId);

    void setGaid(String gaid);

    void setDeviceId(String deviceId);

    void setAppsFlyerSource(String source);

    void setAppsFlyerCampaign(String campaign);

    void setAppStartData(AppStartData appStartData);

    void setBranchId(String branchId);

    void setTapStreamSessionId(String tapStreamSessionId);

    void setEventBlockId(String eventBlockId);

    void setBlockId(String blockId);

    void setRefPage(String refPage);

    void setDeliverId(String deliverId);

    void setDeliverTypeId(int deliverTypeId);

    void setCollectionId(String collectionId);

    void setCurrentPage(String currentPage);

    void setUserHasSubscription(boolean userHasSubcription);

    void setUserIsPersonalizeble(boolean isPersonalizeble);

    void setUserIsBuyer(boolean isBuyer);

    void setAbTest(String abTest);

    void setAbTestObject(JSONObject abTestsObject);

    void setUserAuthorized(boolean isAuthorizedUser);

    void setIsTrialAvailable(boolean isTrialAvailible);

    /**
     * Takes a String uid, while the event constructors take an int uid.
     */
    void setUid(String grootBafUid);

    long getCreatedTime();

    void setNeedApplyExtraData(boolean needApplyExtraData);

    boolean isNeedApplyExtraData();

    void setCurrentMainPromoId(int mCurrentMainPromoId);
}
