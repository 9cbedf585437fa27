/*
 * Fetches recommendation lists for a content id or page scenario, leaving caching and response
 * parsing to subclasses through the abstract hooks. Every fetch builds its query with
 * createRequestBuilder and resolves the address through getUrl. The blocking
 * hydraGetRecommendations reads the cache unless told to skip it, and otherwise requests, parses
 * and saves. hydraGetRecommendationsRx wraps the same steps in a Requester.Request for
 * Requester.getWithRx, adding a memory-cache lookup. The chosen service name is stored in
 * PreferencesManager under PREF_REC_SERVICE.
 */
package ru.valvonex.mapi;

import io.reactivex.Observable;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;

import ru.valvonex.constants.GeneralConstants;
import ru.valvonex.logging.L;
import ru.valvonex.mapping.value.ResponseData;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.content.BaseRecommendationInfo;
import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.tools.ICache;
import ru.valvonex.tools.PreferencesManager;
import ru.valvonex.utils.ArrayUtils;

/**
 * Хелпер для получения рекомендаций к фильму
 */
public abstract class RecommendationHelper {
    public static final String PARAM_ID = "id";
    public static final String PARAM_TOP = "top";
    public static final String PARAM_CATEGORY = "Filter.Categories";
    public static final String PARAM_GENRE = "Filter.Genres";
    public static final String PARAM_KIND = "kind";
    public static final String PARAM_PAID_TYPE = "paid_type";

    public static final String PARAM_ITEM_ID = "itemId";
    public static final String PARAM_UID = "uid";
    public static final String PARAM_SCENARIO_ID_HYDRA = "scenario_id";
    public static final String SCENARIO_ITEM_PAGE = "ITEM_PAGE";
    public static final String SCENARIO_ITEM_PAGE_PLAYER = "ITEM_PAGE_PLAYER";
    public static final String SCENARIO_CATEGORY_PAGE = "CATEGORY_PAGE";
    public static final String SCENARIO_MAIN_PAGE = "MAIN_PAGE";

    /**
     * Filled from FieldsParameterBuilder for CardlistContent, so the response is limited to fields
     * that type maps.
     */
    private static final String PARAM_FIELDS = "fields";
    public static final String DEFAULT_RECOMMENDATION_SERVICE = "hydra";
    /**
     * Handed to the abstract saveToCache on every successful fetch, so subclasses write into this
     * store.
     */
    protected final ICache cache;
    public static final int DEFAULT_RECOMMENDATION_COUNT = 24;
    /**
     * Play-next asks for a single item.
     */
    private static final int PLAY_NEXT_RECOMMENDATIONS_COUNT = 1;

    /**
     * Sent as kind: isHydra true selects 1, false selects 2.
     */
    public static final int HYDRA_KIND_FILM = 1;
    public static final int HYDRA_KIND_COMPILATION = 2;

    private static final String BASE_URL = "https://api.mobile.example/mobileapi/";
    private static final String URL_GET_RECOMMENDATION = "/get/recommendation/v5/";
    /**
     * Composed once at class load; the replacement in getUrl is applied on every call.
     */
    private static final String HYDRA_RECOMMENDATIONS_URL = BASE_URL + "hydra" + URL_GET_RECOMMENDATION;

    public static final String EVENT_VIEW = "VIEW";
    public static final String EVENT_FREE_VIEW = "FREE_VIEW";
    public static final String EVENT_PAID_VIEW = "PAID_VIEW";
    public static final String EVENT_SUBSCRIPTION_VIEW = "SUBSCRIPTION_VIEW";
    public static final String EVENT_COMMENT = "COMMENT";
    public static final String EVENT_ADD_TO_FAVORITES = "ADD_TO_FAVORITES";
    public static final String EVENT_REMOVE_FROM_FAVORITES = "REMOVE_FROM_FAVORITES";
    public static final String EVENT_SHARE = "SHARE";
    public static final String EVENT_RATING = "RATING";
    public static final String EVENT_REC_CLICK = "REC_CLICK";

    public RecommendationHelper(final ICache cache) {
        this.cache = cache;
    }

    /**
     * Player-page scenario with a fixed count of 12, cache allowed.
     */
    public BaseRecommendationInfo getPlayerRecommendations(final int appVer, final int movieId, final boolean isHydra) throws IOException, JSONException {
        return getRecommendations(appVer, RecommendationHelper.SCENARIO_ITEM_PAGE_PLAYER, movieId, isHydra,
                12,
                null,
                null
                );
    }

    /**
     * Bypasses the cache lookup. isReplenish widens the paid-type filter from AVOD alone to AVOD
     * and SVOD.
     */
    public BaseRecommendationInfo getPlayerPlayNextRecommendations(final int appVer, final int movieId,
                                                                   final boolean isHydra, boolean isReplenish) throws IOException, JSONException {
        final ContentPaidType[] types = isReplenish ?
                new ContentPaidType[]{ContentPaidType.AVOD, ContentPaidType.SVOD} :
                new ContentPaidType[]{ContentPaidType.AVOD};
        return hydraGetRecommendations(appVer, RecommendationHelper.SCENARIO_ITEM_PAGE_PLAYER, movieId, isHydra,
                RecommendationHelper.PLAY_NEXT_RECOMMENDATIONS_COUNT, types, true);
    }

    /**
     * uid and excludes are accepted but not passed on; only appVer, the scenario, id, isHydra and
     * count reach the request.
     */
    public BaseRecommendationInfo getRecommendations(final int appVer, final String hydraPageType, final int id, final boolean isHydra,
                                                     final int count, final String uid, final String[] excludes) throws IOException, JSONException {
        return hydraGetRecommendations(appVer, hydraPageType, id, isHydra, count);
    }

    /**
     * An id of -1 keeps PARAM_ID out of the request, since createRequestBuilder adds it only for
     * positive ids. kind is fixed to HYDRA_KIND_FILM.
     */
    public BaseRecommendationInfo hydraGetMainRecommendations(final int appVer, final int count) throws IOException, JSONException {
        return hydraGetRecommendations(appVer, RecommendationHelper.SCENARIO_MAIN_PAGE, -1, true, count);
    }

    public BaseRecommendationInfo hydraGetRecommendations(final int appVer, final String scenarioId, final int id, final boolean isHydra,
                                                          final int count) throws IOException, JSONException {
        // No paid-type filter, and the cache is consulted.
        return hydraGetRecommendations(appVer, scenarioId, id, isHydra, count, null, false);
    }

    /**
     * Same query as the blocking path. Both the disk and the memory lookups pass the same 3600000
     * lifeTime, and getWithRx decides their order.
     */
    public Observable<RequestResult<BaseRecommendationInfo>> hydraGetRecommendationsRx(final int appVer, final String scenarioId,
                                                                                       final int id, final boolean isHydra,
                                                                                       final int count, final ContentPaidType[] paidTypes) {
        return Requester.getWithRx(new Requester.Request<BaseRecommendationInfo, BaseRecommendationInfo>() {
            @Override
            public String getUrl() {
                return RecommendationHelper.this.getUrl();
            }

            @Override
            public RequestBuilder createRequestBuilder() {
                // getUrl here is the anonymous request's own, which delegates to the helper's.
                return RecommendationHelper.createRequestBuilder(appVer, scenarioId, id, isHydra, count, paidTypes, getUrl());
            }

            @Override
            public BaseRecommendationInfo fromCache(RequestBuilder builder, Class<BaseRecommendationInfo> cls) {
                return getFromCache(getUrl(), builder, 3600000L);
            }

            @Override
            public BaseRecommendationInfo doRequest(RequestBuilder builder, Class<BaseRecommendationInfo> cls, RequestRetrier.ErrorListener errorListener) throws IOException {
                final ResponseData bytes = Requester.requestGetStream(getUrl(), builder);
                // Parsed with DEFAULT_RECOMMENDATION_SERVICE, not with the value of
                // getRecommendationService.
                return create(bytes, DEFAULT_RECOMMENDATION_SERVICE);
            }

            @Override
            public void saveToCache(RequestBuilder builder, BaseRecommendationInfo results, Class<BaseRecommendationInfo> cls) throws UnsupportedEncodingException {
                // Stores into this helper's cache field.
                RecommendationHelper.this.saveToCache(getUrl(), builder, results, cache);
            }

            @Override
            public BaseRecommendationInfo fromMemCache(RequestBuilder builder, Class<BaseRecommendationInfo> cls) {
                return getFromMemCache(getUrl(), builder, 3600000L);
            }
        }, BaseRecommendationInfo.class);
    }

    /**
     * Order: build params, try the cache unless skipCache, then request, parse and save. A cache
     * hit returns without any network call. With skipCache true, the lookup is skipped but the
     * fresh result is still saved.
     */
    public BaseRecommendationInfo hydraGetRecommendations(final int appVer, final String scenarioId, final int id, final boolean isHydra,
                                                          final int count, final ContentPaidType[] paidTypes, final boolean skipCache)
            throws IOException, JSONException {
        final String url = getUrl();
        final RequestBuilder builder = createRequestBuilder(appVer, scenarioId, id, isHydra, count, paidTypes, url);
        BaseRecommendationInfo userSimilars = null;
        if (!skipCache) {
            userSimilars = getFromCache(url, builder, 3600000L);
        }
        if (userSimilars != null) {
            return userSimilars;
        }
        // An IOException from the request propagates, and nothing is saved then.
        final ResponseData bytes = Requester.requestGetStream(url, builder);
        userSimilars = create(bytes, DEFAULT_RECOMMENDATION_SERVICE);
        saveToCache(url, builder, userSimilars, cache);
        return userSimilars;
    }

    /**
     * lifeTime bounds the age of an acceptable entry; every call shown passes 3600000.
     */
    protected abstract BaseRecommendationInfo getFromCache(final String url, final RequestBuilder builder, final long lifeTime);

    protected abstract BaseRecommendationInfo getFromMemCache(final String url, final RequestBuilder builder, final long lifeTime);

    protected abstract void saveToCache(String url, RequestBuilder builder, BaseRecommendationInfo results, ICache cache);

    /**
     * reservId receives a service name; every call shown passes DEFAULT_RECOMMENDATION_SERVICE.
     */
    protected abstract BaseRecommendationInfo create(final ResponseData bytes, String reservId);

    protected abstract BaseRecommendationInfo createEmpty();

    public String getUrl() {
        final String url = HYDRA_RECOMMENDATIONS_URL;
        return GeneralConstants.DevelopOptions.applyUrlReplacement(url);
    }

    /**
     * scenario_id and top are always set, id only when positive, kind from isHydra, fields from
     * CardlistContent, and paid types only for a non-empty array. For example, MAIN_PAGE, id -1,
     * count 24 and isHydra true give scenario_id=MAIN_PAGE, top=24, kind=1 and fields, on top of
     * the setters from Requester.getDefaultParamSetters.
     */
    private static RequestBuilder createRequestBuilder(int appVer, String scenarioId,
                                                       int id, boolean isHydra, int count, ContentPaidType[] paidTypes,
                                                       String url) {
        RequestBuilder socket = new RequestBuilder(Requester.getDefaultParamSetters(appVer));
        socket.putParam(PARAM_SCENARIO_ID_HYDRA, scenarioId);
        socket.putParam(PARAM_TOP, count);

        if (id > 0) {
            socket.putParam(PARAM_ID, id);
        }
        socket.putParam(PARAM_KIND, isHydra ? HYDRA_KIND_FILM : HYDRA_KIND_COMPILATION);
        // Computed once per class, then read from FieldsParameterBuilder's static map.
        socket.putParam(PARAM_FIELDS, FieldsParameterBuilder.getFieldsParameter(CardlistContent.class));
        if (!ArrayUtils.isEmpty(paidTypes)) {
            Requester.setPaidTypes(socket, paidTypes);
        }

        L.ee(url, socket.build());
        return socket;
    }

    /**
     * Reads PREF_REC_SERVICE, passing DEFAULT_RECOMMENDATION_SERVICE as the default.
     */
    public static String getRecommendationService() {
        final String defaultService = DEFAULT_RECOMMENDATION_SERVICE;
        return PreferencesManager.getInst().get("PREF_REC_SERVICE", defaultService);
    }

    /**
     * Writes the key read by getRecommendationService. The fetches here always parse with
     * DEFAULT_RECOMMENDATION_SERVICE instead.
     */
    public static void setRecommendationService(final String service) {
        PreferencesManager.getInst().put("PREF_REC_SERVICE", service);
    }

}
