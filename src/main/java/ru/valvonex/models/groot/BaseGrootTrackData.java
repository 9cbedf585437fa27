/*
 * Base for tracking events that serialize to JSON. fillJson puts uid, lib and timestamp at the
 * root, plus a props object holding device, attribution and user-state fields and the event's own
 * parameters. Parameters collect in mPropsParams from the constructors, from subclass
 * putPropsParam calls and from the fillPropsParams hook. buildJsonProps calls that hook just
 * before copying the map, so these entries replace any fixed prop with the same key.
 */
package ru.valvonex.models.groot;

import android.os.Build;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ru.valvonex.models.AppStartData;
import ru.valvonex.models.groot.payment.BaseGrootData;

/**
 * Базовый (по версии groot track) класс для всех event'ов
 *
 * Положения:
 *  1. При добавлении нового поля в grut-event его необходимо поместить в {@link #mPropsParams}
 *
 */
public abstract class BaseGrootTrackData extends BaseGrootData {
	private static final String DEFAULT_LIB = "android";

	private final Map<String, Object> mPropsParams = new HashMap<String, Object>();

	private final String mLib;
	/**
	 * Captured at construction, so ts is the creation time, not the send time.
	 */
	private final long mTimestamp;

	protected BaseGrootTrackData(String name, int appVersion, int uid, String lib) {
		super(name, uid);
		// Lands in props as $app_version. The map-based constructor has it only if the caller's
		// map does.
		mPropsParams.put("$app_version", appVersion);
		mLib = lib;
		mTimestamp = System.currentTimeMillis();
	}

	protected BaseGrootTrackData(String name, Map<String, Object> params) {
		super(name, params);
		// Copies every caller entry, including root-level keys such as uid or ts, which
		// removeNotPropsParams later strips from props.
		mPropsParams.putAll(params);
		if (params.containsKey("lib")) {
			// A lib entry must be a String or this cast throws ClassCastException; a null value
			// leaves mLib null.
			mLib = (String) mPropsParams.get("lib");
		} else {
			mLib = DEFAULT_LIB;
		}
		mTimestamp = System.currentTimeMillis();
	}

	protected BaseGrootTrackData(String name, int appVersion, int uid) {
		this(name, appVersion, uid, DEFAULT_LIB);
	}

	protected void fillPropsParams() {
		// do nothing. just allows override
	}

	protected void putPropsParam(String name, Object param) {
		// Null values are skipped, so a null argument leaves any earlier value under that name in
		// place.
		if (param != null) {
			mPropsParams.put(name, param);
		}
	}

	/**
	 * Удаляет не-props параметры из {@link #mPropsParams}.
	 */
	private void removeNotPropsParams() {
		mPropsParams.remove("name");

		mPropsParams.remove("subsite_id");
		mPropsParams.remove("ivi_id");
		mPropsParams.remove("uid");
		mPropsParams.remove("lib");
		mPropsParams.remove("ts");
	}

	@Override
	public void fillJson(JSONObject root) throws JSONException {
		root.put("uid", mUid);
		root.put("lib", mLib);
		root.put("ts", mTimestamp);

		// Must run before buildJsonProps so root-only keys are not duplicated in props. Keys a
		// subclass adds in fillPropsParams come after this removal and are not stripped.
		removeNotPropsParams();
		root.put("props", buildJsonProps());

		if (mAbTestsObject != null) root.put("abTests", mAbTestsObject);
	}

	private JSONObject buildJsonProps() throws JSONException {
		final JSONObject dataObject = new JSONObject();
		dataObject.put("$os", "Android");
		dataObject.put("$os_version", android.os.Build.VERSION.RELEASE);
		dataObject.put("$manufacturer", android.os.Build.MANUFACTURER);
		dataObject.put("$brand", android.os.Build.MANUFACTURER);
		dataObject.put("$device_model", android.os.Build.MODEL);

		dataObject.put("$carrier", mOperatorName);
		dataObject.put("$radio", mNetworkType);

		dataObject.put("pushenabled", mIsPushEnabled ? 1 : 0);
		dataObject.put("cpu", android.os.Build.CPU_ABI);
		dataObject.put("zoom_level", mDeviceFontScale);
		dataObject.put("isRoot", isRootDevice());
		dataObject.put("gaid", mGaid);
		dataObject.put("device_id", mDeviceId);
		if (!TextUtils.isEmpty(mAppsFlyerSource)) {
			dataObject.put("af_source", mAppsFlyerSource);
		}

		if (!TextUtils.isEmpty(mAppsFlyerCampaign)) {
			dataObject.put("af_campaign", mAppsFlyerCampaign);
		}

		// UTM
		final AppStartData appStartData = mAppStartData;
		// mAppStartData is dereferenced without a null check, so it must be set before fillJson
		// runs.
		dataObject.put("$utm_campaign", appStartData.getUtmCampaign());
		dataObject.put("$utm_source", appStartData.getUtmSource());
		dataObject.put("$utm_term", appStartData.getUtmTerm());
		dataObject.put("$utm_medium", appStartData.getUtmMedium());
		dataObject.put("$utm_content", appStartData.getUtmContent());

		// g_*
		dataObject.put("$g_campaign", appStartData.getGCampaign());
		dataObject.put("$g_source", appStartData.getGSource());
		dataObject.put("$g_term", appStartData.getGTerm());
		dataObject.put("$g_medium", appStartData.getGMedium());
		dataObject.put("$g_content", appStartData.getGContent());

		dataObject.put("tsid", mTapStreamSessionId);
		dataObject.put("branch_id", mBranchId);

		// A non-null event block id wins even when empty. For example, with mEventBlockId "" and
		// mBlockId "top", blockId is "" and block_id is left out.
		String blockId = mEventBlockId == null ? mBlockId : mEventBlockId;
		if (!TextUtils.isEmpty(blockId)) dataObject.put("block_id", blockId);

		if (!TextUtils.isEmpty(mRegPage)) {
			dataObject.put("ref_page", mRegPage);
		}
		if (!TextUtils.isEmpty(mDeliverId)) {
			// delivery_type_id is written only alongside a non-empty delivery id.
			dataObject.put("delivery_id", mDeliverId);
			dataObject.put("delivery_type_id", mDeliverTypeId);
		}
		if (!TextUtils.isEmpty(mCollectionId)) {
			dataObject.put("collection_id", mCollectionId);
		}

		if (!TextUtils.isEmpty(mCurrentPage)) {
			dataObject.put("page", mCurrentPage);
		}

		dataObject.put("svod_active", mUserHasSubcription ? 1 : 0);
		dataObject.put("is_personalizable", mUserIsPersonalizable ? 1 : 0);
		dataObject.put("is_buyer", mUserIsBuyer ? 1 : 0);
		dataObject.put("is_trial_available", mIsTrialAvailable ? 1 : 0);
		dataObject.put("authorizeduser", mAuthorizedUser ? 1 : 0);
		dataObject.put("is_trial_available", mIsTrialAvailable ? 1 : 0);

		// Subclass props are gathered here, after the fixed fields, so the loop below lets them
		// override keys such as collection_id or page.
		fillPropsParams();
		for (final String key : mPropsParams.keySet()) {
			dataObject.put(key, mPropsParams.get(key));
		}

		return dataObject;
	}
}
