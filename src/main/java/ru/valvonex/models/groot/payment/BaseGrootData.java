/*
 * Holds the common state of a tracking event: its name, an optional subsite id, its creation time
 * and many context values pushed in through the setters of the GrootData interface. toJson writes
 * the name, subsite_id and ivi_id, then hands the object to fillJson for the remaining keys.
 * Setters may run in any order after construction, but setIviId must run before toJson for a
 * positive ivi_id to be sent. The same object also reports the root state and the extra-data flag.
 */
package ru.valvonex.models.groot.payment;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.models.AppStartData;
import ru.valvonex.models.groot.GrootData;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.RootTools;

public abstract class BaseGrootData implements GrootData {
    private final String mEventName;
    /**
     * Kept as a string, or null when no usable subsite id was given; toJson sends subsite_id only
     * when this is non-empty.
     */
    private final String mSubsiteId;
    /**
     * Milliseconds since the epoch, taken once at construction and returned by getCreatedTime.
     */
    private final long mCreatedTime;

    /**
     * Stays 0 until setIviId runs; toJson still sends the value, but first prints a stack trace
     * when it is not positive.
     */
    private long mIviId;

    /**
     * Context values filled by the setters below; toJson in this class does not read them, and
     * they are protected so subclasses can.
     */
    protected int mCurrentMainPromoId;
    protected boolean mAuthorizedUser;
    protected String mAbTest;
    protected AppStartData mAppStartData;
    protected String mUid;
    protected String mDeviceId;
    protected String mGaid;
    protected int mNetworkType;
    protected String mAppsFlyerSource;
    protected String mAppsFlyerCampaign;
    protected JSONObject mAbTestsObject;
    protected String mTapStreamSessionId;
    protected String mBranchId;
    protected String mBlockId;
    protected String mEventBlockId;
    protected String mRegPage;
    protected String mDeliverId;
    protected int mDeliverTypeId;
    protected String mCollectionId;
    protected String mCurrentPage;
    protected String mOperatorName;
    protected boolean mIsPushEnabled;
    protected float mDeviceFontScale;
    protected boolean mUserHasSubcription;
    protected boolean mUserIsPersonalizable;
    protected boolean mUserIsBuyer;

    /* доступна покупка триал версии */
    protected boolean mIsTrialAvailable = false;

    /**
     * True until setNeedApplyExtraData(false) is called; read back through isNeedApplyExtraData.
     */
    private boolean mNeedApplyExtraData = true;

    public BaseGrootData(String eventName, int subsiteId) {
        // A null or empty event name fails the assertion; the event name is the one value toJson
        // always writes.
        Assert.assertFalse("TextUtils.isEmpty(eventName) : 4028818A542F5FA3015437B9B0A70009", TextUtils.isEmpty(eventName));

        mEventName = eventName;
        // Negative ids become null, so toJson omits subsite_id; e.g. -1 gives null, 0 gives "0"
        // and 42 gives "42".
        mSubsiteId = subsiteId < 0 ? null : Integer.toString(subsiteId);
        mCreatedTime = System.currentTimeMillis();
    }

    public BaseGrootData(String eventName, Map<String, Object> params) {
        Assert.assertFalse("TextUtils.isEmpty(eventName) : 4028818A542F5FA3015437B9B0A70009", TextUtils.isEmpty(eventName));

        mEventName = eventName;
        // The value must be an Integer for the cast, and params must be non-null because
        // containsKey is called on it; e.g. {subsite_id=3} gives "3", while a missing key, a null
        // value or -2 gives null.
        if (params.containsKey("subsite_id") && params.get("subsite_id") != null && (Integer) params.get("subsite_id") >= 0) {
            mSubsiteId = params.get("subsite_id").toString();
        } else {
            mSubsiteId = null;
        }
        mCreatedTime = System.currentTimeMillis();
    }

    @Override
    public final JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            Assert.assertNotNull(mEventName);
            json.put("name", mEventName);
            if(!TextUtils.isEmpty(mSubsiteId)) {
                json.put("subsite_id", mSubsiteId);
            }
            // A non-positive id is only logged with a stack trace; the event is still built and
            // sent with that id.
            if (mIviId <= 0) {
                new Error("IVI ID <= 0 : " + mIviId + " event: " + mEventName).printStackTrace();
            }
            // Values below -1337 are raised to -1337 and all others pass unchanged; e.g. 12 stays
            // 12, 0 stays 0 and -5000 becomes -1337.
            json.put("ivi_id", Math.max(mIviId, -1337));
            // Runs after the fixed keys, so a put of the same key in fillJson replaces the value
            // written above, as JSONObject.put does.
            fillJson(json);

        } catch (JSONException e) {
            // ничем не поможешь, метод не кидает ничего и не позволяет
        }

        return json;
    }

    @Override
    public void setUid(String uid) {
        mUid = uid;
    }

    @Override
    public void setDeviceId(String deviceId) {
        mDeviceId = deviceId;
    }

    @Override
    public void setGaid(String gaid) {
        mGaid = gaid;
    }

    @Override
    public void setIviId(final long iviId) {
        this.mIviId = iviId;
    }

    @Override
    public void setCurrentMainPromoId(int mCurrentMainPromoId) {
        this.mCurrentMainPromoId = mCurrentMainPromoId;
    }

    @Override
    public void setUserAuthorized(boolean isAuthorized) {
        this.mAuthorizedUser = isAuthorized;
    }

    @Override
    public void setAbTest(String abTest) {
        this.mAbTest = abTest;
    }

    @Override
    public void setAppStartData(AppStartData appStartData) {
        this.mAppStartData = appStartData;
    }

    @Override
    public void setAppsFlyerSource(String mediaSource) {
        this.mAppsFlyerSource = mediaSource;
    }

    @Override
    public void setAppsFlyerCampaign(String campaign) {
        this.mAppsFlyerCampaign = campaign;
    }

    @Override
    public void setAbTestObject(final JSONObject abTestObject) {
        this.mAbTestsObject = abTestObject;
    }

    @Override
    public void setOperatorName(final String operatorName) {
        this.mOperatorName = operatorName;
    }

    @Override
    public void setNetworkType(int networkType) {
        this.mNetworkType = networkType;
    }

    @Override
    public void setIsPushEnabled(boolean isPushEnabled) {
        this.mIsPushEnabled = isPushEnabled;
    }

    @Override
    public void setDeviceFontScale(float deviceFontScale) {
        this.mDeviceFontScale = deviceFontScale;
    }

    @Override
    public void setTapStreamSessionId(String streamSessionId) {
        this.mTapStreamSessionId = streamSessionId;
    }

    @Override
    public void setBranchId(String branchId) {
        this.mBranchId = branchId;
    }

    @Override
    public void setBlockId(String mBlockId) {
        // A null argument never replaces the stored block id, whether or not the assertion stops
        // execution.
        Assert.assertNotNull(mBlockId);
        if (mBlockId != null) {
            this.mBlockId = mBlockId;
        }
    }

    @Override
    public void setEventBlockId(String eventBlockId) {
        // As in setBlockId, a null never replaces the stored event block id.
        Assert.assertNotNull(eventBlockId);
        if (eventBlockId != null){
            this.mEventBlockId = eventBlockId;
        }
    }

    @Override
    public void setRefPage(String page) {
        this.mRegPage = page;
    }

    @Override
    public void setDeliverId(String id) {
        this.mDeliverId = id;
    }

    @Override
    public void setDeliverTypeId(int id) {
        this.mDeliverTypeId = id;
    }

    @Override
    public void setCollectionId(String id) {
        this.mCollectionId = id;
    }

    @Override
    public void setCurrentPage(String lastPageOpened) {
        this.mCurrentPage = lastPageOpened;
    }

    @Override
    public void setUserHasSubscription(boolean userHasSubcription) {
        this.mUserHasSubcription = userHasSubcription;
    }

    @Override
    public void setUserIsPersonalizeble(boolean userIsPersonalizable) {
        this.mUserIsPersonalizable = userIsPersonalizable;
    }

    @Override
    public void setUserIsBuyer(boolean isBuyer) {
        this.mUserIsBuyer = isBuyer;
    }

    @Override
    public void setIsTrialAvailable(boolean isTrialAvailable) {
        this.mIsTrialAvailable = isTrialAvailable;
    }

    @Override
    public String isRootDevice() {
        // Asks RootTools on each call and returns the string "1" or "0" rather than a boolean.
        return (RootTools.INSTANCE.isRooted()) ? "1" : "0";
    }

    @Override
    public boolean isNeedApplyExtraData() {
        // True by default, so extra data applies unless a caller turns it off.
        return mNeedApplyExtraData;
    }

    @Override
    public void setNeedApplyExtraData(boolean needApplyExtraData) {
        mNeedApplyExtraData = needApplyExtraData;
    }

    @Override
    public long getCreatedTime() {
        return mCreatedTime;
    }

    /**
     * Event name, identity hash and class name, e.g. "buy_click@12345 ru.valvonex...BuyClickGrootData",
     * for logs only.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append(mEventName);
        sb.append('@');
        sb.append(hashCode());
        sb.append(' ');
        sb.append(this.getClass().getName());
        return sb.toString();
    }

    @Override
    public String getEventName() {
        return mEventName;
    }
}
