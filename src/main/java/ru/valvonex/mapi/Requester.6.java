package ru.valvonex.mapi;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import ru.valvonex.logging.L;
import ru.valvonex.mapping.Copier;
import ru.valvonex.mapping.value.ResponseData;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.RegisterPhoneResult;
import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.models.content.CollectionInfo;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.PaidClass;
import ru.valvonex.models.promo.Promo;
import ru.valvonex.models.user.User;
import ru.valvonex.models.user.VerimatrixChallenge;
import ru.valvonex.models.user.VerimatrixToken;
import ru.valvonex.models.user.VerimatrixUser;
import ru.valvonex.tools.ICache;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Tracer;

@SuppressWarnings({"unused"})
public class Requester {

    private static final RequestBuilder.RequestParamSetter USER_AB_BUCKET_SETTER;

    public static class AppVersionSetter implements RequestBuilder.RequestParamSetter {
        private final int mAppVersion;

        private AppVersionSetter(int appVersion) {
            mAppVersion = appVersion;
        }

        @Override
        public void setParam(RequestBuilder rb) {
            rb.putParam("app_version", mAppVersion);
        }
    }

    /**
     * Унифицированное решение для запросов в стиле Request
     *
     * @param request классовый запрос
     * @param cls     класс объекта или элемента массива в JSON
     */
    public static <Cls, Result> Observable<RequestResult<Result>> getWithRx(Request<Cls, Result> request,
                                                                            final Class<Cls> cls,
                                                                            boolean forceCache) {
        // The builder is created once and passed to every cache and server step, so the memory
        // cache, disk cache and network all see the same parameters and cache key.
        final RequestBuilder requestBuilder = request.createRequestBuilder();
        final Result memCacheResult = request.fromMemCache(requestBuilder, cls);

        Observable<RequestResult<Result>> resultObservable;

        // A non-null memory result counts as a hit; an empty array is still a hit and suppresses
        // the disk lookup.
        boolean hasMemCache = memCacheResult != null;
        // With forceCache the server is never contacted: the memory hit is emitted, or else only
        // the disk cache result. Nested collection requests use this to stay offline when their
        // parent came from the cache.
        if (forceCache) {
            // The raw cast is needed because Observable.just of a MemCachedResult does not match
            // the generic RequestResult type parameter.
            resultObservable = hasMemCache ? (Observable) Observable.just(new MemCachedResult<>(memCacheResult)) : fromCache(request, requestBuilder, cls);
        } else {
            final Observable<RequestResult<Result>> server = fromServer(request, requestBuilder, cls);
            // The memory result and the server request run concurrently through merge, so the
            // memory result usually arrives first and the server result then replaces it
            // downstream.
            if (hasMemCache) {
                resultObservable = Observable.merge(Observable.just(new MemCachedResult<>(memCacheResult)), server);
            } else {
                // Without a memory hit, the disk cache and server race through merge; their order
                // of arrival is not fixed, so consumers must accept either first.
                resultObservable = Observable.merge(fromCache(request, requestBuilder, cls),
                        server);
            }
        }
        // Errors are only traced here and still propagate to the subscriber; results are delivered
        // on the computation scheduler, never on the caller's thread.
        return resultObservable
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Tracer.logCallStack("error inside fromCache");
                    }
                })
                .observeOn(Schedulers.computation());
    }

    // Same as the three-argument form with forceCache false, so the server is always queried.
    public static <Cls, Result> Observable<RequestResult<Result>> getWithRx(Request<Cls, Result> request,
                                                                            final Class<Cls> cls) {
        return getWithRx(request, cls, false);
    }

    public static Observable<RequestResult<CollectionInfo>> getCollectionsByOneFromPromoRx(
            final int appVersion,
            int serviceId, int collectionSize,
            final String appOrientation,
            final ContentPaidType[] supportedPaidTypes,
            final ICache cache,
            final String device,
            final int scale, int suitableFor) {
        // A one-element array is used as a mutable counter that the anonymous classes can capture;
        // each emitted collection takes the next row index, starting at 0.
        final int[] rowIndex = new int[]{0};

        final BaseArrayRequest<Promo> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/promo/v5/",
                Requester.createPromoRequestBuilder(appVersion, suitableFor, serviceId, collectionSize, PaidClass.ALL)
                        .putParam("type", "collection")
                        .putParam("withpreorderable", 1), cache);
        // The scan keeps the last good result when a later NotInCacheError arrives, so a cache
        // miss that lands after a real answer does not wipe it out. For example, the sequence
        // Success, NotInCache yields Success, Success.
        return Requester.getWithRx(request, Promo.class)
                .scan(new BiFunction<RequestResult<Promo[]>, RequestResult<Promo[]>, RequestResult<Promo[]>>() {
                    @Override
                    public RequestResult<Promo[]> apply(RequestResult<Promo[]> promoResult, RequestResult<Promo[]> promoResult2) throws Exception {
                        if (!(promoResult instanceof NotInCacheError) && promoResult != null && promoResult2 instanceof NotInCacheError) {
                            return promoResult;
                        }
                        return promoResult2;
                    }
                })
                .filter(new Predicate<RequestResult<Promo[]>>() {
                    @Override
                    public boolean test(RequestResult<Promo[]> requestResult) throws Exception {
                        return (requestResult instanceof SuccessResult);
                    }
                })
                .flatMap(new Function<RequestResult<Promo[]>, ObservableSource<RequestResult<Promo>>>() {
                    @Override
                    public ObservableSource<RequestResult<Promo>> apply(RequestResult<Promo[]> requestResult) throws Exception {
                        return Requester.getSameTypeObservableFromArray(requestResult, requestResult.get());
                    }
                })
                .distinct(new Function<RequestResult<Promo>, Integer>() {
                    @Override
                    public Integer apply(RequestResult<Promo> promoOrCollection) throws Exception {
                        return ((Promo) promoOrCollection.get()).id;
                    }
                })
                .flatMap(new Function<RequestResult<Promo>, ObservableSource<RequestResult<CollectionInfo>>>() {
                    @Override
                    public ObservableSource<RequestResult<CollectionInfo>> apply(final RequestResult<Promo> promoOrCollection) throws Exception {
                        return Observable.just(promoOrCollection)
                                .flatMap(new Function<RequestResult<Promo>, ObservableSource<RequestResult<CollectionInfo>>>() {
                                    @Override
                                    public ObservableSource<RequestResult<CollectionInfo>> apply(RequestResult<Promo> result) throws Exception {
                                        final BaseArrayRequest<CardlistContent> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/collection/catalog/v5/",
                                                Requester.createCollectionRequestBuilder(0, appVersion,
                                                        ((Promo) promoOrCollection.get()).object_id,
                                                        scale, supportedPaidTypes, appOrientation, device, null, -1)
                                                        .putParam("withpreorderable", 1), cache);
                                        // If the promo came from the cache, its collection is read
                                        // only from the cache, so no network call is made for
                                        // stale promo ids.
                                        return Requester.getWithRx(request, CardlistContent.class, promoOrCollection instanceof CachedResult)
                                                .scan(new BiFunction<RequestResult<CardlistContent[]>, RequestResult<CardlistContent[]>, RequestResult<CardlistContent[]>>() {
                                                    @Override
                                                    public RequestResult<CardlistContent[]> apply(RequestResult<CardlistContent[]> promoResult, RequestResult<CardlistContent[]> promoResult2) throws Exception {
                                                        if (!(promoResult instanceof NotInCacheError) && promoResult != null && promoResult2 instanceof NotInCacheError) {
                                                            return promoResult;
                                                        }
                                                        return promoResult2;
                                                    }
                                                })
                                                .filter(new Predicate<RequestResult<CardlistContent[]>>() {
                                                    @Override
                                                    public boolean test(RequestResult<CardlistContent[]> requestResult) throws Exception {
                                                        return (requestResult instanceof SuccessResult);
                                                    }
                                                })
                                                .map(new Function<RequestResult<CardlistContent[]>, RequestResult<CollectionInfo>>() {
                                                    @Override
                                                    public RequestResult<CollectionInfo> apply(RequestResult<CardlistContent[]> loadedCollectionResult) throws Exception {
                                                        final CardlistContent[] loadedCollection = loadedCollectionResult.get();
                                                        final CollectionInfo collectionInfo = new CollectionInfo();
                                                        collectionInfo.id = ((Promo) promoOrCollection.get()).object_id;
                                                        collectionInfo.title = ((Promo) promoOrCollection.get()).title;
                                                        collectionInfo.purchasable = false;
                                                        // Row indexes follow the order in which collections
                                                        // finish loading, not the promo order, because the
                                                        // flatMap results arrive concurrently.
                                                        collectionInfo.RowIndex = rowIndex[0]++;

                                                        // An empty catalog page marks the collection as
                                                        // having nothing more to load, so paging stops for
                                                        // it.
                                                        if (ArrayUtils.isEmpty(loadedCollection)) {
                                                            collectionInfo.CanLoadElse = false;
                                                        } else {
                                                            collectionInfo.addContent(loadedCollection);
                                                            collectionInfo.LastLoadedPage = 0; // тут только одна страница
                                                        }
                                                        // The result is a MemCachedResult only when both the
                                                        // promo and its contents came from memory; if the
                                                        // promo came from the disk cache it is a
                                                        // CachedResult; otherwise it counts as a fresh
                                                        // server result.
                                                        if (loadedCollectionResult instanceof MemCachedResult && promoOrCollection instanceof MemCachedResult) {
                                                            return new MemCachedResult<>(collectionInfo);
                                                        } else if (promoOrCollection instanceof CachedResult) {
                                                            return new CachedResult<>(collectionInfo);
                                                        } else {
                                                            return new SuccessResult<>(collectionInfo);
                                                        }
                                                    }
                                                });

                                    }
                                });

                    }
                });
    }

    // Loads the list of collections, then the first page of each one. Every collection is emitted
    // twice: first bare, then with its content.
    public static Observable<RequestResult<CollectionInfo>> getCollectionsByOneRx(final int appVersion,
                                                                                  int serviceId, int collectionSize,
                                                                                  final String appOrientation,
                                                                                  CharSequence applyTo,
                                                                                  int catId,
                                                                                  int[] genresIds,
                                                                                  final ContentPaidType[] supportedPaidTypes,
                                                                                  final ICache cache,
                                                                                  final String device,
                                                                                  final int scale,
                                                                                  int suitableFor,
                                                                                  int cardlistWidth,
                                                                                  boolean isCachePersistent) {
        final BaseArrayRequest<CollectionInfo> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/collections/v5/",
                createCollectionsRequestBuilder(appVersion,
                        serviceId,
                        collectionSize,
                        appOrientation,
                        applyTo,
                        catId,
                        genresIds,
                        supportedPaidTypes,
                        suitableFor,
                        cardlistWidth,
                        isCachePersistent), cache);
        // Same cache-miss protection as in the promo flow: a later NotInCacheError never
        // overwrites an earlier real answer.
        return Requester.getWithRx(request, CollectionInfo.class)
                .scan(new BiFunction<RequestResult<CollectionInfo[]>, RequestResult<CollectionInfo[]>, RequestResult<CollectionInfo[]>>() {
                    @Override
                    public RequestResult<CollectionInfo[]> apply(RequestResult<CollectionInfo[]> collectionInfoResult, RequestResult<CollectionInfo[]> collectionInfoResult2) throws Exception {
                        if (!(collectionInfoResult instanceof NotInCacheError) && collectionInfoResult != null && collectionInfoResult2 instanceof NotInCacheError) {
                            return collectionInfoResult;
                        }
                        return collectionInfoResult2;
                    }
                })
                .filter(new Predicate<RequestResult<CollectionInfo[]>>() {
                    @Override
                    public boolean test(RequestResult<CollectionInfo[]> requestResult) throws Exception {
                        return (requestResult instanceof SuccessResult);
                    }
                })
                .doOnNext(new Consumer<RequestResult<CollectionInfo[]>>() {
                    @Override
                    public void accept(RequestResult<CollectionInfo[]> requestResult) throws Exception {
                        if (ArrayUtils.isEmpty(requestResult.get())) {
                            Tracer.logCallStack("empty collections response");
                        }
                    }
                })
                .flatMap(new Function<RequestResult<CollectionInfo[]>, ObservableSource<RequestResult<CollectionInfo>>>() {
                    @Override
                    public ObservableSource<RequestResult<CollectionInfo>> apply(RequestResult<CollectionInfo[]> requestResult) throws Exception {
                        return Requester.getSameTypeObservableFromArray(requestResult, requestResult.get());
                    }
                })
                .doOnNext(new Consumer<RequestResult<CollectionInfo>>() {
                    @Override
                    public void accept(RequestResult<CollectionInfo> requestResult) throws Exception {
                        applyCollectionParams((CollectionInfo) requestResult.get(),
                                appOrientation, catId, genresIds, supportedPaidTypes, device, scale);
                    }
                })
                .flatMap(new Function<RequestResult<CollectionInfo>, ObservableSource<RequestResult<CollectionInfo>>>() {
                    @Override
                    public ObservableSource<RequestResult<CollectionInfo>> apply(final RequestResult<CollectionInfo> infoResult) throws Exception {
                        // The bare collection is emitted at once so the UI can show a header, and
                        // the copy with content follows once it has loaded.
                        return Observable.merge(Observable.just(infoResult),
                                Observable.just(infoResult)
                                        .flatMap(new Function<RequestResult<CollectionInfo>, ObservableSource<RequestResult<CollectionInfo>>>() {
                                            @Override
                                            public ObservableSource<RequestResult<CollectionInfo>> apply(final RequestResult<CollectionInfo> result) throws Exception {
                                                final BaseArrayRequest<CardlistContent> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/collection/catalog/v5/",
                                                        createCollectionRequestBuilder(0, appVersion,
                                                                ((CollectionInfo) infoResult.get()).id,
                                                                scale, supportedPaidTypes, appOrientation, device,
                                                                genresIds, catId),
                                                        cache);
                                                // A collection list that came from the cache forces
                                                // its content to come from the cache too.
                                                return Requester.getWithRx(request, CardlistContent.class, infoResult instanceof CachedResult)
                                                        .scan(new BiFunction<RequestResult<CardlistContent[]>, RequestResult<CardlistContent[]>, RequestResult<CardlistContent[]>>() {
                                                            @Override
                                                            public RequestResult<CardlistContent[]> apply(RequestResult<CardlistContent[]> promoResult, RequestResult<CardlistContent[]> promoResult2) throws Exception {
                                                                if (!(promoResult instanceof NotInCacheError) && promoResult != null && promoResult2 instanceof NotInCacheError) {
                                                                    return promoResult;
                                                                }
                                                                return promoResult2;
                                                            }
                                                        })
                                                        .filter(new Predicate<RequestResult<CardlistContent[]>>() {
                                                            @Override
                                                            public boolean test(RequestResult<CardlistContent[]> requestResult) throws Exception {
                                                                return (requestResult instanceof SuccessResult);
                                                            }
                                                        })
                                                        .map(new Function<RequestResult<CardlistContent[]>, RequestResult<CollectionInfo>>() {
                                                            @Override
                                                            public RequestResult<CollectionInfo> apply(RequestResult<CardlistContent[]> loadedCollectionResult) throws Exception {
                                                                // The content is added to a clone, so the bare
                                                                // CollectionInfo already emitted stays unchanged and
                                                                // the two emissions do not share mutable state.
                                                                final CollectionInfo collectionInfo = Copier.cloneObject((CollectionInfo) infoResult.get(), CollectionInfo.class);
                                                                final CardlistContent[] loadedCollection = loadedCollectionResult.get();

                                                                if (ArrayUtils.isEmpty(loadedCollection)) {
                                                                    collectionInfo.CanLoadElse = false;
                                                                } else {
                                                                    collectionInfo.addContent(loadedCollection);
                                                                    collectionInfo.LastLoadedPage = 0; // тут только одна страница
                                                                }
                                                                // The source type follows the same rules as in the
                                                                // promo flow.
                                                                if (loadedCollectionResult instanceof MemCachedResult && infoResult instanceof MemCachedResult) {
                                                                    return new MemCachedResult<>(collectionInfo);
                                                                } else if (infoResult instanceof CachedResult) {
                                                                    return new CachedResult<>(collectionInfo);
                                                                } else {
                                                                    return new SuccessResult<>(collectionInfo);
                                                                }
                                                            }
                                                        });
                                            }
                                        }));
                    }
                });
    }

    // Callback variant that delivers collections synchronously through requestArray, with cache
    // answers treated exactly like server answers.
    public static void getCollections(int appVersion,
                                      int serviceId, int collectionSize,
                                      final String appOrientation,
                                      CharSequence applyTo,
                                      int catId,
                                      int[] genreIds,
                                      final ContentPaidType[] supportedPaidTypes,
                                      final ICache cache,
                                      final CollectionLoadedListener listener,
                                      final int scale,
                                      String device,
                                      int suitableFor,
                                      int cardlistWidth,
                                      boolean isCachePersistent)
            throws IOException {
        final Request<CollectionInfo, CollectionInfo[]> request = createCollectionsRequest(appVersion,
                serviceId, collectionSize,
                appOrientation,
                applyTo,
                catId,
                genreIds,
                supportedPaidTypes,
                cache, device,
                scale,
                suitableFor,
                cardlistWidth,
                isCachePersistent);
        requestArray(request, new RequestListener<CollectionInfo[]>() {
            @Override
            public void onCache(CollectionInfo[] collectionInfos) {
                onAnswer(collectionInfos);
            }

            @Override
            public void onAnswer(CollectionInfo[] collections) {
                if (!ArrayUtils.isEmpty(collections)) {
                    // Parameters are applied to every collection even after the listener stops,
                    // but it is notified only until it returns false or reports that it is
                    // stopped.
                    boolean proceed = !listener.isStopped();
                    for (CollectionInfo collection : collections) {
                        applyCollectionParams(collection, appOrientation, catId, genreIds, supportedPaidTypes, device, scale);
                        if (proceed) {
                            proceed = listener.proceedOnCollectionLoaded(collection);
                        }
                    }

                    // onAllCollectionsLoaded fires only if the listener accepted every collection.
                    // An empty or null response triggers no callback at all.
                    if (proceed) {
                        listener.onAllCollectionsLoaded(collections);
                    }
                }
            }

            @Override
            public void onAnswerError() {

            }

            @Override
            public boolean checkChanged(CollectionInfo[] oldData, CollectionInfo[] newData) {
                return false;
            }

            @Override
            public void onCacheEmpty() {

            }
        }, CollectionInfo.class);
    }

    public static Observable<RequestResult<CardlistContent[]>> loadCollectionInfoRx(CollectionInfo collectionInfo,
                                                                                    int scale,
                                                                                    int suitableFor,
                                                                                    ICache cache) {

        // A page is requested only when nothing is loading, neither the loaded nor the loading
        // page has reached the requested page index, and more content may exist; otherwise an
        // empty result is returned.
        if (!collectionInfo.IsLoading && collectionInfo.LastLoadedPage < scale && collectionInfo.LoadingPage < scale
                && collectionInfo.CanLoadElse) {
            final RequestBuilder rb = createCollectionRequestBuilder(collectionInfo, scale, suitableFor);
            final BaseArrayRequest<CardlistContent> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/collection/catalog/v5/", rb, cache);
            return Requester.getWithRx(request, CardlistContent.class).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    Tracer.logCallStack("error inside loadCollectionInfoRx");
                }
            });
        } else return RxUtils.getEmptyResult();
    }

    public interface AnswerErrorListener {
        void onAnswerError();
    }

    // Loads the page with index scale into info. The cache and the server answer both append
    // content, so the same page can be added twice.
    public static void loadCollectionPage(final CollectionInfo info, final int scale, final int suitableFor, final ICache cache, final AnswerErrorListener listener) throws IOException {
        if (!info.IsLoading && info.LastLoadedPage < scale && info.LoadingPage < scale
                && info.CanLoadElse) {
            final RequestBuilder rb = createCollectionRequestBuilder(info, scale, suitableFor);
            final BaseArrayRequest<CardlistContent> request = new BaseArrayRequest<>("https://api.video.example/mobileapi/collection/catalog/v5/", rb, cache);
            requestArray(request, new RequestListener<CardlistContent[]>() {
                @Override
                public void onCache(CardlistContent[] loadedCollection) {
                    onAnswer(loadedCollection);
                }

                @Override
                public void onAnswer(CardlistContent[] loadedCollection) {
                    if (!ArrayUtils.isEmpty(loadedCollection)) {
                        info.addContent(loadedCollection);
                    } else {
                        info.CanLoadElse = false;
                    }
                    // LastLoadedPage advances even when the page is empty, so the same page is not
                    // requested again.
                    info.LastLoadedPage = scale;
                }

                @Override
                public void onAnswerError() {
                    if (listener != null) {
                        listener.onAnswerError();
                    }
                }

                @Override
                public boolean checkChanged(CardlistContent[] oldData, CardlistContent[] newData) {
                    return false;
                }

                @Override
                public void onCacheEmpty() {

                }
            }, CardlistContent.class);
        }
    }

    // Loads only content ids for a page, checking the cache before the network. Returns false only
    // when a request was made and yielded nothing; skipped calls return true.
    public static boolean loadCollectionIds(CollectionInfo info, int scale, int suitableFor, ICache cache) throws IOException {
        if (!info.IsLoading && info.LastLoadedPage < scale && info.LoadingPage < scale
                && info.CanLoadElse) {
            // The range is inclusive. For example, PageSize 20 and page 2 give from 40 and to 59.
            final int from = info.PageSize * scale;
            final int to = from + info.PageSize - 1;
            final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(suitableFor))
                    .putParam("id", info.id)
                    .putParam("from", from)
                    .putParam("to", to)
                    .putParam("fields", "id");

            // A cached entry is used for up to 300000 ms, which is five minutes. An empty cached
            // array counts as a miss.
            CardlistContent[] ids = getDataArrayFromCache("https://api.video.example/mobileapi/collection/catalog/v5/", requestBuilder, 300000L, cache, CardlistContent.class, false);
            if (ids == null || ids.length <= 0) {
                ids = requestTypedArray("https://api.video.example/mobileapi/collection/catalog/v5/", requestBuilder, CardlistContent.class);

                // Only non-empty server answers are cached, so empty answers are fetched again on
                // the next call.
                if (ids != null && ids.length > 0) {
                    saveDataArrayToCache("https://api.video.example/mobileapi/collection/catalog/v5/", requestBuilder, ids, cache, CardlistContent.class);
                }
            }

            if (ArrayUtils.isEmpty(ids)) {
                info.CanLoadElse = false;
                return false;
            } else {
                info.addContent(ids);
                info.LastLoadedPage = scale;
            }
            return true;
        }
        return true;
    }

    public static ResponseData requestGetStream(String url, RequestBuilder requestBuilder) throws IOException {
        return requestGetStream(url, requestBuilder, null);
    }

    public static void saveUserInfo(int appVersion, String session, String info) throws IOException {
        saveUserInfo(appVersion, session, null, null, info);
    }

    public static boolean saveUserInfo(int appVersion, String session, boolean value, String info) throws IOException {
        // The boolean is boxed into an explicit Boolean so that the five-argument overload
        // receives a non-null value.
        return saveUserInfo(appVersion, session, value ? Boolean.TRUE : Boolean.FALSE, null, info);
    }

    // Any failure, including a network error, is logged and turned into null rather than thrown.
    public static VerimatrixToken getVerimatrixToken(int appVersion) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));
        try {
            final ResponseData data = requestPost("https://api.video.example/mobileapi/user/register/devid/v5/", requestBuilder);
            return getResponseResultObject(data, VerimatrixToken.class, null);
        } catch (Exception e) {
            L.e(e);
            return null;
        }
    }

    public static VerimatrixUser authorizeComigoVerimatrix(Context context, int appVersion) {
        return authorizeVerimatrix(appVersion, false, VerimatrixUtils.getDeviceId(context, appVersion, true));
    }

    public static VerimatrixUser authorizeVerimatrix(Context context, int appVersion) {
        return authorizeVerimatrix(appVersion, true, VerimatrixUtils.getDeviceId(context, appVersion, false));
    }

    // Tries to log in with the Verimatrix id first; it registers through the proof-of-work flow
    // only when login returns no user and registration is allowed.
    @Nullable
    public static VerimatrixUser authorizeVerimatrix(int appVersion, boolean allowRegister, String verimatrixId) {
        // The mapi error checker stays disabled for the whole login or registration and is
        // re-enabled in finally, even when an exception is thrown.
        disableMapiErrorsChecker();
        try {
            final VerimatrixUser user = loginByVerimatrix(appVersion, verimatrixId);
            return user == null && allowRegister ? VerimatrixRegistratorPOW.register(appVersion, verimatrixId) : user;
        } catch (IOException e) {
            L.ee(e);
            return null;
        } finally {
            enableMapiErrorsChecker();
        }
    }

    public static VerimatrixChallenge registerVerimatrixChallengeGet(int appVersion, String verimatrixId) throws IOException {
        final VerimatrixChallenge challenge = getResponseResultObject(
                requestGetStream("https://api.video.example/mobileapi/user/register/verimatrix/challenge/v5/",
                        new RequestBuilder(getDefaultParamSetters(appVersion)).putParam("verimatrix_id", verimatrixId), null),
                VerimatrixChallenge.class, null);
        // A missing challenge becomes an empty VerimatrixChallenge, never null, so callers must
        // check its fields.
        return challenge == null ? new VerimatrixChallenge() : challenge;
    }

    public static VerimatrixUser registerVerimatrixChallengePost(int appVersion, VerimatrixChallenge challenge, String collisions)
            throws IOException {
        final ResponseData data = requestPost("https://api.video.example/mobileapi/user/register/verimatrix/challenge/v5/",
                new RequestBuilder(getDefaultParamSetters(appVersion))
                        .putParam("verimatrix_id", challenge.verimatrix_id)
                        .putParam("seed", challenge.seed)
                        .putParam("size", challenge.size)
                        .putParam("count", challenge.count)
                        .putParam("valid_thru", challenge.valid_thru)
                        .putParam("xored", challenge.xored ? 1 : 0)
                        .putParam("sign", challenge.sign)
                        .putParam("collisions", collisions)
                        .putParam("device", getDeviceId(appVersion)));
        return getUserInfo(appVersion, data, VerimatrixUser.class);
    }

    // The response only yields a session; the full profile is then fetched with that session. Null
    // is returned if there is no session.
    public static <T extends User> T getUserInfo(int appVersion, ResponseData data, Class<T> cls,
                                                 RequestRetrier.ErrorListener listener) throws IOException {
        final T user = getResponseResultObject(data, cls, listener);
        if (user != null && user.session != null) {
            return getUserInfo(appVersion, user.session, cls);
        }
        return null;
    }

    public static <T extends User> T getUserInfo(int appVersion, String session, Class<T> cls) throws IOException {
        // An empty or null session makes no request and returns null.
        if (!TextUtils.isEmpty(session)) {
            final T user = getResponseResultObject(requestGetStream("https://api.video.example/mobileapi/user/info/v5/",
                    new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER).putParam("session", session)), cls, null);
            if (user != null) {
                // The session is set explicitly because the info response is not relied on to
                // contain it.
                user.setSession(session);
                return user;
            }
        }
        return null;
    }

    public static String getUserSession(String session, int appVersion) throws IOException {
        return getResponseResultObject(requestPost("https://api.video.example/mobileapi/user/session/refresh/v5/",
                new RequestBuilder().putParam("app_version", appVersion).putParam("session", session)), String.class,
                null);
    }

    public static boolean isUserPersonalizable(String session, RequestRetrier.ErrorListener listener) throws IOException {
        final ResponseData data = requestGetStream("https://api.video.example/mobileapi/user/is_personalizable/",
                new RequestBuilder(USER_AB_BUCKET_SETTER).putParam("session", session));
        // The request is sent even for an empty session, but the result is false in that case
        // whatever the server answers.
        return !TextUtils.isEmpty(session) && Boolean.TRUE.equals(getResponseResultObject(data, Boolean.class, listener));
    }

    public static User requestLogin(int appVersion, String email, String password, RequestRetrier.ErrorListener listener)
            throws IOException {
        // The login is posted as a form-encoded body, and the returned session is then used to
        // load the full user.
        return getUserInfo(appVersion,
                requestPost("https://api.video.example/mobileapi/user/login/ivi/v5/",
                        new RequestBuilder(getDefaultParamSetters(appVersion))
                                .putParam("email", email)
                                .putParam("password", password)
                                .putParam("device", getDeviceId(appVersion))
                                .buildPost(),
                        "application/x-www-form-urlencoded", null, listener),
                User.class, listener);
    }

    public static boolean requestLogout(int appVersion, String session) throws IOException {
        return isResponseResultOk(requestPost("https://api.video.example/mobileapi/user/logout/v5/",
                new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                        .putParam("session", session)
                        .putParam("device", getDeviceId(appVersion))),
                "https://api.video.example/mobileapi/user/logout/v5/", null);
    }

    public static User requestLoginPhone(int appVersion, String phone, String code, RequestRetrier.ErrorListener listener)
            throws IOException {
        return getUserInfo(appVersion,
                requestPost("https://api.video.example/mobileapi/user/login/phone/v5/",
                        new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                                .putParam("phone", phone)
                                .putParam("code", code)
                                .putParam("device", getDeviceId(appVersion))
                                .buildPost(),
                        "application/x-www-form-urlencoded", null, listener),
                User.class, listener);
    }

    public static Observable<RequestResult<User>> requestLoginPhoneRx(int appVersion, String phone, String code, ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                .putParam("phone", phone)
                .putParam("code", code)
                .putParam("device", getDeviceId(appVersion));
        return getWithRx(new BasePostRequest("https://api.video.example/mobileapi/user/login/phone/v5/", requestBuilder, cache),
                User.class);
    }

    public static RegisterPhoneResult userRegisterPhone(int appVersion, String phone, RequestRetrier.ErrorListener listener)
            throws IOException {
        return getResponseResultObject(requestPost("https://api.video.example/mobileapi/user/register/phone/v6/",
                new RequestBuilder(new AppVersionSetter(appVersion), USER_AB_BUCKET_SETTER)
                        .putParam("phone", phone)
                        .putParam("device", getDeviceId(appVersion))),
                RegisterPhoneResult.class, listener);
    }

    public interface CollectionLoadedListener {

        boolean proceedOnCollectionLoaded(CollectionInfo collection);

        void onAllCollectionsLoaded(CollectionInfo[] collections);

        boolean isStopped();

    }

    // Contract for getWithRx: the same builder from createRequestBuilder is passed to all the
    // cache and server methods.
    public interface Request<Cls, Result> {

        /**
         * Параметры запроса.
         */
        RequestBuilder createRequestBuilder();

        /**
         * Получить результат из кеша в памяти, если данных нет, то нулл
         *
         * @param requestBuilder билдер из {@link #createRequestBuilder()}
         * @return данные либо нулл, если их нет
         */
        Result fromMemCache(RequestBuilder requestBuilder, Class<Cls> cls);

        /**
         * Получить результат из кеша, если данных нет, то нулл
         *
         * @param requestBuilder билдер из {@link #createRequestBuilder()}
         * @return данные либо нулл, если их нет
         */
        Result fromCache(RequestBuilder requestBuilder, Class<Cls> cls);

        /**
         * Сохранить результат в кеш
         *
         * @param requestBuilder билдер из {@link #createRequestBuilder()}
         */
        void saveToCache(RequestBuilder requestBuilder, Result result, Class<Cls> cls) throws UnsupportedEncodingException;

        /**
         * Обращение к серверу.
         *
         * @param requestBuilder билдер из {@link #createRequestBuilder()}
         * @param listener       может быть нулл
         * @return данные по запросу
         * @throws IOException когда проблема с сетью
         */
        Result doRequest(RequestBuilder requestBuilder, Class<Cls> cls, RequestRetrier.ErrorListener listener) throws IOException;

        /**
         * @return адрес запроса
         */
        String getUrl();
    }

    // onCache receives cached data and onAnswer receives server data; checkChanged compares them.
    interface RequestListener<Result> {

        void onCache(Result result);

        void onAnswer(Result result);

        void onAnswerError();

        void onCacheEmpty();

        boolean checkChanged(Result oldResult, Result newResult);
    }
}
