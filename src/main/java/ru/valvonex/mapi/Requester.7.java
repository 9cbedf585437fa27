package ru.valvonex.mapi;
import android.text.TextUtils;
import android.util.Pair;
import android.util.SparseArray;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;

import ru.valvonex.constants.AndroidConstants;
import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.logging.L;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.value.ResponseData;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.BankCatalog;
import ru.valvonex.models.Merge;
import ru.valvonex.models.RegisterPhoneResult;
import ru.valvonex.models.WatchHistory;
import ru.valvonex.models.WhoAmI;
import ru.valvonex.models.billing.BillingCredits;
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.content.CategoryInfo;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.GenreInfo;
import ru.valvonex.models.content.OnBoardingContent;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.models.user.User;
import ru.valvonex.tools.ICache;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;

public class Requester {
    private static final SparseArray<String> PARAMS_PAID_TYPE;
    private static final RequestBuilder.RequestParamSetter USER_AB_BUCKET_SETTER;
    private static final String GUID;
    private static final RequestBuilder.RequestParamSetter SESSION_SETTER;

    /**
     * Adds app_version to each request built with it; the private constructor means only this
     * class creates instances.
     */
    public static class AppVersionSetter implements RequestBuilder.RequestParamSetter {
        private final int mAppVersion;

        private AppVersionSetter(int appVersion) {
            mAppVersion = appVersion;
        }

        @Override
        public void setParam(RequestBuilder requestBuilder) {
            requestBuilder.putParam("app_version", mAppVersion);
        }
    }

    public static Observable<RequestResult<RegisterPhoneResult>> userRegisterPhoneRx(int appVersion, String phone) {
        // Only the app version and A/B bucket setters are used, so no session is sent with phone
        // registration.
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                .putParam("phone", phone)
                .putParam("device", getDeviceId(appVersion));
        return getWithRxNoCache(new BasePostRequest<>("https://api.videoservice.example/mobileapi/user/register/phone/v6/", rb, null), RegisterPhoneResult.class);
    }

    public static User requestLoginTwitter(int appVersion, String token, String tokenSecret, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("access_token_secret", tokenSecret)
                .putParam("device", getDeviceId(appVersion));
        return requestLoginAuth(appVersion, rb, "https://api.videoservice.example/mobileapi/user/login/twitter/v5/", token, errorListener);
    }

    public static User requestLoginVkontakte(int appVersion, String token, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion));
        return requestLoginAuth(appVersion, rb, "https://api.videoservice.example/mobileapi/user/login/vkontakte/v5/", token, errorListener);
    }

    public static User requestLoginFacebook(int appVersion, String token, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion));
        return requestLoginAuth(appVersion, rb, "https://api.videoservice.example/mobileapi/user/login/facebook/v5/", token, errorListener);
    }

    public static User requestGooglePlus(int appVersion, String token, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion));
        return requestLoginAuth(appVersion, rb, "https://api.videoservice.example/mobileapi/user/login/googleplus/v5/", token, errorListener);
    }

    public static boolean mergeVerimatrix(int appVersion, Merge merge, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("session", merge.getSession());
        rb.putParam("rightsession", merge.getVerimatrixSession());

        return requestPostObject("https://api.videoservice.example/mobileapi/user/merge/verimatrix/v5/", rb, errorListener);
    }

    public static Observable<RequestResult<Boolean>> mergeVerimatrixRx(int appVersion, Merge merge) {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("session", merge.getSession());
        rb.putParam("rightsession", merge.getVerimatrixSession());
        return getWithRxNoCache(new BaseSimplePostRequest<>("https://api.videoservice.example/mobileapi/user/merge/verimatrix/v5/", rb), Boolean.class);
    }

    /*
    соединение аккаунтов, возвращает признак успеха/неудачи соединения.
    * */
    public static boolean mergeAccounts(int appVersion, String sessionLeft, String sessionRight) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("session", sessionLeft);
        rb.putParam("rightsession", sessionRight);

        return requestPostObject("https://api.videoservice.example/mobileapi/user/merge/v5/", rb);
    }

    public static void sendWatchHistory(int appVersion, WatchHistory[] histories) throws IOException {
        // A null or empty history array sends nothing.
        if(!ArrayUtils.isEmpty(histories)){
            final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
            // Default parameters go in the query string because the POST body carries the history
            // JSON instead of form fields.
            final String url = "https://api.videoservice.example/mobileapi/watchhistory/v5/" + rb.build();
            //todo учитывать ошибку
            requestPost(url, WatchHistory.toJson(histories).toString(), "application/x-www-form-urlencoded");
        }
    }

    public static boolean sendReportAProblem(int appVersion, String name, String email, String subject, String body, String uid,
                                             RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("name", name);
        rb.putParam("email", email);
        rb.putParam("subject", subject);
        rb.putParam("body", body); //Текст сообщения всегда указывается в этом параметре.
        rb.putParam("uid", uid);

        ResponseData response = requestGetStream("https://api.videoservice.example/mobileapi/support/v5/", rb, errorListener);
        return isResponseResultOk(response, "https://api.videoservice.example/mobileapi/support/v5/", errorListener);
    }

    /**
     * Отправляет запрос на обращение в тех. поддержку
     *
     * @deprecated use {@link #sendReportAProblem(int, String, String, String, String, String, RequestRetrier.ErrorListener)}
     */
    @Deprecated
    public static boolean sendReportAProblem(int appVersion, String name, String email, String body, String uid,
                                             RequestRetrier.ErrorListener errorListener) throws IOException {
        // The subject is fixed to "Vidora" for callers of this older overload.
        return sendReportAProblem(appVersion, name, email, "Vidora", body, uid, errorListener);
    }

    public static void postAppLog(int appVersion, String verimatrixId, String log, int fileLogLevel) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("verimatrix_id", verimatrixId);
        rb.putParam("log", log);
        final String url = "https://api.videoservice.example/mobileapi/log/device/problem/v5/";
        L.d("Log info url:", url, rb.build());
        // The parameters are sent as a form body; the debug log line above shows them built as a
        // query string only for reading.
        requestPost(url, rb.buildPost(), "application/x-www-form-urlencoded", null, null);
    }

    ///check_whoami
    public static WhoAmI checkWhoAmI(int appVersion, Pair<String, String> device, String cookie, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER);
        // Vendor and model are sent only together; a null pair omits both.
        if (device != null) {
            rb.putParam("vendor", device.first);
            rb.putParam("model", device.second);
        }

        if (cookie != null) {
            // The cookie is expected as exactly one "name=value" pair; a value containing a second
            // '=' or no '=' gives a length other than 2 and is dropped silently.
            final String[] params = cookie.split("=");
            if( params.length==2) {
                // The cookie name becomes the query parameter name, so the server receives it as
                // an ordinary request parameter.
                rb.putParam(params[0], params[1]);
            }
        }

        final ResponseData result = requestGetStream("https://api.videoservice.example/mobileapi/geocheck/whoami/v6/", rb, errorListener);
        return getResponseResultObject(result, WhoAmI.class, errorListener);
    }

    public static ProductOptions getSubscriptionOptions(int appVersion, RequestRetrier.ErrorListener errorListener, ICache cache, boolean withChangeCard) throws IOException {
        final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
        if (withChangeCard) {
            requestBuilder.putParam("with_change_card", 1);
        }
        requestBuilder.putParam("with_subscription_renewals", 1);
        requestBuilder.putParam("with_long_subscriptions", 1);
        // When change-card mode is off and isOptionsValid(null) reports true, the method returns
        // null before any network call, so callers must treat null as "no fresh options".
        if(!withChangeCard && isOptionsValid(null)) return null;
        final ResponseData responseData = requestGetStream("https://api.videoservice.example/mobileapi/billing/v1/purchase/options/", requestBuilder, errorListener);
        final ProductOptions productOptions = getResponseResultObject(responseData, ProductOptions.class, errorListener);
        // The current subscription is fetched only when options parsed; a purchase with id 0 or
        // below is ignored and leaves the server's purchases list untouched.
        if (productOptions != null) {
            // This is a second, separate request, so one call to getSubscriptionOptions costs two
            // round trips when the first succeeds.
            final IviPurchase currentPurchase = getSubscriptionInfo(appVersion, errorListener);
            if (currentPurchase != null && currentPurchase.id > 0) {
                productOptions.purchases = new IviPurchase[]{currentPurchase};
            }
        }
        // Only options that pass isOptionsValid are written to the cache, so an invalid or null
        // result never overwrites a stored entry.
        if(isOptionsValid(productOptions)) {
            // The cache key is built from the same URL and request builder, so the
            // with_change_card flag is part of the key and the two modes are cached apart.
            saveObjectToCache("https://api.videoservice.example/mobileapi/billing/v1/purchase/options/", requestBuilder, cache, productOptions, ProductOptions.class);
        }
        return productOptions;
    }


    public static Observable<RequestResult<ProductOptions>> getSubscriptionOptionsRx(int appVersion, ICache cache, boolean withChangeCard)  {
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
        if (withChangeCard) {
            rb.putParam("with_change_card", 1);
        }
        rb.putParam("with_subscription_renewals", 1);
        rb.putParam("with_long_subscriptions", 1);
        BaseRequest<ProductOptions> request = new BaseRequest<ProductOptions>("https://api.videoservice.example/mobileapi/billing/v1/purchase/options/", rb, cache);
        return getWithRx(request, ProductOptions.class);
    }

    public static IviPurchase getSubscriptionInfo(int appVersion, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);

        final ResponseData result = requestGetStream("https://api.videoservice.example/mobileapi/billing/v1/subscription/info", rb, errorListener);
        IviPurchase purchase = getResponseResultObject(result, IviPurchase.class, errorListener);

        return purchase;
    }

    public static Observable<RequestResult<IviPurchase>> getSubscriptionInfoRx(int appVersion, ICache cache) {
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), SESSION_SETTER, USER_AB_BUCKET_SETTER);
        BaseRequest<IviPurchase> request = new BaseRequest<IviPurchase>("https://api.videoservice.example/mobileapi/billing/v1/subscription/info", rb, cache);
        return getWithRx(request, IviPurchase.class);
    }


    public static ProductOptions getSubscriptionOptions(int appVersion, RequestRetrier.ErrorListener errorListener, ICache cache) throws IOException {
        return getSubscriptionOptions(appVersion, errorListener, cache, false);
    }

    public static ProductOptions getSubscriptionOptionsWithChangeCard(int appVersion, RequestRetrier.ErrorListener errorListener, ICache cache) throws IOException {
        return getSubscriptionOptions(appVersion, errorListener, cache, true);
    }

    /**
     * Перейти по ссылке
     */
    public static void loadUrl(String urlString) throws IOException {
        // The URL may be rewritten by develop options first; an empty result after that skips the
        // request entirely.
        urlString = GeneralConstants.DevelopOptions.applyUrlReplacement(urlString);
        if (TextUtils.isEmpty(urlString)) return;
        HttpURLConnection urlConnection;
        final URL url = new URL(urlString);
        urlConnection = (HttpURLConnection) url.openConnection();
        urlConnection.setRequestMethod("GET");
        urlConnection.setRequestProperty("Connection", "Keep-Alive");
        // Only the guid cookie is sent, so the request carries no session.
        final String cookie = "guid=" + GUID;
        urlConnection.setRequestProperty("Cookie", cookie);
        urlConnection.setRequestProperty("User-Agent", AndroidConstants.USER_AGENT);
        // Both connect and read wait up to 60 seconds, so call this off the main thread.
        urlConnection.setConnectTimeout(60000);
        urlConnection.setReadTimeout(60000);
        L.d("tns", "url:" + urlString);
        urlConnection.connect();
        // Reading the content forces the request to complete; the returned body itself is
        // discarded.
        urlConnection.getContent();
        L.d("tns", "success " + urlString);
    }

    public static void setPaidTypes(RequestBuilder rb, ContentPaidType... types) {
        // A null or empty array adds no paid_type parameter at all.
        if (!ArrayUtils.isEmpty(types)) {
            for (ContentPaidType paidType : types) {
                // The lookup is by enum ordinal, so reordering ContentPaidType changes which
                // string is sent unless PARAMS_PAID_TYPE is rebuilt to match.
                final String param = PARAMS_PAID_TYPE.get(paidType.ordinal());
                // A type with no entry yields null from SparseArray.get, so this line would throw
                // NullPointerException before the assertion runs.
                Assert.assertFalse(param.isEmpty());
                // paid_type is put once per type, so several types produce several paid_type
                // values in one request.
                rb.putParam("paid_type", param);
            }
        }
    }

    public static boolean isSavePaymentCredentialsSuccess(String session, String email, String phone) throws IOException {
        // This builder has no default setters, so only the fields put below reach the server.
        final RequestBuilder requestBuilder = new RequestBuilder();
        // Email wins over phone; when both are given only email is sent, and when both are null
        // neither is sent.
        if (email != null) {
            requestBuilder.putParam("email", email);
        } else if (phone != null) {
            requestBuilder.putParam("phone", phone);
        }
        if (session != null) {
            requestBuilder.putParam("session", session);
        }
        final ResponseData data = requestPost("https://api.videoservice.example/mobileapi/user/change/payment_credentials/v5/", requestBuilder);
        return isResponseResultOk(data, "https://api.videoservice.example/mobileapi/user/change/payment_credentials/v5/", null);
    }

    public static Observable<RequestResult<Boolean>> savePaymentCredentialsRx(int appVersion, String email, String phone) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
        if (email != null) {
            requestBuilder.putParam("email", email);
        } else if (phone != null) {
            requestBuilder.putParam("phone", phone);
        }
        return getWithRxNoCache(new BaseSimplePostRequest<>("https://api.videoservice.example/mobileapi/user/change/payment_credentials/v5/", requestBuilder), Boolean.class);
    }

    public static BillingCredits getBillingResultCredits(int appVersion, String cookie) throws IOException {
        final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion));
        // The cookie value is sent as the session parameter, so it must hold a bare session
        // string, not "name=value".
        requestBuilder.putParam("session", cookie);
        final ResponseData data = requestGetStream("https://api.videoservice.example/mobileapi/billing/v1/summary", requestBuilder);
        return getResponseResultObject(data, BillingCredits.class, null);
    }

    public static Observable<RequestResult<BillingCredits>> getBillingResultCreditsRx(int appVersion, ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
        BaseRequest<BillingCredits> request = new BaseRequest<BillingCredits>("https://api.videoservice.example/mobileapi/billing/v1/summary", requestBuilder, cache);
        return getWithRx(request, BillingCredits.class);
    }

    public static boolean isBillingStatementRequestSuccessful(int appVersion, String session, String dateInterval, RequestRetrier.ErrorListener errorListener) throws IOException {
        // This builder has no default setters, so app_version is put by hand and no A/B bucket
        // value is sent.
        final RequestBuilder requestBuilder = new RequestBuilder();
        requestBuilder.putParam("app_version", appVersion);
        requestBuilder.putParam("period", dateInterval);
        if (session != null) {
            requestBuilder.putParam("session", session);
        }
        final ResponseData data = requestPost("https://api.videoservice.example/mobileapi/billing/v1/statement/send", requestBuilder);
        return isResponseResultOk(data, "https://api.videoservice.example/mobileapi/billing/v1/statement/send", errorListener);
    }

    public static Observable<RequestResult<Boolean>> sendStatementRx(int appVersion, String period) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
        requestBuilder.putParam("period", period);
        return getWithRxNoCache(new BaseSimplePostRequest<>("https://api.videoservice.example/mobileapi/billing/v1/statement/send", requestBuilder), Boolean.class);
    }

    public static <T> T getDataFromCache(String baseUrl, RequestBuilder requestBuilder, long cacheExpirationMillis, ICache cache, Class<T> clazz, boolean needExpired) {
        Pair<T, Boolean> data = getDataFromCache(baseUrl, requestBuilder, cacheExpirationMillis, cache, clazz);
        // data.second marks an expired entry; it is returned only when needExpired is true,
        // otherwise the caller gets null.
        if (data != null && (needExpired || !data.second)) {
            return data.first;
        }
        return null;
    }

    public static <T> T getDataFromMemCache(String baseUrl, RequestBuilder requestBuilder, long cacheExpirationMillis, ICache cache, Class<T> clazz, boolean needExpired) {
        Pair<T, Boolean> data = getDataFromMemCache(baseUrl, requestBuilder, cacheExpirationMillis, cache, clazz);
        if (data != null && (needExpired || !data.second)) {
            return data.first;
        }
        return null;
    }

    public static <T> T[] getDataArrayFromCache(String baseUrl, RequestBuilder requestBuilder, long cacheExpirationMillis, ICache cache, Class<T> clazz, boolean needExpired) {
        Pair<T[], Boolean> data = getDataArrayFromCache(baseUrl, requestBuilder, cacheExpirationMillis, cache, clazz);
        if (data != null && (needExpired || !data.second)) {
            return data.first;
        }
        return null;
    }

    public static <T> T[] getDataArrayFromMemCache(String baseUrl, RequestBuilder requestBuilder, long cacheExpirationMillis, ICache cache, Class<T> clazz, boolean needExpired) {
        Pair<T[], Boolean> data = getDataArrayFromMemCache(baseUrl, requestBuilder, cacheExpirationMillis, cache, clazz);
        if (data != null && (needExpired || !data.second)) {
            return data.first;
        }
        return null;
    }

    public static <T> void saveDataToCache(String baseUrl, RequestBuilder requestBuilder, T data, ICache cache, Class<?> clazz) throws UnsupportedEncodingException {
        saveObjectToCache(baseUrl, requestBuilder, cache, data, clazz);
    }

    public static <T> T[] requestTypedArray(String url, RequestBuilder rb, Class<T> cls) throws IOException {
        final ResponseData result = requestGetStream(url, rb);
        try {
            // The body is parsed as either a result array or an error object; only the error side
            // is passed to checkErrors.
            Pair<T[], ErrorObject> response = JacksonJsoner.readResultArrayOrError(result, cls, ErrorObject.class);
            if (response.second != null) {
                checkErrors(response.second, result.getUrl(), null);
            }
            return response.first;
        } catch (Throwable e) {
            // Any parse or check failure is reported through Assert.fail and the method then
            // returns null, so callers must handle null as well as IOException.
            Assert.fail(e);
        }
        return null;
    }

    public static <T> T[] requestTypedArray(String url, RequestBuilder rb, Class<T> cls, RequestRetrier.ErrorListener errorListener) throws IOException {
        final ResponseData result = requestGetStream(url, rb);
        try {
            Pair<T[], ErrorObject> response = JacksonJsoner.readResultArrayOrError(result, cls, ErrorObject.class);
            if (response.second != null) {
                checkErrors(response.second, result.getUrl(), errorListener);
            }
            return response.first;
        } catch (Throwable e) {
            Assert.fail(e);
        }
        return null;
    }

    /**
     * Returns null whenever parsing throws, and also when the body held only an error that
     * checkErrors did not turn into an exception.
     */
    public static <T> T getResponseResultObject(ResponseData result, Class<T> cls, RequestRetrier.ErrorListener errorListener) throws IOException {
        try {
            final Pair<T, ErrorObject> response = JacksonJsoner.readResultObjectOrError(result, cls, ErrorObject.class);
            if (response.second != null) {
                checkErrors(response.second, result.getUrl(), errorListener);
            }
            return response.first;
        } catch (Throwable e) {
            Assert.fail(e);
        }

        return null;
    }

    /**
     * MemCachedResult is tested before CachedResult so a memory-cache result keeps its own kind;
     * the order matters when one type extends the other.
     */
    public static <T, D> RequestResult<D> getSameTypeRequestResult(RequestResult<T> sameType, D data) {
        RequestResult<D> result;
        if (sameType instanceof MemCachedResult) {
            result = new MemCachedResult<>(data);
        } else if (sameType instanceof CachedResult) {
            result = new CachedResult<>(data);
        } else {
            // Any other result kind, including errors, maps to SuccessResult carrying the new
            // data.
            result = new SuccessResult<>(data);
        }
        return result;
    }

    public static Observable<RequestResult<IviPurchase[]>> getIviPurchasesRx(int appVersion, String url, ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
        return getIviPurchasesRx(url, requestBuilder, cache);
    }

    public static OnBoardingContent[] getOnBoardingContent(int appVersion, boolean showUnavailable, int from, int to) throws IOException {
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER, SESSION_SETTER);
        // from and to are passed through as given; no range or ordering check is made here.
        rb.putParam("from", Integer.valueOf(from));
        rb.putParam("to", Integer.valueOf(to));
        // The flag is sent as 1 or 0 rather than as true or false.
        rb.putParam("showunavailable", Integer.valueOf(showUnavailable ? 1 : 0));
        rb.putParam("fields", FieldsParameterBuilder.getFieldsParameter(OnBoardingContent.class));
        return requestTypedArray("https://api.videoservice.example/mobileapi/hydra/get/onboarding/v5/", rb, OnBoardingContent.class);
    }

    public static boolean setUserPreference(int appVersion, int id, boolean showUnavailable, boolean validateTogglePreference) throws IOException {
        final String url;
        // showUnavailable picks the video endpoint over the compilation one, and
        // validateTogglePreference picks add over delete.
        if (showUnavailable) {
            url = validateTogglePreference ? "https://api.videoservice.example/mobileapi/video/user_preference/v5/add" : "https://api.videoservice.example/mobileapi/video/user_preference/v5/delete";
        } else {
            url = validateTogglePreference ? "https://api.videoservice.example/mobileapi/compilation/user_preference/v5/add" : "https://api.videoservice.example/mobileapi/compilation/user_preference/v5/delete";
        }
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER, SESSION_SETTER);
        // The same id is sent to whichever of the four endpoints was chosen.
        rb.putParam("id", Integer.valueOf(id));
        return requestPostObject(url, rb);
    }

    public static BankCatalog getBankCatalog(ICache cache) throws IOException {
        BankCatalog bankCatalog;
        final RequestBuilder rb = new RequestBuilder();
        // Cached data older than one hour (3600000 ms) is ignored here because needExpired is
        // false.
        bankCatalog = getDataFromCache("https://api.videoservice.example/mobileapi/cardsinfo/v5/", rb, 3600000L, cache, BankCatalog.class, false);
        // A catalog with no banks or no payment system types counts as missing and triggers a
        // network request even when a cached copy exists.
        if (bankCatalog == null || bankCatalog.getBankCount() == 0 || bankCatalog.getPsTypesCount() == 0) {
            // The same empty builder is used for the request and the cache key, so both stay keyed
            // only by the URL.
            final ResponseData r = requestGetStream("https://api.videoservice.example/mobileapi/cardsinfo/v5/", rb);
            bankCatalog = getResponseResultObject(r, BankCatalog.class, null);
            // The same non-empty rule guards the save, so an empty catalog is returned to the
            // caller but never cached.
            if (bankCatalog != null && bankCatalog.getBankCount() > 0 && bankCatalog.getPsTypesCount() > 0) {
                saveObjectToCache("https://api.videoservice.example/mobileapi/cardsinfo/v5/", rb, cache, bankCatalog, BankCatalog.class);
            }
        }
        return bankCatalog;
    }

    public static CategoryInfo getCategoryInfo(int appVersion, int id, ICache cache) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("id", Integer.valueOf(id));

        final ResponseData r = requestGetStream("https://api.videoservice.example/mobileapi/categoryinfo/v5/", rb);
        // The cache argument is not used here, so category info is always fetched from the
        // network.
        CategoryInfo categoryInfo = getResponseResultObject(r, CategoryInfo.class, null);

        return categoryInfo;
    }

    public static GenreInfo getGenreInfo(int appVersion, int id, ICache cache) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("id", Integer.valueOf(id));

        final ResponseData r = requestGetStream("https://api.videoservice.example/mobileapi/genreinfo/v5/", rb);
        // The cache argument is not used here, so genre info is always fetched from the network.
        GenreInfo genreInfo = getResponseResultObject(r, GenreInfo.class, null);

        return genreInfo;
    }

    /**
     * Parameters are encoded as an application/x-www-form-urlencoded body, not as a query string.
     */
    public static ResponseData requestPost(String url, RequestBuilder requestBuilder) throws IOException {
        return requestPost(url, requestBuilder.buildPost(), "application/x-www-form-urlencoded");
    }

    /**
     * Logs the URL and query string, then sends the parameters as a form POST and reports whether
     * the result was OK.
     */
    public static boolean requestPostObject(String url, RequestBuilder rb, RequestRetrier.ErrorListener errorListener) throws IOException {
        L.d("Url: ", url, rb.build());
        ResponseData response = requestPost(url, rb);
        L.d("Response: ", response);
        return isResponseResultOk(response, url, errorListener);
    }

}
