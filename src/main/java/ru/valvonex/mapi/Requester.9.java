package ru.valvonex.mapi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseIntArray;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ru.valvonex.constants.AndroidConstants;
import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.logging.L;
import ru.valvonex.logging.applog.AppLogger;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.value.ResponseData;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.AppLog;
import ru.valvonex.models.AppStartData;
import ru.valvonex.models.Property;
import ru.valvonex.models.billing.BillingPurchase;
import ru.valvonex.models.billing.CustomParams;
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.models.user.User;
import ru.valvonex.models.user.VerimatrixChallenge;
import ru.valvonex.models.user.VerimatrixToken;
import ru.valvonex.models.user.VerimatrixUser;
import ru.valvonex.tools.EventBus;
import ru.valvonex.tools.ICache;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.DateUtils;
import ru.valvonex.utils.DeviceUtils;
import ru.valvonex.utils.HexUtils;
import ru.valvonex.utils.NetworkUtils;
import ru.valvonex.utils.translator.TranslatorUtils;

public class Requester {
	private static final ExecutorService LOG_REQUESTS_POOL;

	public interface MapiErrorChecker {
		void check(ErrorObject errorObject, String url, RequestRetrier.ErrorListener listener);
	}

	public interface RequestsHandler {
		void beforeRequest();
		void afterRequest();
	}

	private static boolean requestPostObject(String url, RequestBuilder requestParam) throws IOException {
		L.d("Url: ", url, requestParam.build());

		final ResponseData responseData = requestPost(url, requestParam);

		L.d("Response: ", responseData);

		return isResponseResultOk(responseData, url, null);
	}

	private static boolean isResponseResultOk(final ResponseData responseData, final String url, final RequestRetrier.ErrorListener errorListener) throws IOException {
		boolean result = false;
		try {
			final Pair<String, ErrorObject> pair = JacksonJsoner.readResultObjectOrError(responseData, String.class, ErrorObject.class);
			if (pair.second != null) {
				checkErrors(pair.second, url, errorListener);
			}
			// Only the literal result "ok" counts as success; an error object is reported to the
			// checker but does not change the return value.
			if (pair.first != null && pair.first.equals("ok")) {
				result = true;
			}
		} catch (Throwable e) {
			Assert.fail(e);
		}
		return result;
	}

	@SuppressWarnings("SameParameterValue")
	private static BillingPurchase doPurchase(int profileId, CustomParams customParams, String accountType, String signature,
											  String signedData, String currencyCode, RequestRetrier.ErrorListener retrier, AppStartData appStartData, boolean parentalControl) throws IOException {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(profileId));
		putIfNotEmpty(builder, "ps_account", accountType);
		// cpa_id is sent only when the app was started with a referrer, and only if its value is
		// non-empty.
		if (appStartData.hasReferer()) {
			putIfNotEmpty(builder, "cpa_id", appStartData.getGTerm());
		}
		if (parentalControl) {
			// With parental control the purchase request asks the server to process it
			// synchronously.
			builder.putParam("sync", true);
		}
		putIfNotEmpty(builder, "partner_id", GeneralConstants.PARTNER_ID);
		putIfNotEmpty(builder, "ps_extra_android_inapp_signature", signature);
		putIfNotEmpty(builder, "ps_extra_android_inapp_signed_data", signedData);
		putIfNotEmpty(builder, "mobile_store_currency_code", currencyCode);
		builder.putParam("ps_extra_android_inapp_signed_key", "movie");
		if (customParams != null) {
			putIfNotEmpty(builder, "sign", customParams.getSign());
			// Only custom parameters whose keys start with an underscore are forwarded to the
			// server; all others are dropped.
			for (Map.Entry<String, String> param : customParams.Params.entrySet()) {
				String key = param.getKey();
				if (key.startsWith("_")) {
					builder.putParam(key, param.getValue());
				}
			}
		}
		return getResponseResultObject(requestPost("https://api.mediaservice.example/mobileapi/billing/v1/purchase", builder), BillingPurchase.class, retrier);
	}

	@SuppressWarnings("SameParameterValue")
	private static Observable<RequestResult<BillingPurchase>> doPurchaseRx(int profileId, CustomParams customParams, String accountType, String signature,
																		   String signedData, String currencyCode, AppStartData appStartData, boolean parentalControl, ICache cache) {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(profileId));
		putIfNotEmpty(builder, "ps_account", accountType);
		if (appStartData.hasReferer()) {
			putIfNotEmpty(builder, "cpa_id", appStartData.getGTerm());
		}
		if (parentalControl) {
			builder.putParam("sync", true);
		}
		putIfNotEmpty(builder, "partner_id", GeneralConstants.PARTNER_ID);
		putIfNotEmpty(builder, "ps_extra_android_inapp_signature", signature);
		putIfNotEmpty(builder, "ps_extra_android_inapp_signed_data", signedData);
		putIfNotEmpty(builder, "mobile_store_currency_code", currencyCode);
		builder.putParam("ps_extra_android_inapp_signed_key", "movie");
		if (customParams != null) {
			putIfNotEmpty(builder, "sign", customParams.getSign());
			for (Map.Entry<String, String> param : customParams.Params.entrySet()) {
				String key = param.getKey();
				if (key.startsWith("_")) {
					builder.putParam(key, param.getValue());
				}
			}
		}
		return getWithRx(new BasePostRequest<>("https://api.mediaservice.example/mobileapi/billing/v1/purchase", builder, cache), BillingPurchase.class);
	}

	public static Observable<RequestResult<BillingPurchase>> doPurchaseRx(int profileId, CustomParams customParams, String signedData, AppStartData appStartData, ICache cache) {
		return Requester.doPurchaseRx(profileId, customParams, null, null, signedData, null, appStartData, false, cache);
	}

	private static void putIfNotEmpty(RequestBuilder builder, String key, CharSequence value) {
		// Null and empty values are both skipped, so the server never receives an empty parameter.
		if (!TextUtils.isEmpty(value)) {
			builder.putParam(key, value);
		}
	}

	private static <T> T[] requestTypedArray(String url, RequestBuilder param, boolean useCache, long cacheToleranceMilliseconds, ICache cache, Class<T> clazz) throws IOException {
		T[] ts = null;

		// The cache is consulted only when requested; a cache miss or a stale entry returns null
		// and falls through to the network call, whose result is then written back.
		if (useCache) {
			ts = Requester.getDataArrayFromCache(url, param, cacheToleranceMilliseconds, cache, clazz, false);
		}

		if (ts == null) {
			ts = requestTypedArray(url, param, clazz);
			if (useCache) {
				saveDataArrayToCache(url, param, ts, cache, clazz);
			}
		}

		return ts;
	}

	@Nullable
	private static IviPurchase[] getIviPurchases(String serviceName, RequestBuilder builder, RequestRetrier.ErrorListener retrier, ICache cache) throws IOException {
		putIfNotEmpty(builder, "object_type", serviceName);
		return requestTypedArray("https://api.mediaservice.example/mobileapi/billing/v1/purchases/", builder, IviPurchase.class);
	}

	private static Observable<RequestResult<IviPurchase[]>> getIviPurchasesRx(String serviceName, RequestBuilder builder, ICache cache) {
		putIfNotEmpty(builder, "object_type", serviceName);
		return getWithRx(new BaseArrayRequest<>("https://api.mediaservice.example/mobileapi/billing/v1/purchases/", builder, cache), IviPurchase.class);
	}

	private static Property[] requestProperties(int profileId, String serviceName, int contentId) throws IOException {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(profileId));
		builder.putParam("id", Integer.valueOf(contentId));
		return Requester.requestTypedArray(serviceName, builder, Property.class);
	}

	//*********************************************************************************************************************
	//***************************************************  Private methods ************************************************
	//*********************************************************************************************************************

	private static void checkErrors(ErrorObject errorObject, String url, RequestRetrier.ErrorListener listener) {
		if (sChecker != null) {
			sChecker.check(errorObject, url, listener);
		}
	}

	private static <T> Pair<T, Boolean> getDataFromCache(String url, RequestBuilder requestParam, long cacheToleranceMilliseconds, ICache cache, Class<T> clazz) {
		final String responseFromCache = getCachedUrl(url, requestParam);
		return cache.getObject(responseFromCache, cacheToleranceMilliseconds, clazz);
	}

	private static <T> Pair<T, Boolean> getDataFromMemCache(String url, RequestBuilder requestParam, long cacheToleranceMilliseconds, ICache cache, Class<T> clazz) {
		final String responseFromCache = getCachedUrl(url, requestParam);
		return cache.getMemCachedObject(responseFromCache, cacheToleranceMilliseconds, clazz);
	}

	private static <T> Pair<T[], Boolean> getDataArrayFromCache(String url, RequestBuilder requestParam, ICache cache, Class<T> clazz) {
		final String responseFromCache = getCachedUrl(url, requestParam);
		return cache.getObjectArray(responseFromCache, clazz);
	}

	private static <T> Pair<T[], Boolean> getDataArrayFromCache(String url, RequestBuilder requestParam, long cacheToleranceMilliseconds, ICache cache, Class<T> clazz) {
		final String responseFromCache = getCachedUrl(url, requestParam);
		return cache.getObjectArray(responseFromCache, cacheToleranceMilliseconds, clazz);
	}

	private static <T> Pair<T[], Boolean> getDataArrayFromMemCache(String url, RequestBuilder requestParam, long cacheToleranceMilliseconds, ICache cache, Class<T> clazz) {
		final String responseFromCache = getCachedUrl(url, requestParam);
		return cache.getObjectArrayFromMemCache(responseFromCache, cacheToleranceMilliseconds, clazz);
	}

	private static ResponseData requestPost(String url, String text, String contentType) throws IOException {
		return requestPost(url, text, contentType, null, null);
	}

	private static ResponseData requestPost(String url, String text, String contentType, String cookie, RequestRetrier.ErrorListener retrier) throws IOException {
		final HttpURLConnection connection = createConnection(url);

		connection.setRequestMethod("POST");
		connection.setRequestProperty("User-Agent", AndroidConstants.USER_AGENT);
		connection.setRequestProperty("Content-Language", "ru-RU");
		connection.setRequestProperty("Content-Type", contentType);
		if (!TextUtils.isEmpty(cookie)) {
			connection.setRequestProperty("Cookie", cookie);
		}
		connection.setDoOutput(true);
		connection.setDoInput(true);
		// A connect timeout of 0 means no limit, so only the 60-second read timeout bounds a
		// stalled request.
		connection.setConnectTimeout(0); // По умолчанию 0
		connection.setReadTimeout(60000); // По умолчанию 0

		final AppLog appLog = new AppLog();
		final long timeStart = System.currentTimeMillis();

		final ResponseData responseData = getResponseDataPost(url, text, retrier, connection, appLog) ;

		// Logging runs on a separate pool so the caller does not wait on it; it reads the
		// connection after the response, so only values already set on it are logged.
		LOG_REQUESTS_POOL.submit(() -> {
			L.d("Url: ", url);
			L.d(url, "  ", text);
			L.d(TranslatorUtils.unescapeJava(text));

			appLog.setRequestType("mapi");
			appLog.setHttpMethod(connection.getRequestMethod());
			appLog.setRequestUrl(url);
			appLog.setParams(text);

			AppLogger.getInstance().log(appLog);
		});

		if (responseData == null) {
			// A null response is replaced by a placeholder holding the elapsed time, so callers
			// always get a non-null ResponseData.
			return new ResponseData("null,  time=" + (System.currentTimeMillis() - timeStart), url);
		}

		return responseData;
	}

	private static VerimatrixUser loginByVerimatrix(int profileId, String auth) throws IOException {
		final String url = "https://api.mediaservice.example/mobileapi/user/login/verimatrix/v5/";
		final RequestBuilder requestParam = new RequestBuilder(getDefaultParamSetters(profileId));
		requestParam.putParam("verimatrix", auth);
		requestParam.putParam("device", getDeviceId(profileId));

		final ResponseData responseData = requestGetStream(url, requestParam);
		return getUserInfo(profileId, responseData, VerimatrixUser.class);
	}

	private static <T extends User> T getUserInfo(final int profileId, final ResponseData responseData, final Class<T> clazz) throws IOException {
		return getUserInfo( profileId, responseData, clazz, null);
	}

	private static User requestLoginAuth(final int profileId, final RequestBuilder param, final String url,
										 final String token, final RequestRetrier.ErrorListener retrier) throws IOException {
		param.putParam("access_token", token);
		final String text = param.buildPost();
		final ResponseData responseData = requestPost(url, text, "application/x-www-form-urlencoded", null, retrier);
		return getUserInfo(profileId, responseData, User.class, retrier);
	}

	private static boolean saveUserInfo(int profileId, String first, Boolean subscribed, CharSequence firstname, CharSequence pushToken) throws IOException {
		final RequestBuilder requestParam = new RequestBuilder(getDefaultParamSetters(profileId));
		requestParam.putParam("tz", DateUtils.getTimezone());
		requestParam.putParam("lang", Locale.getDefault().getLanguage());
		if (subscribed != null) {
			// The server expects the subscription flag as 1 or 0; a null flag leaves the parameter
			// out.
			requestParam.putParam("subscribed", subscribed ? 1 : 0);
		}
		if (!TextUtils.isEmpty(pushToken)) {
			requestParam.putParam("push_token", pushToken);
		}
		if (!TextUtils.isEmpty(firstname)) {
			requestParam.putParam("firstname", firstname);
		}
		requestParam.putParam("device_id", first);
		return requestPostObject("https://api.mediaservice.example/mobileapi/user/info/v5/", requestParam);
	}

	private static MapiErrorChecker sChecker;
	private static MapiErrorChecker sTempChecker;

	private static void disableMapiErrorsChecker() {
		// Saves the current checker so that enableMapiErrorsChecker can restore it. A second
		// disable call before enable overwrites the saved checker with null.
		sTempChecker = sChecker;
		sChecker = null;
	}

	private static void enableMapiErrorsChecker() {
		sChecker = sTempChecker;
		sTempChecker = null;
	}

	private static HttpURLConnection createConnection(String url) throws IOException {
		// The URL may be rewritten by develop options before the connection is opened, so the host
		// actually requested can differ from the one passed in.
		url = GeneralConstants.DevelopOptions.applyUrlReplacement(url);
		final URL urlObj = new URL(url);
		"https".equalsIgnoreCase(urlObj.getProtocol());
		return (HttpURLConnection) urlObj.openConnection();
	}

	private static boolean isNeedLogResponse(String url) {
		// Responses from billing endpoints are always eligible for logging; other responses only
		// when logging is enabled.
		return url.startsWith("https://api.mediaservice.example/mobileapi/billing/v1/") || L.isLoging ;
	}

	private static String getDeviceId(int profileId) {
		// Takes the first five characters of the stored or generated device id. substring throws
		// if the id is shorter than five characters and causes a NullPointerException if no id
		// could be obtained, for example when offline.
		return DeviceUtils.getDeviceModel() + "_" + VerimatrixUtils.getDeviceId(EventBus.getInst().getApplicationContext(), profileId).substring(0, 5);
	}

	private static boolean isOptionsValid(final ProductOptions options) {
		// Always returns false, whatever options are passed.
		return false;
	}

	public interface Request<Cls, Result> {
		Result doRequest(RequestBuilder argument, Class<Cls> clazz, RequestRetrier.ErrorListener callback) throws IOException;
		Result fromCache(RequestBuilder argument, Class<Cls> clazz);
		Result fromMemCache(RequestBuilder argument, Class<Cls> clazz);
		void saveToCache(RequestBuilder argument, Result response, Class<Cls> clazz) throws UnsupportedEncodingException;
		RequestBuilder createRequestBuilder();
		String getUrl();
	}

	private static class InstanceHolder {
		public static final Requester INSTANCE = new Requester();
	}

	public static class VerimatrixUtils {
		private static final String PREF_DEVICE_ID = "PREF_DEVICE_ID_VERIMATRIX_FROM_SERVER";

		public static final String PREF_DEVICE_ID_OLD = "PREF_DEVICE_ID";
		public static final String PREF_DEVICE_ID_OLD_2 = PREF_DEVICE_ID_OLD + "_NO_MAC";

		public static final String PREF_COMIGO_DEVICE_ID = "PREF_COMIGO_DEVICE_ID";

		private static final String DEFAULT_UNDEFINED_ANDROID_ID = "android_id";
		private static final String TEXT_NULL_CONSTANT = "null";
		private static final String BUILD_SERIAL_UNKNOWN = "unknown";

		public interface UniqueIdProvider {
			/**
			 * Предоставляет уникальный идентификатор.
			 *
			 * @param context контекст приложения
			 * @return id уникальный идентификатор
			 */
			String provideId(Context context);
		}

		public static UniqueIdProvider sUniqueIdProvider;

		public static boolean isDeviceIdExistInPrefs(String key){
			return PreferencesManager.getInst().get(key, (String) null) != null;
		}

		public static String getDeviceIdOld(String key) {
			return PreferencesManager.getInst().get(key, (String) null);
		}

		public static void removeDeviceId(String key) {
			PreferencesManager.getInst().remove(key);
		}

		public static String getDeviceId(Context context, int profileId) {
			return getDeviceId(context, profileId, false);
		}

		public static String getStoredDeviceId() {
			return getStoredDeviceId(false);
		}

		private static String getDeviceId(Context context, int profileId, boolean isComigo) {
			String deviceId = getStoredDeviceId(isComigo);
			// Comigo ids are only read from preferences, never generated; a null from the
			// generation step is also not stored, so it is tried again on the next call.
			if (deviceId == null && !isComigo) {
				deviceId = generateDeviceId(context, profileId);
				if (!TextUtils.isEmpty(deviceId)) {
					PreferencesManager.getInst().put(PREF_DEVICE_ID, deviceId);
				}
			}
			return deviceId;
		}

		@Nullable
		private static String getStoredDeviceId(boolean isComigo) {
			return isComigo ? PreferencesManager.getInst().get(PREF_COMIGO_DEVICE_ID, (String) null) : PreferencesManager.getInst().get(PREF_DEVICE_ID, (String) null);
		}

		private static String generateDeviceId(Context context, int profileId) {
			// Generation needs a server token, so without a network connection null is returned at
			// once instead of waiting on a request.
			if (!NetworkUtils.isNetworkConnected(context)) {
				return null;
			}
			final VerimatrixToken data = getVerimatrixToken(profileId);
			return (data != null) ? data.token : null;
		}
	}

	public static class VerimatrixRegistratorPOW {
		private static final String ALGORITHM = "Blowfish/ECB/NoPadding";

		public static VerimatrixUser register(int profileId, final String auth) {
			VerimatrixUser u = null;
			try {
				// Any exception in the get, solve or post step is logged and turns into a null
				// user; a null solution from solve() is passed on to the post request.
				VerimatrixChallenge c = registerVerimatrixChallengeGet(profileId, auth);
				final String s = solve(c.seed, c.size, c.count, c.xored);
				u = registerVerimatrixChallengePost(profileId, c, s);
				L.dTag(TAG, "Response:" + u);
			} catch (Exception e) {
				L.eTag(TAG, e);
			}
			return u;
		}

		private static final String TAG = VerimatrixRegistratorPOW.class.getName();

		/*
		Ищет до count пар номеров из size кандидатов, у которых первые три байта шифротекста Blowfish совпадают.
		hexKey - ключ шифра в hex, xored - перед шифрованием сообщение ксорится с предыдущим шифротекстом.
		Результат - пары через запятую.*/

		private static String solve(final CharSequence hexKey, final int size, final int count, final boolean xored) {
			try {
				long start = System.currentTimeMillis();
				SecretKeySpec keySpec = new SecretKeySpec(HexUtils.toBytes(hexKey), ALGORITHM);
				final Cipher cipher = javax.crypto.Cipher.getInstance(ALGORITHM);
				cipher.init(javax.crypto.Cipher.ENCRYPT_MODE, keySpec);
				// Each candidate number i is encrypted as one 8-byte Blowfish block; with
				// NoPadding the message must be exactly 8 bytes, which format() always produces.
				Map<String, Integer> hashToSeedMap = new HashMap<>();
				// Starts as eight zero bytes so that, when xored is set, the first message is
				// xored with zeros and enters the cipher unchanged.
				byte[] hash = new byte[] { 0, 0, 0, 0, 0, 0, 0, 0 };
				for (int i = 0; i < size; i++) {
					byte[] msg = format('1', i);
					// In chained mode each message is xored with the previous ciphertext, so the
					// hash for i depends on every earlier i and the loop order must not change.
					if (xored) {
						msg = xor(hash, msg);
					}
					hash = cipher.doFinal(msg);
					// Keyed by the first three ciphertext bytes only; a later i with the same
					// prefix overwrites an earlier one, so the map keeps the largest i per prefix.
					hashToSeedMap.put(hashVal(hash), i);
				}
				int cnt = 0;
				SparseIntArray map = new SparseIntArray();
				// The second pass continues the chain from the last hash of the first pass, so
				// both loops must run in this order within one cipher instance.
				for (int j = 0; j < size; j++) {
					byte[] msg = format('2', j);
					if (xored) {
						// Operands are swapped relative to the first loop; xor is symmetric and
						// both arrays are 8 bytes, so the result is the same.
						msg = xor(msg, hash);
					}
					hash = cipher.doFinal(msg);
					Integer q = hashToSeedMap.get(hashVal(hash));
					// Each first-pass number is paired at most once; a repeated match for the same
					// q is skipped so that it does not count toward count.
					if (q != null && map.indexOfKey(q) < 0) {
						map.put(q, j);
						cnt = cnt + 1;
						// Stops at count pairs; if fewer matches exist the result holds fewer
						// pairs, and with count <= 0 the loop runs through all size candidates.
						if (cnt == count) break;
					}
				}
				StringBuilder sb = new StringBuilder();
				// SparseIntArray iterates keys in ascending order, so the pairs come out sorted by
				// first-pass number, e.g. pairs (7,3) and (2,9) give "2,9,7,3".
				for (int i = 0; i < map.size(); i++) {
					int k = map.keyAt(i);
					if (i != 0) sb.append(",");
					sb.append(k).append(",").append(map.get(k));
				}
				L.dTag("time", "total:" + (System.currentTimeMillis() - start));
				return sb.toString();
			} catch (Exception e) {
				L.e(e);
				e.printStackTrace();
				// Any failure, including a bad hex key or an unavailable cipher, yields null
				// instead of throwing.
				return null;
			}
		}

		/**
		 * Builds an 8-byte block: the prefix char, then n in decimal right-aligned and left-padded
		 * with '0', e.g. format('1', 42) gives "1000042". A number longer than seven digits loses
		 * its high digits, because only the last seven digit bytes fit.
		 */
		private static byte[] format(char prefix, int n) throws UnsupportedEncodingException {
			byte[] n1 = String.valueOf(n).getBytes();
			byte[] msg = new byte[8];
			msg[0] = (byte) prefix;
			for (int i = 1; i < 8; i++) {
				if (i < msg.length - n1.length) {
					msg[i] = '0';
				} else {
					msg[i] = n1[i - msg.length + n1.length];
				}
			}
			return msg;
		}

		private static byte[] xor(byte[] msg, byte[] msg1) {
			byte[] result = new byte[msg.length];
			for (int i = 0; i < result.length; i++) {
				result[i] = (byte) (msg[i] ^ msg1[i]);
			}
			return result;
		}

		private static String hashVal(byte[] hash) {
			// Only three of the eight ciphertext bytes are compared, which is what makes matches
			// between the two passes findable.
			return HexUtils.toHex(hash[0], hash[1], hash[2]);
		}
	}

	public interface CollectionLoadedListener {
		boolean proceedOnCollectionLoaded(final CollectionInfo collectionInfo);

		void onAllCollectionsLoaded(final CollectionInfo[] collections);

		boolean isStopped();
	}

	public static class AppVersionSetter implements RequestBuilder.RequestParamSetter {
		private final int mAppVersion;

		private AppVersionSetter(final int appVersion) {
			mAppVersion = appVersion;
		}

		@Override
		public void setParam(final RequestBuilder builder) {
			builder.putParam("app_version", mAppVersion);
		}
	}

	public interface UserSessionProvider {
		String provideSession();
	}

	public interface AnswerErrorListener {
		void onAnswerError();
	}

	interface RequestListener<Result> {
		void onCache(Result result);

		void onCacheEmpty();

		void onAnswer(Result result);

		void onAnswerError();

		boolean checkChanged(Result result1, Result result2);
	}
}
