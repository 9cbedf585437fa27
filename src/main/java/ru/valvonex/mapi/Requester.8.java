package ru.valvonex.mapi;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ru.valvonex.constants.AndroidConstants;
import ru.valvonex.logging.L;
import ru.valvonex.logging.applog.AppLogger;
import ru.valvonex.mapping.value.ResponseData;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.AppLog;
import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.models.content.Category;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.PaidClass;
import ru.valvonex.models.content.UserlistContent;
import ru.valvonex.models.promo.Promo;
import ru.valvonex.models.response.ErrorObject;
import ru.valvonex.models.tv.TvCast;
import ru.valvonex.models.tv.TvCategory;
import ru.valvonex.models.tv.TvChannel;
import ru.valvonex.models.tv.TvChannelCast;
import ru.valvonex.models.tv.TvStreams;
import ru.valvonex.tools.ICache;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.DateUtils;
import ru.valvonex.utils.Tracer;
import ru.valvonex.utils.translator.TranslatorUtils;

public class Requester {

    public static volatile RequestsHandler sRequestsHandler;

    private static final ExecutorService NET_REQUESTS_POOL;
    private static final ExecutorService LOG_REQUESTS_POOL;
    private static final ExecutorService REQUEST_EXECUTOR_NET;

    public interface Request<Cls, Result> {
        String getUrl();

        RequestBuilder createRequestBuilder();

        Result doRequest(RequestBuilder requestBuilder, Class<Cls> cls, RequestRetrier.ErrorListener errorListener) throws IOException;

        Result fromCache(RequestBuilder requestBuilder, Class<Cls> cls);

        Result fromMemCache(RequestBuilder requestBuilder, Class<Cls> cls);

        void saveToCache(RequestBuilder requestBuilder, Result result, Class<Cls> cls) throws UnsupportedEncodingException;
    }

    interface RequestListener<Result> {
        void onCacheEmpty();

        void onCache(Result result);

        void onAnswer(Result result);

        void onAnswerError();

        boolean checkChanged(Result result, Result result2);
    }

    /**
     * The wrapper type of the source result is kept for each element. A mem-cached result yields
     * MemCachedResult items, a cached result yields CachedResult items, and anything else yields
     * SuccessResult. MemCachedResult is checked first, so if it is a subtype of CachedResult it is
     * still labeled correctly. An empty array gives an observable that completes with no items.
     */
    public static <T, D> Observable<RequestResult<D>> getSameTypeObservableFromArray(RequestResult<T> result, D[] data) {
        if (result instanceof MemCachedResult) {
            return Observable.fromArray(data).map(MemCachedResult::new);
        } else if (result instanceof CachedResult) {
            return Observable.fromArray(data).map(CachedResult::new);
        }
        return Observable.fromArray(data).map(SuccessResult::new);
    }

    public static Observable<RequestResult<TvCategory[]>> getTvCategoriesRx(final int paramsType, final ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        final String url = "https://api.streaming.example/mobileapi/tvchannel/categories/v6/";
        return getWithRx(new BaseArrayRequest<TvCategory>(url, requestBuilder, cache), TvCategory.class);
    }

    public static Observable<RequestResult<TvChannel[]>> getTvChannelsRx(final int paramsType, final int categoryId, final int from, final int to, final ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        // -1 means "not set" for the category and range parameters, and those parameters are left
        // out entirely.
        if (categoryId != -1) {
            requestBuilder.putParam("category", categoryId);
        }
        if (from != -1) {
            requestBuilder.putParam("from", from);
        }
        if (to != -1) {
            requestBuilder.putParam("to", to);
        }
        final String url = "https://api.streaming.example/mobileapi/tvchannels/v6/";
        return getWithRx(new BaseArrayRequest<TvChannel>(url, requestBuilder, cache), TvChannel.class);
    }

    public static Observable<RequestResult<TvChannel>> getTvChannelRx(final int paramsType, final int tvChannelId, final String tvChannelHru, final ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        if (tvChannelId != -1) {
            requestBuilder.putParam("id", tvChannelId);
        }
        if (tvChannelHru != null) {
            requestBuilder.putParam("hru", tvChannelHru);
        }
        final String url = "https://api.streaming.example/mobileapi/tvchannelinfo/v6/";
        return getWithRx(new BaseRequest<TvChannel>(url, requestBuilder, cache), TvChannel.class);
    }

    public static Observable<RequestResult<TvStreams>> getTvStreamsRx(final int paramsType, final int channelId, final ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType))
                .putParam("id", channelId);
        final String url = "https://api.streaming.example/mobileapi/tvchannel/get/v6/";
        return getWithRx(new BaseRequest<TvStreams>(url, requestBuilder, cache), TvStreams.class);
    }

    public static Observable<RequestResult<TvChannelCast[]>> getTvChannelCastsRx(final int paramsType, final int[] channelIds, final String fromTime, final String toTime, final int fromOffset, final int toOffset, final ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        // One "tvchannel" parameter is added for each id, so the request carries repeated keys. An
        // empty array adds none, and a null array throws a NullPointerException.
        for (final int channelId : channelIds) {
            requestBuilder.putParam("tvchannel", channelId);
        }
        // The time window is sent only when both bounds are present. A single bound on its own is
        // dropped silently.
        if (fromTime != null && toTime != null) {
            requestBuilder.putParam("from_time", fromTime);
            requestBuilder.putParam("to_time", toTime);
        }
        if (fromOffset != -1) {
            requestBuilder.putParam("back", fromOffset);
        }
        if (toOffset != -1) {
            requestBuilder.putParam("forward", toOffset);
        }
        final String url = "https://api.streaming.example/mobileapi/telecasts/v6/";
        return getWithRx(new BaseArrayRequest<TvChannelCast>(url, requestBuilder, cache), TvChannelCast.class);
    }

    public static Observable<RequestResult<TvCast>> getTvChannelCastRx(final int paramsType, final int castId, final ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType))
                .putParam("id", castId);
        final String url = "https://api.streaming.example/mobileapi/telecastinfo/v6/";
        return getWithRx(new BaseRequest<TvCast>(url, requestBuilder, cache), TvCast.class);
    }

    private static <Cls, Result> Observable<RequestResult<Result>> getWithRxNoCache(final Request<Cls, Result> request, final Class<Cls> cls) {
        return fromServerNoCache(request, request.createRequestBuilder(), cls)
                .doOnError(Requester::logNoCacheError)
                .observeOn(Schedulers.computation());
    }

    private static <Cls, Result> Observable<RequestResult<Result>> fromServerNoCache(final Request<Cls, Result> request,
                                                                                     final RequestBuilder requestBuilder,
                                                                                     final Class<Cls> cls) {
        return Observable.<RequestResult<Result>>fromCallable(
                () -> requestFromServer(request, requestBuilder, cls))
                .subscribeOn(Schedulers.computation())
                .doOnError(Requester::logNoCacheError);
    }

    static <Cls, Result> RequestResult<Result> requestFromServer(Request<Cls, Result> request,
                                                                 RequestBuilder requestBuilder,
                                                                 Class<Cls> cls) throws Exception {
        // Both server paths block on network I/O, so they must never run on the main looper
        // thread. The fromCallable wrappers subscribe on the computation scheduler to keep this
        // assertion true.
        Assert.assertFalse(Looper.myLooper() == Looper.getMainLooper());
        final RequestRetrier.MapiErrorContainer mapiErrorContainer = new RequestRetrier.MapiErrorContainer();
        final Result result = request.doRequest(requestBuilder, cls, mapiErrorContainer);
        // Success is judged only by the absence of a recorded server error, not by result being
        // non-null. A null result with no error object still becomes a SuccessResult.
        final boolean resultOk = mapiErrorContainer.mErrorObject == null;
        return resultOk ? new SuccessResult<>(result) : new ServerAnswerError<>(mapiErrorContainer);
    }

    static void logNoCacheError(final Throwable throwable) throws Exception {
        Tracer.logCallStack("error inside fromServer");
    }

    private static RequestBuilder createQueueRequestBuilder(final int paramsType,
                                                            final int from, final int to) {
        return new RequestBuilder(
                getDefaultParamSetters(paramsType))
                .putParam("from", from)
                .putParam("to", to)
                .putParam("showunavailable", 1);
    }

    private static void getContentForSeasonPromo(final int paramsType, final ICache cache, final Promo promo) throws IOException {
        // Only season-description promos with a set compilation id get their content info loaded.
        // This is a blocking call and may throw an IOException.
        if (promo.type.equals("compilation_season_description")
                && promo.seasonCompilationId != -1) {
            promo.object_info_UserlistContent = getContentInfo(paramsType, promo.seasonCompilationId, false, cache, UserlistContent.class);
        }
    }

    private static RequestBuilder createPromoRequestBuilder(final int paramsType, final int sectionid,
                                                            final int from, final int to, final PaidClass paidClass) {
        final RequestBuilder requestBuilder = new RequestBuilder(
                getDefaultParamSetters(paramsType))
                .putParam("from", from)
                .putParam("to", to)
                .putParam("site_section", sectionid);
        setPaidTypes(requestBuilder, paidClass.ContentPaidTypes);
        // Advertising is turned off in the request unless the paid class includes AVOD.
        if (!paidClass.hasPaidType(ContentPaidType.AVOD)) {
            requestBuilder.putParam("show_adv", 0);
        }
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(Promo.class));
        return requestBuilder;
    }

    private static RequestBuilder createLastWatchedRequestBuilder(final int paramsType, int from, int to) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        // from is sent only when it is zero or more, and to only when it is positive, so to = 0 is
        // treated as unset.
        if (from >= 0) {
            requestBuilder.putParam("from", from);
        }
        if (to > 0) {
            requestBuilder.putParam("to", to);
        }
        return requestBuilder;
    }

    private static <Cls, Result> Observable<RequestResult<Result>> fromServer(final Request<Cls, Result> request,
                                                                              final RequestBuilder requestBuilder,
                                                                              final Class<Cls> cls) {
        return Observable.<RequestResult<Result>>fromCallable(
                () -> requestFromServerAndCache(request, requestBuilder, cls))
                .subscribeOn(Schedulers.computation())
                .doOnError(Requester::logFetchError);
    }

    static <Cls, Result> RequestResult<Result> requestFromServerAndCache(Request<Cls, Result> request,
                                                                         RequestBuilder requestBuilder, Class<Cls> cls) throws Exception {
        // Same rule as requestFromServer: blocking network and cache writes must stay off the main
        // thread.
        Assert.assertFalse(Looper.myLooper() == Looper.getMainLooper());
        final RequestRetrier.MapiErrorContainer mapiErrorContainer = new RequestRetrier.MapiErrorContainer();
        final Result result = request.doRequest(requestBuilder, cls, mapiErrorContainer);
        // Unlike requestFromServer, success here means a non-null result. Only non-null results
        // are written to the cache, and a null result becomes a ServerAnswerError even when no
        // error object was recorded.
        final boolean resultOk = result != null;
        if (resultOk) {
            request.saveToCache(requestBuilder, result, cls);
        }
        return resultOk ? new SuccessResult<>(result) : new ServerAnswerError<>(mapiErrorContainer);
    }

    static void logFetchError(final Throwable throwable) throws Exception {
        Tracer.logCallStack("error inside fromServer");
    }

    /**
     * Each collection's RowIndex is set to its position in the array. A null or empty array is
     * left unchanged.
     */
    static void applyCollectionsIndexes(final RequestResult<CollectionInfo[]> result) {
        final CollectionInfo[] collectionsInfos = result.get();
        if (!ArrayUtils.isEmpty(collectionsInfos)) {
            for (int rowIndex = 0, size = collectionsInfos.length; rowIndex < size; rowIndex++) {
                collectionsInfos[rowIndex].RowIndex = rowIndex;
            }
        }
    }

    static void applyCollectionParams(final CollectionInfo collectionInfo, final String sCollectionsScenario,
                                      final int sCollectionsCat, final int[] sCollectionsGenres,
                                      final ContentPaidType[] sContentPaidTypes,
                                      final String sCollectionsSort, final int pageSizeInt) {
        if (collectionInfo != null) {
            collectionInfo.Scenario = sCollectionsScenario;
            collectionInfo.Genres = sCollectionsGenres;
            ru.valvonex.models.content.Category = sCollectionsCat;
            collectionInfo.PaidTypes = sContentPaidTypes;
            collectionInfo.Sort = sCollectionsSort;
            collectionInfo.PageSize = pageSizeInt;
        }
    }

    private static Request<CollectionInfo, CollectionInfo[]> createCollectionsRequest(final int paramsType,
                                                                                     final int from, final int to, final String sCollectionsScenario,
                                                                                     final CharSequence sCollectionsSort, final int sCollectionsCat,
                                                                                     final int[] sCollectionsGenres, final ContentPaidType[] sContentPaidTypes,
                                                                                     final ICache cache, final String collectionSort,
                                                                                     final int pageSizeInt,
                                                                                     final int locator, final int newCompilationId, final boolean sSplashGetPurchasable) {
        final String url = "https://api.streaming.example/mobileapi/collections/v5/";
        final RequestBuilder requestBuilder = createCollectionsRequestBuilder(paramsType, from, to, sCollectionsScenario,
                sCollectionsSort, sCollectionsCat, sCollectionsGenres, sContentPaidTypes,
                locator, newCompilationId, sSplashGetPurchasable);
        // the loaded collections remember the parameters they were requested with
        return new BaseArrayRequest<CollectionInfo>(url, requestBuilder, cache) {

            @Override
            public CollectionInfo[] doRequest(final RequestBuilder requestBuilder, final Class<CollectionInfo> collectionInfoClass,
                                              final RequestRetrier.ErrorListener errorListener) throws IOException {
                final CollectionInfo[] defaultInfo = super.doRequest(requestBuilder, collectionInfoClass, errorListener);
                if (defaultInfo != null) {
                    for (final CollectionInfo collectionInfo : defaultInfo) {
                        // collectionSort is stored, not sCollectionsSort. The value saved on each
                        // item can therefore differ from the sort that was sent in the request.
                        Requester.applyCollectionParams(collectionInfo, sCollectionsScenario, sCollectionsCat, sCollectionsGenres,
                                sContentPaidTypes, collectionSort, pageSizeInt);
                    }
                }

                return defaultInfo;
            }

            @Override
            public CollectionInfo[] fromCache(RequestBuilder requestBuilder, Class<CollectionInfo> collectionInfoClass) {
                final CollectionInfo[] collectionInfos = super.fromCache(requestBuilder, collectionInfoClass);
                if (collectionInfos != null) {
                    for (CollectionInfo collectionInfo : collectionInfos) {
                        Requester.applyCollectionParams(collectionInfo, sCollectionsScenario, sCollectionsCat, sCollectionsGenres,
                                sContentPaidTypes, collectionSort, pageSizeInt);
                    }
                }
                return collectionInfos;
            }
        };
    }

    private static <Cls, Result> void doRequest(final Request<Cls, Result> request, final RequestListener<Result> requestListener, final Class<Cls> cls) {
        final RequestBuilder requestBuilder = request.createRequestBuilder();
        // The network request is submitted before the cache is read, so the cache lookup and the
        // listener's cache callback overlap with the network call and do not delay it.
        final Future future = REQUEST_EXECUTOR_NET.submit(() -> doRequestSafely(request, requestBuilder, cls));

        final Result cachedObject = request.fromCache(requestBuilder, cls);
        if (cachedObject == null) {
            requestListener.onCacheEmpty();
        } else {
            requestListener.onCache(cachedObject);
        }

        Result answer = null;
        try {
            // The wait is capped at two minutes. A timeout, interruption or execution failure is
            // printed and leaves answer null, which is then reported as an answer error.
            answer = (Result) future.get(2, TimeUnit.MINUTES);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null answer also covers doRequestSafely swallowing an exception, so onAnswerError
        // fires both for failures and for a request that returned null.
        if (answer == null) {
            requestListener.onAnswerError();
            return;
        }
        requestListener.onAnswer(answer);
        // The cache is rewritten only when the listener reports a change. cachedObject may be null
        // here, so checkChanged has to accept a null first argument.
        if (requestListener.checkChanged(cachedObject, answer)) {
            try {
                request.saveToCache(requestBuilder, answer, cls);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every exception from doRequest is caught and turned into null, so the future never completes
     * exceptionally for request errors. Callers can only tell failure from success by checking for
     * null.
     */
    static Object doRequestSafely(final Request request, final RequestBuilder requestBuilder, final Class cls) throws Exception {
        try {
            // A null error listener is passed, so server-side error details are not collected on
            // this path.
            return request.doRequest(requestBuilder, cls, null);
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e1) {
            L.e(e1);
        }
        return null;
    }

    private static <Result> void request(final Request<Result, Result> request,
                                         final RequestListener<Result> requestListener, final Class<Result> cls) {
        doRequest(request, requestListener, cls);
    }

    private static <Result> void requestArray(final Request<Result, Result[]> request,
                                              final RequestListener<Result[]> requestListener, final Class<Result> cls) {
        doRequest(request, requestListener, cls);
    }


    private static RequestBuilder createCollectionsRequestBuilder(final int paramsType,
                                                                  final int from, final int to, final String sCollectionsScenario,
                                                                  final CharSequence sCollectionsSort,
                                                                  final int sCollectionsCat, final int[] sCollectionsGenres,
                                                                  final ContentPaidType[] sContentPaidTypes, final int locator,
                                                                  final int newCompilationId, final boolean sSplashGetPurchasable) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        requestBuilder.putParam("from", from);
        requestBuilder.putParam("to", to);
        setClientTime(requestBuilder);
        setPaidTypes(requestBuilder, sContentPaidTypes);

        if (!TextUtils.isEmpty(sCollectionsScenario)) {
            requestBuilder.putParam("scenario", sCollectionsScenario);
        }
        if (!TextUtils.isEmpty(sCollectionsSort)) {
            requestBuilder.putParam("sort", sCollectionsSort);
        }

        // Explicit genres take priority over the category. The category is sent only when no genre
        // survives the filter. Genre values -1 and 0 count as unset and are skipped.
        boolean isGoodGenres = false;
        if (sCollectionsGenres != null && sCollectionsGenres.length > 0) {
            for (final int genre : sCollectionsGenres) {
                if (genre != -1 && genre != 0) {
                    requestBuilder.putParam("cont_genre", genre);
                    isGoodGenres = true;
                }
            }
        }
        // Here any category other than -1 is sent, including 0, while
        // createCollectionRequestBuilder only sends positive categories.
        if (!isGoodGenres && sCollectionsCat != -1) {
            requestBuilder.putParam("cont_category", sCollectionsCat);
        }
        requestBuilder.putParam("purchasable", sSplashGetPurchasable);
        // content_id and compilation_id are mutually exclusive. When both are set, locator wins
        // and newCompilationId is ignored.
        if (locator != -1) {
            requestBuilder.putParam("content_id", locator);
        } else if (newCompilationId != -1) {
            requestBuilder.putParam("compilation_id", newCompilationId);
        }
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(CollectionInfo.class));

        return requestBuilder;
    }

    private static void setClientTime(final RequestBuilder requestBuilder) {
        final String formatedTime = DateUtils.formatClientDate(System.currentTimeMillis());
        requestBuilder.putParam("client_time", formatedTime);
    }

    private static RequestBuilder createCollectionRequestBuilder(final CollectionInfo collectionInfo, final int i,
                                                                 final int paramsType) {

        return createCollectionRequestBuilder(i, paramsType,
                collectionInfo.id, collectionInfo.PageSize,
                collectionInfo.PaidTypes, collectionInfo.Scenario,
                collectionInfo.Sort, collectionInfo.Genres, ru.valvonex.models.content.Category);
    }

    private static RequestBuilder createCollectionRequestBuilder(final int i, final int paramsType,
                                                                 final int id, final int pageSize,
                                                                 final ContentPaidType[] paidTypes,
                                                                 final String sCollectionScenario,
                                                                 final String sCollectionSort,
                                                                 final int[] sCollectionGenres,
                                                                 final int sCollectionCat) {
        // Page i of the collection starts at i * pageSize. For i = 2 and pageSize = 20 that is
        // from = 40 and to = 59, so "to" is inclusive.
        final int ii = i * pageSize;
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(paramsType));
        requestBuilder.putParam("id", id);
        requestBuilder.putParam("from", ii);
        requestBuilder.putParam("to", pageSize + ii - 1);
        setClientTime(requestBuilder);
        setPaidTypes(requestBuilder, paidTypes);
        if (!TextUtils.isEmpty(sCollectionScenario)) {
            requestBuilder.putParam("scenario", sCollectionScenario);
        }
        if (!TextUtils.isEmpty(sCollectionSort)) {
            requestBuilder.putParam("sort", sCollectionSort);
        }

        boolean isGoodGenres = false;
        if (sCollectionGenres != null && sCollectionGenres.length > 0) {
            for (int genre : sCollectionGenres) {
                if (genre != -1 && genre != 0) {
                    requestBuilder.putParam("genre", genre);
                    isGoodGenres = true;
                }
            }
        }
        // Only a positive category is sent, so both 0 and -1 are treated as absent.
        if (!isGoodGenres && sCollectionCat > 0) {
            requestBuilder.putParam("category", sCollectionCat);
        }
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(CardlistContent.class));
        return requestBuilder;
    }

    private static String getCachedUrl(final String url, final RequestBuilder argsBuilder) {
        return argsBuilder.keyForCache(url);
    }

    private static <T> T[] getDataArrayFromCache(final String url, final RequestBuilder argsBuilder, final ICache cache, final Class<T> cls, final boolean canBeOutdated) {
        final Pair<T[], Boolean> itemInfo = Requester.getDataArrayFromCache(url, argsBuilder, cache, cls);
        // An outdated cache entry is returned only when canBeOutdated is true. Otherwise the
        // second element of the pair marks the entry as stale and null is returned.
        if (itemInfo != null && (canBeOutdated || !itemInfo.second)) {
            return itemInfo.first;
        }
        return null;
    }

    private static void saveObjectToCache(final String url, final RequestBuilder argsBuilder,
                                          final ICache cache, final Object object, final Class<?> cls)
            throws UnsupportedEncodingException {
        cache.saveObject(getCachedUrl(url, argsBuilder), object, cls);
    }

    private static ResponseData requestGetStream(final String url, final RequestBuilder argsBuilder,
                                                 final RequestRetrier.ErrorListener errorListener) throws IOException {
        final String params = argsBuilder.build();
        L.d("Url: ", url, params);

        final HttpURLConnection connection = createConnection(url + params);
        connection.setRequestProperty("User-Agent", AndroidConstants.USER_AGENT);
        connection.setConnectTimeout(60000);
        connection.setReadTimeout(60000);

        final AppLog log = new AppLog();
        // The actual connect and read run on NET_REQUESTS_POOL, bounded by a five-minute wait. Any
        // failure or timeout returns null, so callers see null rather than an IOException for
        // these cases.
        final ResponseData responseData = Requester.getResponseData(url, errorListener, connection, log);
        // Request details are logged only for successful reads, and on a separate pool so logging
        // does not add to request latency.
        if (responseData != null) {
            LOG_REQUESTS_POOL.submit(() -> logRequestDetails(log, connection, url, params, responseData));
        }
        return responseData;
    }

    static void logRequestDetails(AppLog log, HttpURLConnection connection, String url, String params, ResponseData responseData) {
        log.setRequestType("mapi");
        log.setHttpMethod(connection.getRequestMethod());
        log.setRequestUrl(url);
        log.setParams(params);
        if (isNeedLogResponse(url) && responseData.getData() != null) {
            log.setResponseMessage(new String(responseData.getData()));
        }
        AppLogger.getInstance().log(log);
    }

    private static ResponseData getResponseData(String url, RequestRetrier.ErrorListener errorListener, HttpURLConnection connection, AppLog log) throws IOException {
        try {
            return NET_REQUESTS_POOL.submit(() ->
                    fetchResponseData(log, connection, errorListener, url)).get(5, TimeUnit.MINUTES);
        } catch (InterruptedException ex) {
            L.d("request interrupted " + ex + " " + url);
        } catch (Exception e) {
            L.ee(e);
        }
        return null;
    }

    static ResponseData fetchResponseData(final AppLog log, final HttpURLConnection connection,
                                          final RequestRetrier.ErrorListener errorListener, final String url) throws Exception {
        // beforeRequest and afterRequest are always paired. The finally block runs afterRequest
        // even when connect or read throws.
        if (sRequestsHandler != null) {
            sRequestsHandler.beforeRequest();
        }
        try {
            final long requestStart = System.currentTimeMillis();
            log.setRequestDate(requestStart);
            connection.connect();
            final int respCode = connection.getResponseCode();
            log.setResponseCode(respCode);
            ResponseData responseData = null;
            // Any status other than 200 is reported as SERVER_RESPONSE_ERROR with the numeric
            // code, and no body is read.
            if (respCode != HttpURLConnection.HTTP_OK) {
                if (errorListener != null) {
                    errorListener.onError(RequestRetrier.MapiError.SERVER_RESPONSE_ERROR,
                            new ErrorObject(String.valueOf(respCode), respCode));
                }
            } else {
                responseData = new ResponseData(connection.getInputStream(), url);
            }
            log.setResponseTime(System.currentTimeMillis() - requestStart);
            return responseData;
        } catch (Exception e) {
            L.e(e);
        } finally {
            if (sRequestsHandler != null) {
                sRequestsHandler.afterRequest();
            }
        }
        return null;
    }

    private static ResponseData getResponseDataPost(final String url, final String postData, final RequestRetrier.ErrorListener errorListener, final HttpURLConnection connection, final AppLog log) throws IOException {
        try {
            return NET_REQUESTS_POOL.submit(() ->
                    postResponseData(connection, postData, url, errorListener, log)).get(5, TimeUnit.MINUTES);
        } catch (InterruptedException ex) {
            L.d("request interrupted " + ex + " " + url);
        } catch (Exception e) {
            L.ee(e);
        }
        return null;
    }

    static ResponseData postResponseData(final HttpURLConnection connection, final String postData,
                                         final String url, final RequestRetrier.ErrorListener errorListener,
                                         final AppLog log) throws Exception {
        ResponseData responseData = null;
        if (sRequestsHandler != null) {
            sRequestsHandler.beforeRequest();
        }
        try {
            final long requestStart = System.currentTimeMillis();
            connection.connect();
            final OutputStream out = connection.getOutputStream();
            // The body is encoded with the platform default charset.
            out.write(postData.getBytes());
            out.flush();
            out.close();
            int respCode = connection.getResponseCode();
            String resultLog = null;
            if (respCode != HttpURLConnection.HTTP_OK) {
                resultLog = "Server does not respond";
                if (errorListener != null) {
                    errorListener.onError(RequestRetrier.MapiError.SERVER_RESPONSE_ERROR,
                            new ErrorObject(String.valueOf(respCode), respCode));
                }
            } else {
                responseData = new ResponseData(connection.getInputStream(), url);
                if (responseData.getData() != null) {
                    resultLog = new String(responseData.getData());
                }
            }
            log.setRequestDate(requestStart);
            log.setResponseCode(respCode);
            log.setResponseMessage(resultLog);
            final long requestTime = System.currentTimeMillis() - requestStart;
            log.setResponseTime(requestTime);
            // The response text is handed off for debug logging only when logging is enabled, and
            // that work runs on the log pool.
            if (L.isLoging) {
                final String logResultS = resultLog;
                LOG_REQUESTS_POOL.submit(() -> logPostResult(respCode, logResultS));
            }
            // A POST never returns null on a completed exchange. When there is no body, a
            // ResponseData is built from a summary text such as "Server does not respond
            // respCode=500 time=120".
            if (responseData == null) {
                responseData = new ResponseData(resultLog + " respCode=" + respCode + " time=" + requestTime, url);
            }
            return responseData;
        } finally {
            if (sRequestsHandler != null) {
                sRequestsHandler.afterRequest();
            }
        }
    }

    static void logPostResult(int respCode, String resultLog) {
        L.d("post code ", respCode);
        L.d("Result: ", TranslatorUtils.unescapeJava(resultLog));
    }

}
