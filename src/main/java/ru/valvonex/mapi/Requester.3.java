package ru.valvonex.mapi;
import android.text.TextUtils;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import ru.valvonex.logging.L;
import ru.valvonex.mapping.JacksonJsoner;
import ru.valvonex.mapping.value.ResponseData;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.AppStartData;
import ru.valvonex.models.CountryResult;
import ru.valvonex.models.HRU;
import ru.valvonex.models.VersionInfo;
import ru.valvonex.models.billing.BillingPurchase;
import ru.valvonex.models.billing.CustomParams;
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.content.ISearchResultItem;
import ru.valvonex.models.content.Person;
import ru.valvonex.models.content.SearchResultContentItem;
import ru.valvonex.models.content.SearchResultPersonItem;
import ru.valvonex.models.content.UserlistContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.WatchHistoryContent;
import ru.valvonex.models.content.WatchHistoryData;
import ru.valvonex.models.faq.FaqInfo;
import ru.valvonex.models.faq.FaqInfoDetail;
import ru.valvonex.models.loginbycode.LoginCodeConfirmationResult;
import ru.valvonex.tools.ICache;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.Tracer;

public class Requester {

    private static final String FAVOURITE_TYPE_QUEUE;
    private static final String FAVOURITE_TYPE_SUBSCRIBE;

    public static BillingPurchase doPurchaseSms(int userId, CustomParams customParams, String phone, String payload,
            RequestRetrier.ErrorListener error, AppStartData appStartData) throws IOException {
        // Both purchase entry points share doPurchase; an SMS purchase passes the phone and no
        // store data, and the Android one the reverse.
        return doPurchase(userId, customParams, phone, null, null, payload, error, appStartData, false);
    }

    public static BillingPurchase doPurchaseAndroid(int userId, CustomParams customParams, String purchaseData,
            String signature, String payload, RequestRetrier.ErrorListener error, AppStartData appStartData)
            throws IOException {
        return doPurchase(userId, customParams, null, purchaseData, signature, payload, error, appStartData, false);
    }

    public static CountryResult getCountry(RequestRetrier.ErrorListener error) throws IOException {
        String url = "https://api.streaming.example/mobileapi/geocheck/country/v5/";
        ResponseData responseData = requestGetStream(url, new RequestBuilder());
        return getResponseResultObject(responseData, CountryResult.class, error);
    }

    // user
    public static boolean removeFromWatchHistory(int userId, int contentId) throws IOException {
        String url = "https://api.streaming.example/mobileapi/watchhistory/v5/delete";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("content_id", contentId);
        ResponseData responseData = requestPost(url, builder);
        // The full url with parameters is passed on to identify the request when the result is
        // checked.
        return isResponseResultOk(responseData, url + builder.build(), null);
    }

    public static WatchHistoryContent[] getWatchHistory(int userId, int from, int to, int showUnavailable, ICache stringCache) throws IOException {
        String url = "https://api.streaming.example/mobileapi/watchhistory/v6/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("from", from)
                        .putParam("to", to)
                        .putParam("showunavailable", showUnavailable)
                        .putParam("fields", FieldsParameterBuilder.getFieldsParameter(WatchHistoryContent.class));

        // Cached answers count for one day (86400000 ms).
        return requestTypedArray(url, builder, false, 86400000L, stringCache, WatchHistoryContent.class);
    }

    public static WatchHistoryData[] getWatchHistoryByIds(int userId, int[] ids, ICache stringCache) throws IOException {
        String url = "https://api.streaming.example/mobileapi/watchhistory/v6/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId));
        // content_id is put once per id, so the request carries one repeated parameter per
        // element; an empty array sends none.
        for (int id : ids) {
            builder.putParam("content_id", id);
        }
        builder
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(WatchHistoryData.class));

        return requestTypedArray(url, builder, false, 86400000L, stringCache, WatchHistoryData.class);
    }

    public static Observable<RequestResult<UserlistContent[]>> getWatchTimeForContentRx(int userId, int[] ids, ICache stringCache) {
        String url = "https://api.streaming.example/mobileapi/watchhistory/v6/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId));
        for (int id : ids) {
            builder.putParam("content_id", id);
        }
        builder
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(UserlistContent.class));

        return getWithRxNoCache(new BaseArrayRequest<>(url, builder, stringCache), UserlistContent.class);
    }


    public static int getCompilationIdByHru(int userId, String hru) throws IOException {
        String url = "https://api.streaming.example/mobileapi/cinema/compilation_id/by/hru/v5/";

        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("query", hru);

        ResponseData answer = requestGetStream(url, builder);
        L.d("answer:", answer);
        HRU hruObject = getResponseResultObject(answer, HRU.class, null);

        // -1 means the hru could not be resolved, including a failed parse.
        return hruObject == null ? -1 : hruObject.id;
    }

    public static Observable<RequestResult<LoginCodeConfirmationResult>> confirmLoginCode(int userId, String code) {
        String url = "https://api.streaming.example/mobileapi/user/auth_code/v5/";
        RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(userId))
                .putParam("code", code)
                .putParam("device", getDeviceId(userId));

        BasePostRequest confirmLoginCodeRequest = new BasePostRequest(url, requestBuilder, null);
        return getWithRx(confirmLoginCodeRequest, LoginCodeConfirmationResult.class);
    }


    public static Observable<RequestResult<Boolean>> addToFavouriteRx(int userId, int id, boolean isVideo, boolean isQueue) {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/video/favourite/v5/add";
        } else {
            url = "https://api.streaming.example/mobileapi/compilation/favourite/v5/add";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", id)
                        .putParam("favourite_type", isQueue ? FAVOURITE_TYPE_QUEUE : FAVOURITE_TYPE_SUBSCRIBE);
        BaseSimplePostRequest<Boolean> request = new BaseSimplePostRequest<>(url, builder);
        return Requester.getWithRxNoCache(request, Boolean.class);
    }

    @Deprecated
    public static boolean addToQueue(int userId, int id, boolean isVideo, RequestRetrier.ErrorListener error) throws IOException {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/video/favourite/v5/add";
        } else {
            url = "https://api.streaming.example/mobileapi/compilation/favourite/v5/add";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", id);
        ResponseData responseData = requestPost(url, builder);
        return isResponseResultOk(responseData, url + builder.build(), error);
    }


    public static Observable<RequestResult<Boolean>> removeFromFavouriteRx(int userId, int id, boolean isVideo, boolean isQueue) {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/video/favourite/v5/delete";
        } else {
            url = "https://api.streaming.example/mobileapi/compilation/favourite/v5/delete";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", id)
                        .putParam("favourite_type", isQueue ? FAVOURITE_TYPE_QUEUE : FAVOURITE_TYPE_SUBSCRIBE);
        BaseSimplePostRequest<Boolean> request = new BaseSimplePostRequest<>(url, builder);
        return Requester.getWithRxNoCache(request, Boolean.class);
    }

    @Deprecated
    public static boolean removeFromQueue(int userId, int id, boolean isVideo, RequestRetrier.ErrorListener error) throws IOException {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/video/favourite/v5/delete";
        } else {
            url = "https://api.streaming.example/mobileapi/compilation/favourite/v5/delete";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", id);
        ResponseData responseData = requestPost(url, builder);
        return isResponseResultOk(responseData, url + builder.build(), error);
    }

    public static boolean checkSearchItemIsInFavourite(int userId, int id, boolean isVideo) throws IOException {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/video/favourite/v5/check";
        } else {
            url = "https://api.streaming.example/mobileapi/compilation/favourite/v5/check";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", id)
                        .putParam("favourite_type","queue");
        ResponseData responseData = requestGetStream(url, builder);
        Boolean result = getResponseResultObject(responseData, Boolean.class, null);
        // A missing answer counts as not in favourites.
        return result != null && result;
    }


    public static Observable<RequestResult<Boolean>> checkIsFavourite(final int userId, final int id, final boolean isVideo, final boolean isQueue) {
        // fromCallable defers the request until subscription; it runs on the computation
        // scheduler.
        return Observable.<RequestResult<Boolean>>fromCallable(() -> {

            String url = isVideo ? "https://api.streaming.example/mobileapi/video/favourite/v5/check"
                    : "https://api.streaming.example/mobileapi/compilation/favourite/v5/check";
            RequestBuilder builder =
                    new RequestBuilder(getDefaultParamSetters(userId))
                            .putParam("id", id)
                            .putParam("favourite_type", isQueue ? FAVOURITE_TYPE_QUEUE : FAVOURITE_TYPE_SUBSCRIBE);
            ResponseData responseData = requestGetStream(url, builder);
            Boolean result = getResponseResultObject(responseData, Boolean.class, null);

            // A missing or unparsable answer is reported as ServerAnswerError and not as false, so
            // callers can tell "not in favourites" from a failure.
            return result == null ? new ServerAnswerError<Boolean>()
                    : new SuccessResult<>(result);

        }).doOnError(e -> Tracer.logCallStack("error inside checkIsFavourite"))
                .subscribeOn(Schedulers.computation());
    }

    public static Observable<RequestResult<IviPurchase>> cancelPreorder(int userId, int videoId) {
        String url = "https://api.streaming.example/mobileapi/billing/v1/purchase/preorder/cancel";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", videoId);
        BasePostRequest request = new BasePostRequest(url, builder, null);
        return Requester.getWithRx(request, IviPurchase.class);
    }


    public static <T> T getContentInfo(int userId, int contentId, boolean isVideo, ICache stringCache, Class<T> cl) throws IOException {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/videoinfo/v5/";
        } else {
            url = "https://api.streaming.example/mobileapi/compilationinfo/v5/";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", contentId)
                        .putParam("fields", FieldsParameterBuilder.getFieldsParameter(cl));

        // Cached entries count for five minutes (300000 ms); on a miss the server answer is saved
        // even if it is null.
        T result = getDataFromCache(url, builder, 300000L, stringCache, cl, false);
        if (result == null) {
            ResponseData answer = requestGetStream(url, builder, null);
            result = getResponseResultObject(answer, cl, null);
            saveDataToCache(url, builder, result, stringCache, cl);
        }
        return result;
    }


    public static <T> Observable<RequestResult<T>> getContentInfoRx(int userId, int contentId, boolean isVideo, ICache stringCache, Class<T> cl) {
        String url;
        if (isVideo) {
            url = "https://api.streaming.example/mobileapi/videoinfo/v5/";
        } else {
            url = "https://api.streaming.example/mobileapi/compilationinfo/v5/";
        }
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("id", contentId)
                        .putParam("fields", FieldsParameterBuilder.getFieldsParameter(cl));
        BaseRequest videoRequest = new BaseRequest(url, builder, stringCache);
        return getWithRx(videoRequest, cl);
    }

    public static FaqInfo getFaqObject(VersionInfo versionInfo, ICache stringCache) throws IOException {
        RequestBuilder paramBuilder = new RequestBuilder()
                .putParam("limit", 50)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(FaqInfo.class))
                .putParam("access_token", versionInfo.userecho_token);

        String[] urls;
        if (versionInfo.paywall) {
            urls = new String[] { "https://support.streaming.example/api/v2/categories/55/topics.json", "https://support.streaming.example/api/v2/categories/63/topics.json", "https://support.streaming.example/api/v2/categories/64/topics.json" };
        } else {
            urls = new String[] { "https://support.streaming.example/api/v2/categories/20/topics.json", "https://support.streaming.example/api/v2/categories/69/topics.json", "https://support.streaming.example/api/v2/categories/70/topics.json" };
        }
        // Keyed by header, so a topic whose header repeats across categories keeps only the last
        // one read; the order in the merged array follows the HashMap, not the server.
        Map<String, FaqInfoDetail> details = new HashMap<>();
        Collection<FaqInfo> categories = new ArrayList<>();
        // Ends up holding the last category parsed, which is reused as the envelope of the merged
        // answer; its own data array is overwritten below.
        FaqInfo faqInfo = null;
        // Every category url gets the same parameters, so the limit of 50 applies to each category
        // on its own, not to the merged total.
        for (String url : urls) {
            ResponseData responseData = requestGetStream(url, paramBuilder);
            try {
                faqInfo = JacksonJsoner.read(responseData, FaqInfo.class);
                categories.add(faqInfo);
            } catch (Throwable e) {
                Assert.fail(e);
            }
        }
        // Reached only when no category parsed; if at least one did, faqInfo is non-null below.
        if (categories.isEmpty()) {
            throw new IOException("faq response is empty");
        }
        faqInfo.status = "success";
        // topics of all categories are merged into one list, one per header
        for (FaqInfo category : categories) {
            if (!ArrayUtils.isEmpty(category.data)) {
                for (FaqInfoDetail detail : category.data) {
                    details.put(detail.header, detail);
                }
            }
        }

        // Categories can parse yet all carry empty data, which is treated the same as no answer at
        // all.
        if (details.isEmpty()) {
            throw new IOException("faq response is empty");
        }

        Collection<FaqInfoDetail> values = details.values();
        faqInfo.data = values.toArray(new FaqInfoDetail[values.size()]);
        // The merged result of all categories is cached under the first category's url only.
        saveDataToCache(urls[0], paramBuilder, faqInfo, stringCache, FaqInfo.class);
        return faqInfo;
    }


    public static Person getPerson(int userId, int personId, ICache stringCache) throws IOException {
        String url = "https://api.streaming.example/mobileapi/personinfo/v5/";
        RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(userId))
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(Person.class))
                .putParam("id", personId);
        ResponseData responseData = requestGetStream(url, builder);
        Person result = getResponseResultObject(responseData, Person.class, null);
        // Always fetched from the server; the cache is only written here, never read.
        saveDataToCache(url, builder, result, stringCache, Person.class);
        return result;
    }

    public static Observable<RequestResult<SearchResultContentItem[]>> searchVideoRx(int userId, CharSequence query, String age, int from, int to, ICache stringCache) {
        String url = "https://api.streaming.example/mobileapi/search/v5/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("query", query)
                        .putParam("from", from)
                        .putParam("to", to)
                        .putParam("withpreorderable", "1");
        // The age parameter is sent only when given, so an empty age means no age filter.
        putIfNotEmpty(builder, "age", age);
        BaseArrayRequest request = new BaseArrayRequest(url, builder, stringCache);
        return getWithRx(request, SearchResultContentItem.class);
    }

    public static Observable<RequestResult<SearchResultPersonItem[]>> searchPersonsRx(int userId, String query, int from, int to, ICache stringCache) {
        String url = "https://api.streaming.example/mobileapi/persons/search/v5/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("query", query)
                        .putParam("from", from)
                        .putParam("to", to);
        BaseArrayRequest request =
                new BaseArrayRequest(url, builder, stringCache);
        return getWithRx(request, SearchResultPersonItem.class);
    }

    public static Observable<RequestResult<List<ISearchResultItem>>> searchCommon(final int userId,
                                                                           final CharSequence query,
                                                                           final String age,
                                                                           final int from,
                                                                           final int to,
                                                                           final ICache stringCache) {

        if (TextUtils.isEmpty(query)) {
            // A null or empty query returns an error result straight away and sends no request.
            return Observable.just(new Error<>("search query is not valid"));
        }

        String url = "https://api.streaming.example/mobileapi/search/common/";
        RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(userId))
                .putParam("query", query)
                .putParam("from", from)
                .putParam("to", to)
                .putParam("withpreorderable", "1");

        putIfNotEmpty(builder, "age", age);

        // The memory cache is read once here, before either observable is subscribed, so its
        // result is fixed at build time.
        List<ISearchResultItem> cachedObj = getDataFromMemCache(url, builder, 10800000L, stringCache, List.class, false);

        // Emits exactly one result: memory cache first, then the persistent cache, otherwise
        // NotInCacheError. An empty cached list counts as a miss.
        Observable<RequestResult<List<ISearchResultItem>>> fromCache = Observable.fromCallable(() -> {

            RequestResult<List<ISearchResultItem>> result;
            if (cachedObj != null && !cachedObj.isEmpty()) {
                result = new MemCachedResult<>(cachedObj);
            } else {
                List<ISearchResultItem> cache = getDataFromCache(url, builder, 10800000L, stringCache, List.class, false);
                result = cache != null && !cache.isEmpty() ? new CachedResult<>(cache)
                        : new NotInCacheError<>();
            }
            return result;

        }).doOnError(e -> Tracer.logCallStack("error inside fromCache in search"))
                .onErrorReturn(throwable -> new NotInCacheError<>())
                .subscribeOn(Schedulers.computation());


        // Runs in parallel with the cache read; the subscriber may get a cached result and then a
        // server one, in either order, since merge does not keep order.
        Observable<RequestResult<List<ISearchResultItem>>> fromServer = Observable.<RequestResult<List<ISearchResultItem>>>fromCallable(() -> {

            RequestRetrier.MapiErrorContainer errorContainer = new RequestRetrier.MapiErrorContainer();
            List<ISearchResultItem> serverItems = new ArrayList<>();
            ResponseData response = requestGetStream(url, builder, errorContainer);
            if (response != null && response.getData() != null) {
                ObjectMapper mapper = new ObjectMapper();
                // The answer is expected to be a JSON array; each element is dispatched on its
                // kind field.
                JsonNode node = mapper.readTree(response.getData());
                if (node != null) {

                    Iterator<JsonNode> iterator = node.elements();

                    while (iterator.hasNext()) {
                        JsonNode element = iterator.next();
                        // An element without a kind field makes get return null and throws here,
                        // outside the per-item try, which fails the whole server request.
                        int kind = element.get("kind").asInt();
                        switch (kind){
                            // Kinds 1 and 2 are both read as content items, 3 as a person; any
                            // other kind is skipped silently.
                            case 1:
                            case 2:
                                try {
                                    serverItems.add(JacksonJsoner.readObject(element.traverse(), element, SearchResultContentItem.class));
                                } catch (Throwable e) {
                                    Assert.fail(e);
                                }
                                break;
                            case 3:
                                try {
                                    SearchResultPersonItem person = JacksonJsoner.readObject(element.traverse(), element, SearchResultPersonItem.class);
                                    serverItems.add(person);
                                    // Runs on this computation thread while the loop waits, so
                                    // each person found adds a blocking request before the next
                                    // element.
                                    loadPersonVideos(userId, person, stringCache);
                                } catch (Throwable e) {
                                    Assert.fail(e);
                                }
                                break;
                        }
                    }
                    // Saved even when empty, but the cache read above treats an empty list as a
                    // miss.
                    saveDataToCache(url, builder, serverItems, stringCache, List.class);
                    return new SuccessResult<>(serverItems);
                }
            }

            // Reached when there is no response, no data, or the tree is null; errorContainer
            // holds whatever errors the request recorded.
            return new ServerAnswerError<>(errorContainer);

        }).doOnError(e -> Tracer.logCallStack("error inside fromServer"))
                .subscribeOn(Schedulers.computation());

        // Both sources go through one stream, so the subscriber must cope with one or two results
        // per call.
        return Observable.merge(fromCache, fromServer)
                .doOnError(throwable -> { })
                .observeOn(Schedulers.computation());
    }


    public static Observable<RequestResult<SearchResultContentItem[]>> getEmptySearchRecommendations(int userId, int from, int to, ICache stringCache) {
        String url = "https://api.streaming.example/mobileapi/catalogue/v5/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("from", from)
                        .putParam("to", to);

        BaseArrayRequest request = new BaseArrayRequest(url, builder, stringCache);
        return Requester.getWithRx(request, SearchResultContentItem.class);
    }

    public static Video[] searchVideo(int userId, String query, int from, int to, String age, ICache stringCache) throws IOException {
        String url = "https://api.streaming.example/mobileapi/search/v5/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("query", query)
                        .putParam("fields", FieldsParameterBuilder.getFieldsParameter(Video.class));
        putIfNotEmpty(builder, "age", age);
        builder.putParam("from", from);
        builder.putParam("to", to);
        // Search results count for three hours (10800000 ms).
        Video[] result = requestTypedArray(url, builder, true, 10800000L, stringCache, Video.class);
        return result;
    }


    public static Observable<RequestResult<Video[]>> searchVideoRx(int userId, String query, int from, int to, String age, ICache stringCache) {
        String url = "https://api.streaming.example/mobileapi/search/v5/";
        RequestBuilder builder =
                new RequestBuilder(getDefaultParamSetters(userId))
                        .putParam("query", query)
                        .putParam("fields", FieldsParameterBuilder.getFieldsParameter(Video.class));
        putIfNotEmpty(builder, "age", age);
        builder.putParam("from", from);
        builder.putParam("to", to);

        BaseArrayRequest request = new BaseArrayRequest(url, builder, stringCache);
        Observable<RequestResult<Video[]>> searchRecommendationRx = getWithRx(request, Video.class);
        return searchRecommendationRx;
    }


    public static Person[] searchPerson(int userId, String query, int from, int to, ICache stringCache) throws IOException {
        String url = "https://api.streaming.example/mobileapi/persons/search/v5/";
        RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(userId))
                .putParam("query", query)
                .putParam("from", from)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(Person.class))
                .putParam("to", to);
        Person[] result = requestTypedArray(url, builder, Person.class);
        // Written to the cache after the request, but this method never reads from it.
        saveDataArrayToCache(url, builder, result, stringCache, Person.class);
        return result;
    }

}
