package ru.valvonex.mapi;

import android.os.Looper;
import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import ru.valvonex.logging.L;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.value.ResponseData;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.BindContactBeginRequestResult;
import ru.valvonex.models.PhoneCode;
import ru.valvonex.models.PhoneCodeResponse;
import ru.valvonex.models.Property;
import ru.valvonex.models.SupportInfo;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.CompilationWatchtime;
import ru.valvonex.models.content.LastWatchedVideo;
import ru.valvonex.models.content.Person;
import ru.valvonex.models.content.VideoPersonBlock;
import ru.valvonex.models.notifications.Notification;
import ru.valvonex.models.notifications.NotificationsCount;
import ru.valvonex.models.notificationscontrol.NotificationsControlData;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.models.user.User;
import ru.valvonex.models.user.UserValidateInfo;
import ru.valvonex.tools.ICache;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.Tracer;

public class Requester {
    private static final CompilationWatchtime[] EMPTY_COMPILATION_WATCHTIMES = new CompilationWatchtime[0];
    private static volatile SparseArray<RequestRetrier.MapiError> sMapiErrors;
    private static MapiErrorChecker sChecker;

    private static final RequestBuilder.RequestParamSetter USER_AB_BUCKET_SETTER = builder -> builder.putParam("user_ab_bucket", AbTestConfiguratorCreator.getConfigurator().getAbBucket());

    private static final RequestBuilder.RequestParamSetter SESSION_SETTER = builder -> builder.putParam("session", ServiceLocator.getSession());

    public interface MapiErrorChecker {
        void check(ErrorObject errorCode, String url, RequestRetrier.ErrorListener l);
    }

    public interface Request<Cls, Result> {

        String getUrl();
        RequestBuilder createRequestBuilder();
        /**
         * Parameters pass through unchanged; the cache class may differ from Result, as with array
         * results.
         */
        Result doRequest(RequestBuilder rb, Class<Cls> cacheClass, RequestRetrier.ErrorListener listener) throws IOException;
        Result fromCache(RequestBuilder rb, Class<Cls> cacheClass);
        void saveToCache(RequestBuilder rb, Result result, Class<Cls> cacheClass) throws UnsupportedEncodingException;
        Result fromMemCache(RequestBuilder rb, Class<Cls> cacheClass);
    }

    public static PhoneCode[] getPhoneCodes(int appVersion, boolean isIviAvailable, ICache cache) throws IOException {
        RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("ivi_available", isIviAvailable);
        final String queryUrl = "https://api.streaming.example/mobileapi/countries/v6/";
        final ResponseData responseData = requestGetStream(queryUrl, rb);
        PhoneCode[] phoneCodesArray = null;
        // With a null parsed response, nothing is cached and null is returned.
        final PhoneCodeResponse objectResp = getResponseResultObject(responseData, PhoneCodeResponse.class, null);
        if (objectResp != null) {
            phoneCodesArray = objectResp.getPhoneCodes();
            saveDataArrayToCache(queryUrl, rb, phoneCodesArray, cache, PhoneCode.class);
        }
        return phoneCodesArray;
    }

    public static CardlistContent[] getContentInfosFromCache(String url, RequestBuilder rb, long expirationTimeMillis, ICache cache) {
        return getDataArrayFromCache(url, rb, expirationTimeMillis, cache, CardlistContent.class, false);
    }

    public static CardlistContent[] getContentInfosFromMemCache(String url, RequestBuilder rb, long expirationTimeMillis, ICache cache) {
        return getDataArrayFromMemCache(url, rb, expirationTimeMillis, cache, CardlistContent.class, false);
    }

    public static boolean resetPassword(int appVersion, String email, RequestRetrier.ErrorListener retrier) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("email", email)
                .putParam("device", getDeviceId(appVersion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/reset/password/v5";
        final ResponseData responseData = requestPost(queryUrl, rb);
        // The full URL with query is passed only to identify the request when reporting errors.
        return isResponseResultOk(responseData, queryUrl + rb.build(), retrier);
    }

    public static ResponseData register(int appVersion, String email, String password, String repeatedPassword, boolean subscribe) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("email", email)
                .putParam("password", password)
                .putParam("password_repeat", repeatedPassword)
                .putParam("device", getDeviceId(appVersion))
                .putParam("user_popup", subscribe ? 1 : 0);
        final String queryUrl = "https://api.streaming.example/mobileapi/user/register/v6/";
        final ResponseData responseData = requestPost(queryUrl, rb);
        L.d("JSONObject:", responseData);
        return responseData;
    }


    public static boolean requestEmailConfirmation(int appVersion, boolean subscribe, boolean isRegisterConfirm, RequestRetrier.ErrorListener retrier) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion))
                .putParam("user_popup", subscribe ? 1 : 0)
                .putParam("set_password", isRegisterConfirm ? 1 : 0);
        final String queryUrl = "https://api.streaming.example/mobileapi/user/confirm/email/v5/";
        final ResponseData responseData = requestPost(queryUrl, rb);
        return isResponseResultOk(responseData, queryUrl + rb.build(), retrier);
    }


    public static BindContactBeginRequestResult requestBindEmailBegin(int appVersion, String email, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion))
                .putParam("email", email);
        final String queryUrl = "https://api.streaming.example/mobileapi/user/bind/email/begin/v5/";
        final ResponseData responseData = requestPost(queryUrl, rb);
        return getResponseResultObject(responseData, BindContactBeginRequestResult.class, errorListener);
    }

    public static boolean requestBindContactConfirm(int appVersion, String code, boolean isEmail, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("code", code);
        final String queryUrl = isEmail ? "https://api.streaming.example/mobileapi/user/bind/email/confirm/v5/"
                                        : "https://api.streaming.example/mobileapi/user/bind/phone/confirm/v5/";
        final ResponseData responseData = requestPost(queryUrl, rb);
        return isResponseResultOk(responseData, queryUrl + rb.build(), errorListener);
    }

    public static BindContactBeginRequestResult requestBindPhoneBegin(int appVersion, String phoneNumber, String password, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("device", getDeviceId(appVersion))
                .putParam("phone", phoneNumber)
                .putParam("password", password);
        final String queryUrl = "https://api.streaming.example/mobileapi/user/bind/phone/begin/v5/";
        final ResponseData responseData = requestPost(queryUrl, rb);
        return getResponseResultObject(responseData, BindContactBeginRequestResult.class, errorListener);
    }

    public static Observable<RequestResult<LastWatchedVideo[]>> getLastWatchedItemsRx(int page, int perPage, int appversion, ICache cache) {
        RequestBuilder rb = createLastWatchedRequestBuilder(page, perPage, appversion);
        return getWithRx(new BaseArrayRequest<>("https://api.streaming.example/mobileapi/unfinished/video/v5/", rb, cache), LastWatchedVideo.class);
    }


    public static ResponseData sendGrootTrack(String json) throws IOException {
        ResponseData d = requestPost("http://track.streaming.example/track", json, "application/json");
        L.d( "Groot track result:",d.getErrMsg());
        return d;
    }

    public static ResponseData sendRocket(String json) throws IOException {
        L.d("rocket ", json);
        final ResponseData d = requestPost("http://events.streaming.example/event/", json, "application/json");
        L.d("rocket ", d.getErrMsg());
        return d;
    }

    public static void sendCpa(String postvariant, RequestBuilder parameters) throws IOException {
        final ResponseData response = requestGetStream("http://cpa.streaming.example/postback/" + postvariant, parameters);
        L.d("Response CPA : ", response);
    }

    public static int getVideoWatchtime(int appVersion, int id) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion)).putParam("id", id);
        final ResponseData dr = Requester.requestGetStream("https://api.streaming.example/mobileapi/video/watchtime/v5/", rb);
        L.d("Response: ", dr);
        Integer inf = getResponseResultObject(dr, Integer.class, null);
        // A missing or unparsable watchtime is reported as 0.
        return inf != null ? inf : 0;
    }

    public static Observable<Integer> getVideoWatchTimeRx(int appVersion, int videoId) {
        return Observable.fromCallable(() -> {
            final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
            rb.putParam("id", videoId);
            final ResponseData d = Requester.requestGetStream("https://api.streaming.example/mobileapi/video/watchtime/v5/", rb);
            Integer inf = Requester.getResponseResultObject(d, Integer.class, null);
            // Same fallback as above: a missing value becomes 0. Errors are logged and still
            // propagate to the subscriber.
            return inf != null ? inf : 0;
        })
        .subscribeOn(Schedulers.computation())
        .doOnError(throwable -> Tracer.logCallStack(throwable.getLocalizedMessage()));
    }

    public static Observable<RequestResult<CompilationWatchtime[]>> getCompilationWatchTimeRx(int appVersion, int compilationId, ICache cache) {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion)).putParam("id", compilationId);
        final String queryUrl = "https://api.streaming.example/mobileapi/compilation/watchtime/v5/";
        return getWithRx(new BaseArrayRequest<>(queryUrl, rb, cache), CompilationWatchtime.class);
    }

    @Deprecated
    public static CompilationWatchtime[] getCompilationWatchtimes(int appVersion, int compilationId) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion)).putParam("id", compilationId);
        final CompilationWatchtime[] watchtimes = requestTypedArray("https://api.streaming.example/mobileapi/compilation/watchtime/v5/", rb, CompilationWatchtime.class);
        // A null array from requestTypedArray yields the shared empty array, so callers never get
        // null.
        if (watchtimes != null) {
            int size = watchtimes.length;
            Collection<CompilationWatchtime> suitableWatchtimes = new ArrayList<>(size);
            for (CompilationWatchtime watchtime: watchtimes) {
                // Keeps only entries for the requested compilation whose id is non-zero.
                if (watchtime.compilation == compilationId) {
                    if (watchtime.id != 0) {
                        suitableWatchtimes.add(watchtime);
                    }
                }
            }
            return suitableWatchtimes.toArray(new CompilationWatchtime[suitableWatchtimes.size()]);
        } else {
            return EMPTY_COMPILATION_WATCHTIMES;
        }
    }

    public static Property[] getVideoProperties(int appVersion, int videoId) throws IOException {
        return requestProperties(appVersion, "https://api.streaming.example/mobileapi/video/v5/properties/", videoId);
    }

    public static Property[] getCompilationProperties(int appVersion, int compilationId) throws IOException {
        return requestProperties(appVersion, "https://api.streaming.example/mobileapi/compilation/v5/properties/", compilationId);
    }

    public static SupportInfo getSupportInfo(int appVersion, ICache cache) throws IOException {
        // These setters are passed individually, and app_version is added as a plain parameter.
        // The result carries the same parameters as getDefaultParamSetters.
        final RequestBuilder rb = new RequestBuilder(SESSION_SETTER, USER_AB_BUCKET_SETTER);
        rb.putParam("app_version", appVersion);
        final String queryUrl = "https://api.streaming.example/mobileapi/support/phone/v5/";
        final ResponseData responseData = Requester.requestGetStream(queryUrl, rb);
        final SupportInfo supportInfo = getResponseResultObject(responseData, SupportInfo.class, null);
        // This saves whatever parsing returned, which may be null.
        Requester.saveObjectToCache(queryUrl, rb, cache, supportInfo, SupportInfo.class);
        return supportInfo;
    }

    public static Observable<RequestResult<SupportInfo>> getSupportInfoRx(int appVersion, ICache cache) {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        final String queryUrl = "https://api.streaming.example/mobileapi/support/phone/v5/";
        return getWithRx(new BaseRequest<>(queryUrl, rb, cache), SupportInfo.class);
    }

    public static NotificationsCount getNotificationsCount(int appVersion) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion)).putParam("type", 54);
        final ResponseData stream = requestGetStream("https://api.streaming.example/pull/notifications/count/", rb);
        try {
            return JacksonJsoner.read(stream, NotificationsCount.class);
        } catch (Throwable e) {
            // A parse failure is reported through Assert, and the method then falls through to
            // return null.
            Assert.fail(e);
        }
        return null;
    }

    public static Notification[] getNotifications(int appVersion, int from, int to) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion));
        rb.putParam("type", 54);
        rb.putParam("from", from);
        rb.putParam("to", to);

        final ResponseData stream = requestGetStream("https://api.streaming.example/pull/notifications/", rb);
        try {
            return JacksonJsoner.readArray(stream, Notification.class);
        } catch (Throwable e) {
            Assert.fail(e);
        }
        return null;
    }

    public static void readNotifications(int appversion, int subsiteId, Iterable<String> notificationsIds) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appversion));
        rb.putParam("type", 54);
        rb.putParam("subsite_id", subsiteId);
        // The second put uses the same "type" key as the put above. Whether it replaces or adds to
        // the value 54 depends on RequestBuilder.
        rb.putParam("type", "PREF_GROOT_PULL_DELIVERY_TYPE_ID");

        // "id" is put once per notification. An empty iterable sends no id at all.
        for (String id: notificationsIds) {
            rb.putParam("id", id);
        }

        // The parameters travel in the query string; the POST body is an empty RequestBuilder.
        final String url = "https://api.streaming.example/pull/notifications/read/" + rb.build();
        requestPostObject(url, new RequestBuilder());
    }

    public static UserValidateInfo loadUserValidateInfo(int appversion, String value, final String expectedType, RequestRetrier.ErrorListener errorListener) throws IOException {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appversion));
        requestBuilder.putParam("value", value);
        // expected_type is sent only when it is non-empty.
        if (!TextUtils.isEmpty(expectedType)) {
            requestBuilder.putParam("expected_type", expectedType);
        }
        final ResponseData responseData = requestPost("https://api.streaming.example/mobileapi/user/validate/v5/", requestBuilder);
        return getResponseResultObject(responseData, UserValidateInfo.class, errorListener);
    }

    public static Observable<RequestResult<User>> requestLoginRx(int appversion, String login, String password, ICache cache) {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appversion))
                .putParam("email", login)
                .putParam("password", password)
                .putParam("device", getDeviceId(appversion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/login/ivi/v5/";
        return getWithRx(new BasePostRequest<>(queryUrl, rb, cache), User.class);
    }

    public static Observable<RequestResult<Boolean>> resetPasswordRx(int appVersion, String email) {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("email", email)
                .putParam("device", getDeviceId(appVersion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/reset/password/v5";
        return getWithRxNoCache(new BaseSimplePostRequest<>(queryUrl, rb), Boolean.class);
    }

    public static Observable<RequestResult<Boolean>> requestLogoutRx(int appVersion, String session) {
        // The session is passed explicitly instead of through SESSION_SETTER. This lets the
        // request name a session other than the current one.
        final RequestBuilder rb = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                .putParam("session", session)
                .putParam("device", getDeviceId(appVersion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/logout/v5/";
        return getWithRxNoCache(new BaseSimplePostRequest<>(queryUrl, rb), Boolean.class);
    }

    public static Observable<RequestResult<User>> registerRx(int appVersion, String email, String password, String repeatedPassword, boolean subscribe) {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("email", email)
                .putParam("password", password)
                .putParam("password_repeat", repeatedPassword)
                .putParam("subscribe", subscribe)
                .putParam("device", getDeviceId(appVersion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/register/v6/";
        return getWithRxNoCache(new BasePostRequest<>(queryUrl, rb, null), User.class);
    }

    public static Observable<RequestResult<UserValidateInfo>> loadUserValidateInfoRx(int appversion, String value) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appversion))
                .putParam("value", value);
        final String queryUrl = "https://api.streaming.example/mobileapi/user/validate/v5/";
        return getWithRxNoCache(new BasePostRequest<>(queryUrl, requestBuilder, null), UserValidateInfo.class);
    }

    public static NotificationsControlData[] loadNotificationsControlData(int appversion) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appversion));
        final String queryUrl = "https://api.streaming.example/mobileapi/user/notification_state/list/";
        return requestTypedArray(queryUrl, rb, NotificationsControlData.class);
    }

    public static void sendNotificationsControlData(int appversion, int messageCatecoryId, int deliveryCategoryId, int state) throws IOException {
        final RequestBuilder rbGet = new RequestBuilder(getDefaultParamSetters(appversion))
                .putParam("message_category_id", messageCatecoryId)
                .putParam("delivery_category_id", deliveryCategoryId);
        final RequestBuilder rbPost = new RequestBuilder();
        rbPost.putParam("state", state);

        // The category ids go in the query string while state goes in the form-encoded body. That
        // is why two builders are used.
        final String queryUrl = "https://api.streaming.example/mobileapi/user/notification_state/" + rbGet.build();
        requestPost(queryUrl, rbPost.buildPost(), "application/x-www-form-urlencoded");
    }

    /** Получить видео персоны */
    public static void loadPersonVideos(int appVersion, Person person, ICache cache) throws IOException {
        final List<String> directorsVideos = new ArrayList<>();
        final List<String> starsVideos = new ArrayList<>();
        final VideoPersonBlock[] videoPersonBlocks = getVideoPerson(appVersion, person.id, cache);
        if (!ArrayUtils.isEmpty(videoPersonBlocks)) {
            for (VideoPersonBlock videoPerson : videoPersonBlocks) {
                // Blocks with id 6 or 3 feed the director list; every other block feeds the star
                // list.
                if (videoPerson.id == 6|| videoPerson.id == 3) {
                    if (!ArrayUtils.isEmpty(videoPerson.catalogue)) {
                        // This check runs before a block's titles are added, and each block adds
                        // up to 3. So the list can exceed 3; two blocks that each add 2 titles
                        // leave 4.
                        if (directorsVideos.size() < 3) {
                            // Takes at most the first 3 catalogue entries of each block.
                            for (int i = 0; i < Math.min(videoPerson.catalogue.length, 3); i++) {
                                directorsVideos.add(videoPerson.catalogue[i].title);
                            }
                        } else {
                            break;
                        }
                    }
                } else {
                    if (!ArrayUtils.isEmpty(videoPerson.catalogue)) {
                        // A star block stops the whole loop once either list holds 3 or more
                        // titles, so later director blocks are skipped too.
                        if (directorsVideos.size() < 3 && starsVideos.size() < 3) {
                            for (int i = 0; i < Math.min(videoPerson.catalogue.length, 3); i++) {
                                starsVideos.add(videoPerson.catalogue[i].title);
                            }
                        } else {
                            break;
                        }
                    }
                }
            }
        }
        if (directorsVideos.size() < 3) {
            // Star titles are appended after director titles, so directors always come first. They
            // are appended only when fewer than 3 director titles were collected.
            directorsVideos.addAll(starsVideos);
        }
        // Only the first min(size, 3) titles are kept: the array is sized to at most 3, and
        // toArray copies into it only when the list fits. If the list holds more than 3 titles,
        // toArray returns a new array of full length instead. For example, 3 director titles plus
        // 2 star titles gives a 5-element array.
        person.videos = directorsVideos.toArray(new String[Math.min(directorsVideos.size(), 3)]);
    }

    /**
     * A new array is returned on each call. The session and AB bucket are read when the setters
     * run, not when the array is created.
     */
    public static RequestBuilder.RequestParamSetter[] getDefaultParamSetters(int appVersion) {
        return new RequestBuilder.RequestParamSetter[]{
                new AppVersionSetter(appVersion),
                SESSION_SETTER,
                USER_AB_BUCKET_SETTER};
    }

    public static class AppVersionSetter implements RequestBuilder.RequestParamSetter {
        private final int mAppVersion;

        /**
         * The constructor is private, so instances come only from this class, for example through
         * getDefaultParamSetters.
         */
        private AppVersionSetter(int appVersion) {
            mAppVersion = appVersion;
        }

        @Override
        public void setParam(RequestBuilder rb) {
            rb.putParam("app_version", mAppVersion);
        }
    }

    public static RequestRetrier.MapiError getMapiError(int errorCode) {
        // The table is built lazily on first use. Two threads racing here may each build and
        // publish a full table. The results are identical, and volatile makes the published
        // reference visible to other threads.
        if (sMapiErrors == null) {
            sMapiErrors = new SparseArray<>();
            final RequestRetrier.MapiError[] errors = RequestRetrier.MapiError.values();
            for (int i = 0; i < errors.length; i++) {
                sMapiErrors.put(errors[i].ErrorCode, errors[i]);
            }
        }
        // An error code with no matching MapiError maps to ERROR_UNKNOWN, never to null.
        return sMapiErrors.get(errorCode, RequestRetrier.MapiError.ERROR_UNKNOWN);
    }

    interface RequestListener<Result> {
        void onCache(Result value);

        void onAnswer(Result answer);

        void onAnswerError();

        void onCacheEmpty();

        boolean checkChanged(Result oldAnswer, Result newAnswer);
    }

    public static void checkErrors(ErrorObject errorResp, String queryUrl) {
        checkErrors(errorResp, queryUrl, null);
    }

    public static <T> void saveDataArrayToCache(String url, RequestBuilder rb, T[] data, ICache cache, Class<?> objClass) {
        cache.saveObject(getCachedUrl(url, rb), data, objClass);
    }

    public static VersionInfo getVersionInfo(int appVersion, String username) throws IOException {
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("uid", username);
        final ResponseData responseData = requestGetStream("https://api.streaming.example/mobileapi/appversioninfo/v5/", rb);
        return getResponseResultObject(responseData, VersionInfo.class, null);
    }

    public static void setSessionChecker(MapiErrorChecker newChecker) {
        sChecker = newChecker;
    }

    @Deprecated
    public static CollectionInfo getCollectionInfo(int appVersion, int collectionId, ICache cache) throws IOException {
        // A one-element array lets the anonymous listener store the answer. The method then
        // returns whatever the listener last stored, which is null if no callback set it.
        final CollectionInfo[] res = new CollectionInfo[1];
        final RequestBuilder rb = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("id", collectionId)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(CollectionInfo.class));

        final String queryUrl = "https://api.streaming.example/mobileapi/collectioninfo/v5/";
        request(new BaseRequest<>(queryUrl, rb, cache), new RequestListener<CollectionInfo>() {
            @Override
            public void onCache(CollectionInfo value) {
                // A cached value is treated the same as a fresh answer, so a later network answer
                // overwrites it.
                onAnswer(value);
            }

            @Override
            public void onAnswer(CollectionInfo answer) {
                res[0] = answer;
            }

            @Override
            public void onAnswerError() {
                res[0] = null;
            }

            @Override
            public void onCacheEmpty() {
            }

            @Override
            public boolean checkChanged(CollectionInfo oldAnswer, CollectionInfo newAnswer) {
                // This returns true when the old answer is null or when the content arrays are
                // equal.
                return oldAnswer == null || Arrays.equals(oldAnswer.content, newAnswer.content);
            }
        }, CollectionInfo.class);
        return res[0];
    }

    public static <Cls, Result> Observable<RequestResult<Result>> fromCache(final Request<Cls, Result> request, final RequestBuilder rb, final Class<Cls> cacheClass) {
        return Observable.fromCallable((Callable<RequestResult<Result>>) () -> {
            // Asserts this is not running on the main looper, since cache reading blocks.
            // subscribeOn(io) below normally ensures that.
            Assert.assertFalse(Looper.myLooper() == Looper.getMainLooper());
            final Object result = request.fromCache(rb, cacheClass);
            // A null from the cache becomes NotInCacheError instead of an empty result.
            if (result == null) {
                return new NotInCacheError<>();
            } else {
                @SuppressWarnings("unchecked")
                Result cachedResult = (Result) result;
                return new CachedResult<>(cachedResult);
            }
        }).doOnError((e) -> Tracer.logNoCrash(e, "Error reading from memory cache ", String.valueOf(request.getUrl())))
                .onErrorReturn((e) -> new NotInCacheError<>())
                .subscribeOn(Schedulers.io());
    }
}
