package ru.valvonex.mapi;
import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.Observable;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import ru.valvonex.mapi.RequestRetrier.ErrorListener;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.AppStartData;
import ru.valvonex.models.AutoCompleteItem;
import ru.valvonex.models.RedirectUrl;
import ru.valvonex.models.billing.BillingPurchase;
import ru.valvonex.models.billing.BillingStatus;
import ru.valvonex.models.billing.CustomParams;
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.PaymentSystemAccount;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.billing.certificate.IviCertificate;
import ru.valvonex.models.content.CompilationWatchtime;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.models.user.Balance;
import ru.valvonex.tools.ICache;
import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.utils.Assert;

public class Requester {
	private static final String URL_VIDEO_INFO = "https://api.vodservice.example/mobileapi/videoinfo/v5/";

	private static final String URL_VIDEO_REVIEWS = "https://api.vodservice.example/mobileapi/video/reviews/v5/best/";

	private static final String URL_REGISTRATION = "https://api.vodservice.example/mobileapi/user/register/v6/";
	private static final String URL_REGISTER_PHONE = "https://api.vodservice.example/mobileapi/user/register/phone/v6/";
	private static final String URL_RESET_PASSWORD = "https://api.vodservice.example/mobileapi/user/reset/password/v5";

	private static final String URL_REFRESH_SESSION = "https://api.vodservice.example/mobileapi/user/session/refresh/v5/";

	private static final String URL_USER_REGISTER_DEVID_V5 = "https://api.vodservice.example/mobileapi/user/register/devid/v5/";
	private static final String URL_REGISTER_VERIMATRIX_CHALLENGE = "https://api.vodservice.example/mobileapi/user/register/verimatrix/challenge/v5/";
	private static final String URL_PHONE_BIND_BEGIN = "https://api.vodservice.example/mobileapi/user/bind/phone/begin/v5/";
	private static final String URL_PHONE_BIND_CONFIRM = "https://api.vodservice.example/mobileapi/user/bind/phone/confirm/v5/";

	private static final String URL_USER_VALIDATE = "https://api.vodservice.example/mobileapi/user/validate/v5/";

	public static final String URL_USER_IS_PERSONALIZABLE = "https://api.vodservice.example/mobileapi/user/is_personalizable/";

	private static final String URL_WATCH_HISTORY = "https://api.vodservice.example/mobileapi/watchhistory/v6/";
	private static final String URL_SEND_WATCH_HISTORY = "https://api.vodservice.example/mobileapi/watchhistory/v5/";
	private static final String URL_REMOVE_FROM_HISTORY = "https://api.vodservice.example/mobileapi/watchhistory/v5/delete";

	private static final String URL_QUEUE = "https://api.vodservice.example/mobileapi/user/favourites/v5/";
	private static final String URL_USER_INFO = "https://api.vodservice.example/mobileapi/user/info/v5/";
	private static final String URL_USER_INFO_SAVE = "https://api.vodservice.example/mobileapi/user/info/v5/";
	private static final String URL_SAVE_PAYMENT_CREDENTIALS = "https://api.vodservice.example/mobileapi/user/change/payment_credentials/v5/";

	private static final String URL_POPULAR = "https://api.vodservice.example/mobileapi/catalogue/popular/v5/";
	private static final String URL_PROMO = "https://api.vodservice.example/mobileapi/promo/v5/";

	private static final String URL_PERSON_INFO = "https://api.vodservice.example/mobileapi/personinfo/v5/";
	private static final String URL_PERSON_SEARCH = "https://api.vodservice.example/mobileapi/persons/search/v5/";
	private static final String URL_PERSON_CATOGUE = "https://api.vodservice.example/mobileapi/person/catalogue/v5/";

	private static final String URL_VIDEO_SEARCH = "https://api.vodservice.example/mobileapi/search/v5/";
	private static final String URL_SEARCH_COMMON = "https://api.vodservice.example/mobileapi/search/common/";

	private static final String URL_VIDEO_WATCHTIME = "https://api.vodservice.example/mobileapi/video/watchtime/v5/";

	private static final String URL_VIDEO_FROM_COMPILATION = "https://api.vodservice.example/mobileapi/videofromcompilation/v5/";

	private static final String URL_RATE_COMPILATION = "https://api.vodservice.example/mobileapi/compilation/user/rate/v6/";
	private static final String URL_RATE_VIDEO = "https://api.vodservice.example/mobileapi/video/user/rate/v6/";

	private static final String URL_SUPPORT = "https://api.vodservice.example/mobileapi/support/v5/";
	private static final String URL_SUPPORT_PHONE = "https://api.vodservice.example/mobileapi/support/phone/v5/";
	private static final String URL_ON_BOARDING_DELETE_VIDEO = "https://api.vodservice.example/mobileapi/video/user_preference/v5/delete";

	private static final String URL_TV_CHANNEL_INFO = "https://api.vodservice.example/mobileapi/tvchannelinfo/v6/";
	private static final String URL_TV_TELECAST_INFO = "https://api.vodservice.example/mobileapi/telecastinfo/v6/";
	private static final String URL_TV_CHANNELS_LIST = "https://api.vodservice.example/mobileapi/tvchannels/v6/";
	private static final String URL_TV_CHANNELS_CATEGORIES = "https://api.vodservice.example/mobileapi/tvchannel/categories/v6/";
	private static final String URL_TV_TELECASTS_LIST = "https://api.vodservice.example/mobileapi/telecasts/v6/";
	private static final String URL_TV_CHANNEL_LINK = "https://api.vodservice.example/mobileapi/tvchannel/get/v6/";

	private static final String URL_VIDEO_AWARDS = "https://api.vodservice.example/mobileapi/video/awards/v5/";

	private static final String URL_VIDEO_PERSONS = "https://api.vodservice.example/mobileapi/video/persons/v5/";

	private static final String URL_SCHEME_HTTPS= "https";

	private static final String URL_ROCKET = "http://rocket.vodservice.example/event/";


	private static final String URL_VIDEO_PROPERTIES = "https://api.vodservice.example/mobileapi/video/v5/properties/";

	private static final String URL_VIDEO_CHECK_FAVOURITE = "https://api.vodservice.example/mobileapi/video/favourite/v5/check";

	private static final String URL_VIDEO_ADD_TO_FAVOURITE = "https://api.vodservice.example/mobileapi/video/favourite/v5/add";

	private static final String URL_VIDEO_REMOVE_FROM_FAVOURITE = "https://api.vodservice.example/mobileapi/video/favourite/v5/delete";

	private static final String FAVOURITE_TYPE_QUEUE = "queue";
	private static final String FAVOURITE_TYPE_SUBSCRIBE = "subscribe";

	/**
	 * 3600 * 1000 ms is one hour.
	 */
	private static final long VIDEO_FROM_COMPILATION_TIME = 3600 * 1000;

	/**
	 * 3600 * 1000 * 3 ms is three hours; the product is 10,800,000, well inside int range, before
	 * it widens to long.
	 */
	private static final long VIDEO_SEARCH_TIME = 3600 * 1000 * 3;

	private static final String WITH_PREORDERABLE = "withpreorderable";

	/**
	 * Keys are enum ordinals, so reordering ContentPaidType constants changes which key each
	 * string sits under; lookups must use ordinal() too.
	 */
	private static final SparseArray<String> PARAMS_PAID_TYPE = new SparseArray<String>() {
		{
			put(ContentPaidType.AVOD.ordinal(), "AVOD");
			put(ContentPaidType.SVOD.ordinal(), "SVOD");
			put(ContentPaidType.TVOD.ordinal(), "TVOD");
			put(ContentPaidType.EST.ordinal(), "EST");
		}
	};

	/**
	 * Shared zero-length arrays; being empty, they hold no state and can be returned to many
	 * callers.
	 */
	private static final AutoCompleteItem[] EMPTY_AUTO_COMPLETE_ITEMS = new AutoCompleteItem[0];
	private static final int[] EMPTY_SEASONS = new int[0];
	private static final CompilationWatchtime[] EMPTY_COMPILATION_WATCHTIMES = new CompilationWatchtime[0];

	private static final RequestBuilder.RequestParamSetter USER_AB_BUCKET_SETTER = new RequestBuilder.RequestParamSetter() {
		@Override
		public void setParam(RequestBuilder builder) {
			// The bucket is read on each build, not cached here, so a bucket change applies to the
			// next request built.
			final String userAbBucket = AbTestsManager.getInstance().getUserAbBucket();
			// A null or empty bucket leaves "user_ab_bucket" out of the request entirely.
			if (!TextUtils.isEmpty(userAbBucket)) {
				builder.putParam("user_ab_bucket", userAbBucket);
			}
		}
	};

	// random uppercase hex id of 27 characters, made once per process
	private static final String GUID = UUID.randomUUID().toString().toUpperCase().replace("-", "").substring(0, 27);

	/**
	 * Cached pool: threads are created on demand with no upper bound and reused when idle.
	 */
	private static final ExecutorService NET_REQUESTS_POOL = Executors.newCachedThreadPool(new NamedThreadFactory("net requests pool"));
	/**
	 * Single thread, so tasks given to this pool run one at a time in submission order.
	 */
	private static final ExecutorService LOG_REQUESTS_POOL = Executors.newSingleThreadExecutor(new NamedThreadFactory("log requests pool"));
	static final ExecutorService COLLECTIONS_LOADER = Executors.newCachedThreadPool(new NamedThreadFactory("collections loader pool"));
	/**
	 * At most 10 tasks run at once here; further tasks wait in the queue.
	 */
	private static final ExecutorService REQUEST_EXECUTOR_NET = Executors.newFixedThreadPool(10, new NamedThreadFactory("request net executor"));

	/**
	 * Volatile so a handler or provider assigned on one thread is seen by request threads without
	 * extra locking.
	 */
	public static volatile RequestsHandler sRequestsHandler = null;
	public static volatile UserSessionProvider sSessionProvider = null;

	// adds the current session, if any, taken from sSessionProvider
	private static final RequestBuilder.RequestParamSetter SESSION_SETTER = new RequestBuilder.RequestParamSetter() {
		@Override
		public void setParam(RequestBuilder builder) {
			// Every request built with this setter needs sSessionProvider assigned first; the
			// assertion guards that, and nothing else in the setter handles a null provider.
			Assert.assertNotNull(Requester.sSessionProvider);
			final String session = Requester.sSessionProvider.provideSession();
			// A null or empty session adds no "session" parameter, so the request goes out without
			// one rather than with an empty value.
			if (!TextUtils.isEmpty(session)) {
				builder.putParam("session", session);
			}
		}
	};

	/**
	 * Volatile for the same reason as sRequestsHandler; null means no global setter is set.
	 */
	public static volatile RequestBuilder.RequestParamSetter sGlobalCustomSetter = null;
	private static MapiErrorChecker sChecker = null;
	/**
	 * Volatile so a newly assigned map is seen by other threads; its contents are not guarded by
	 * this.
	 */
	private static volatile SparseArray<RequestRetrier.MapiError> sMapiErrors = null;
	private static MapiErrorChecker sTempChecker = null;

	/**
	 * Builds a request carrying the default parameters for appVersion and hands it to the
	 * builder-taking overload.
	 */
	public static IviPurchase[] getIviPurchases(int appVersion, String url, ErrorListener errorListener, ICache cache) throws IOException {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		return getIviPurchases(url, builder, errorListener, cache);
	}

	/**
	 * Same request as getIviPurchases, with "show_overdue_renewables" set to true.
	 */
	public static IviPurchase[] getRenewablePurchases(int appVersion, String url, ErrorListener errorListener, ICache cache) throws IOException {
		final IviPurchase[] result;
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("show_overdue_renewables", true);
		result = getIviPurchases(url, builder, errorListener, cache);
		return result;
	}

	/**
	 * Same request as getIviPurchases, with "show_inactive" set to true.
	 */
	public static IviPurchase[] getInAcrtivePurchases(int appVersion, String url, ErrorListener errorListener, ICache cache) throws IOException {
		final IviPurchase[] result;
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("show_inactive", true);
		result = getIviPurchases(url, builder, errorListener, cache);
		return result;
	}

	public static PaymentSystemAccount[] getUserPsAccounts(int appVersion) throws IOException {
		return requestTypedArray("https://api.vodservice.example/mobileapi/billing/v1/psaccounts/", new RequestBuilder(getDefaultParamSetters(appVersion)), PaymentSystemAccount.class);
	}

	public static Observable<RequestResult<PaymentSystemAccount[]>> getUserPsAccountsRx(final int appVersion) {
		return getWithRx(new BaseArrayRequest("https://api.vodservice.example/mobileapi/billing/v1/psaccounts/", new RequestBuilder(getDefaultParamSetters(appVersion)), null), PaymentSystemAccount.class);
	}

	/**
	 * Returns the redirect_url from the response, or null when no RedirectUrl object could be read
	 * from it.
	 */
	public static String addUserPsSystem(int appVersion, String key, ErrorListener errorListener) throws IOException {
		final String result;
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("ps_key", key);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/psaccounts", requestBuilder);
		final RedirectUrl redirectUrl = getResponseResultObject(responseData, RedirectUrl.class, errorListener);
		result = redirectUrl != null ? redirectUrl.redirect_url : null;
		return result;
	}

	/**
	 * Rx form of addUserPsSystem; it emits the whole RedirectUrl instead of only its URL.
	 */
	public static Observable<RequestResult<RedirectUrl>> addUserPsSystemRx(final int appVersion, final String key) {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("ps_key", key);
		return getWithRx(new BasePostRequest("https://api.vodservice.example/mobileapi/billing/v1/psaccounts", builder, null), RedirectUrl.class);
	}

	public static boolean deleteUserPsSystem(int appVersion, long id, ErrorListener errorListener) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", id);
		return requestPostObject("https://api.vodservice.example/mobileapi/billing/v1/psaccounts/deactivate", requestBuilder, errorListener);
	}

	/**
	 * Builds its setters by hand: app version, session and A/B bucket, in that order.
	 */
	public static Balance getUserBalance(int appVersion) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
		final ResponseData responseData = requestGetStream("https://api.vodservice.example/mobileapi/billing/v2/balance", requestBuilder);
		return getResponseResultObject(responseData, Balance.class, null);
	}

	public static Observable<RequestResult<Balance>> getUserBalanceRx(final int appVersion) {
		final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
		return getWithRx(new BaseRequest("https://api.vodservice.example/mobileapi/billing/v2/balance", requestBuilder, null), Balance.class);
	}

	@Deprecated
	public static BillingStatus getCreditStatus(int appVersion, String id) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", id);
		final ResponseData responseData = requestGetStream("https://api.vodservice.example/mobileapi/billing/v2/credit/status", requestBuilder);
		return getResponseResultObject(responseData, BillingStatus.class, null);
	}

	/**
	 * Unlike getCreditStatus, the id is an int here, not a String.
	 */
	public static Observable<RequestResult<BillingStatus>> getCreditStatusRx(final int appVersion, int id) {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", id);
		return getWithRx(new BaseRequest("https://api.vodservice.example/mobileapi/billing/v2/credit/status", requestBuilder, null), BillingStatus.class);
	}

	@Deprecated
	public static IviPurchase cancelPreorderOld(int appVersion, String purchaseId) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", purchaseId);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/purchase/preorder/cancel", requestBuilder);
		return getResponseResultObject(responseData, IviPurchase.class, null);
	}

	public static IviPurchase cancelSubscription(int appVersion, IviPurchase iviPurchase, ErrorListener errorListener) throws IOException {
		// iviPurchase must be non-null; its id is read before any request is made.
		final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
		requestBuilder.putParam("id", iviPurchase.id);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/purchase/autoprolong/cancel", requestBuilder);
		return getResponseResultObject(responseData, IviPurchase.class, errorListener);
	}

	public static IviPurchase renewSubscription(int appVersion, IviPurchase iviPurchase, ErrorListener errorListener) throws IOException {
		// iviPurchase must be non-null; its id is read before any request is made.
		final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
		requestBuilder.putParam("id", iviPurchase.id);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/purchase/autoprolong/renew", requestBuilder);
		return getResponseResultObject(responseData, IviPurchase.class, errorListener);
	}

	public static IviCertificate activateCertificate(int appVersion, CharSequence keys, ErrorListener errorListener) throws IOException {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("key", keys);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/certificate/activate", builder);
		return getResponseResultObject(responseData, IviCertificate.class, errorListener);
	}

	public static Observable<RequestResult<IviCertificate>> activateCertificateRx(final int appVersion, final CharSequence key) {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		builder.putParam("key", key);
		return getWithRx(new BasePostRequest("https://api.vodservice.example/mobileapi/billing/v1/certificate/activate", builder, null), IviCertificate.class);
	}

	/**
	 * Only the session is sent; no app version or A/B bucket parameters.
	 */
	public static boolean checkCertificate(CharSequence key) throws IOException {
		final RequestBuilder builder = new RequestBuilder(SESSION_SETTER);
		builder.putParam("key", key);
		final ResponseData responseData = requestPost("https://api.vodservice.example/mobileapi/billing/v1/certificate/check", builder);
		// The URL plus builder.build() is passed with the response, which can give error reports
		// the full request address.
		return isResponseResultOk(responseData, "https://api.vodservice.example/mobileapi/billing/v1/certificate/check" + builder.build(), null);
	}

	public static ProductOptions getSeasonPurchaseOptions(int appVersion, int id, ErrorListener errorListener, ICache cache) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", id);
		final ProductOptions result;
		// The network request and caching run only when isOptionsValid(null) is false; otherwise
		// null is returned with no request.
		if (isOptionsValid(null)) {
			result = null;
		} else {
			final ResponseData responseData = requestGetStream("https://api.vodservice.example/mobileapi/billing/v1/purchase/season/options/", requestBuilder);
			result = getResponseResultObject(responseData, ProductOptions.class, errorListener);
			// Only options that pass isOptionsValid are written to the cache, keyed by this URL
			// and builder.
			if (isOptionsValid(result)) {
				saveObjectToCache("https://api.vodservice.example/mobileapi/billing/v1/purchase/season/options/", requestBuilder, cache, result, ProductOptions.class);
			}
		}
		return result;
	}

	public static ProductOptions getCollectionsPurchaseOptions(int appVersion, int id, ErrorListener errorListener, ICache cache) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("id", id);
		final ProductOptions result;
		// Same flow as getSeasonPurchaseOptions, for the collection endpoint.
		if (isOptionsValid(null)) {
			result = null;
		} else {
			final ResponseData responseData = requestGetStream("https://api.vodservice.example/mobileapi/billing/v1/purchase/collection/options/", requestBuilder);
			result = getResponseResultObject(responseData, ProductOptions.class, errorListener);
			if (isOptionsValid(result)) {
				saveObjectToCache("https://api.vodservice.example/mobileapi/billing/v1/purchase/collection/options/", requestBuilder, cache, result, ProductOptions.class);
			}
		}
		return result;
	}

	/**
	 * The cache is given to BaseRequest; how it is used is decided there.
	 */
	public static Observable<RequestResult<ProductOptions>> getContentPurchaseOptionsRx(final int appVersion, final int id, ICache cache, boolean allExceptBought) {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		// "all_except_bought" is put before "id"; the Rx and blocking forms build their parameters
		// in this same order.
		builder.putParam("all_except_bought", allExceptBought);
		builder.putParam("id", id);
		return getWithRx(new BaseRequest("https://api.vodservice.example/mobileapi/billing/v1/purchase/content/options/", builder, cache), ProductOptions.class);
	}

	public static ProductOptions getContentPurchaseOptions(int appVersion, int id, ErrorListener errorListener, ICache cache, boolean allExceptBought) throws IOException {
		final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
		requestBuilder.putParam("all_except_bought", allExceptBought);
		requestBuilder.putParam("id", id);

		final ProductOptions result;
		// Same flow as getSeasonPurchaseOptions, for the content endpoint.
		if (isOptionsValid(null)) {
			result = null;
		} else {
			final ResponseData responseData = requestGetStream("https://api.vodservice.example/mobileapi/billing/v1/purchase/content/options/", requestBuilder);
			result = getResponseResultObject(responseData, ProductOptions.class, errorListener);
			if (isOptionsValid(result)) {
				saveObjectToCache("https://api.vodservice.example/mobileapi/billing/v1/purchase/content/options/", requestBuilder, cache, result, ProductOptions.class);
			}
		}
		return result;
	}

	public static ProductOptions[] getContentPurchaseOptionsMulti(int appVersion, int[] ids, boolean withAlreadyBought) throws IOException {
		final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion));
		// "id" is put once per element, so the request carries repeated id parameters; duplicates
		// in ids are sent as they are. An empty array sends no id at all, and a null array throws
		// NullPointerException.
		for (int id : ids) builder.putParam("id", id);
		builder.putParam("with_already_bought", withAlreadyBought);
		return requestTypedArray("https://api.vodservice.example/mobileapi/billing/v1/purchase/content/options/multi/", builder, ProductOptions.class);
	}

	/**
	 * Shorthand for the five-argument form with allExceptBought set to false.
	 */
	public static ProductOptions getContentPurchaseOptions(int appVersion, int id, ErrorListener errorListener, ICache cache) throws IOException {
		return getContentPurchaseOptions(appVersion, id, errorListener, cache, false);
	}

	/**
	 * Shorthand for the full doPurchase with three nulls and isCollection set to false.
	 */
	public static BillingPurchase doPurchase(int appVersion, CustomParams customParams, String resolutionId, ErrorListener errorListener, AppStartData appStartData) throws IOException {
		return doPurchase(appVersion, customParams, null, null, null, resolutionId, errorListener, appStartData, false);
	}

	/**
	 * Same as the overload above, but the caller chooses isCollection.
	 */
	public static BillingPurchase doPurchase(int appVersion, CustomParams customParams,
											 String resolutionId, ErrorListener errorListener,
											 AppStartData appStartData, boolean isCollection)
			throws IOException {
		return doPurchase(appVersion, customParams, null, null, null,
				resolutionId, errorListener, appStartData, isCollection);
	}

	/**
	 * Adds "app_version" to every request built with it. It is public, but only code inside
	 * Requester can create one, because the constructor is private.
	 */
	public static class AppVersionSetter implements RequestBuilder.RequestParamSetter {

		private final int mAppVersion;

		private AppVersionSetter(int appVersion) {
			mAppVersion = appVersion;
		}

		@Override
		public void setParam(RequestBuilder builder) {
			builder.putParam("app_version", mAppVersion);
		}
	}

	/**
	 * Called with the parsed error, the raw JSON text and the listener, which may be null.
	 */
	public interface MapiErrorChecker {
		void check(final ErrorObject errorObject, final String jsonResponse, final ErrorListener errorListener);
	}

	/**
	 * Returns the current session string; null or empty means no session is sent.
	 */
	public interface UserSessionProvider {
		String provideSession();
	}

	/**
	 * beforeRequest and afterRequest bracket a network request; what they do is left to the
	 * implementation.
	 */
	public interface RequestsHandler {
		 void beforeRequest();
		 void afterRequest();
	}
}
