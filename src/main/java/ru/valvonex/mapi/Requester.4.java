package ru.valvonex.mapi;
import android.text.TextUtils;
import android.util.SparseArray;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import ru.valvonex.logging.L;
import ru.valvonex.model.api.RequestBuilder;
import ru.valvonex.models.AutoCompleteItem;
import ru.valvonex.models.ContentRatingData;
import ru.valvonex.models.content.AwardCount;
import ru.valvonex.models.content.CardlistContent;
import ru.valvonex.models.content.Category;
import ru.valvonex.models.content.ContentAward;
import ru.valvonex.models.content.ContentPaidType;
import ru.valvonex.models.content.ContentReview;
import ru.valvonex.models.content.Country;
import ru.valvonex.models.content.CountryResponse;
import ru.valvonex.models.content.Genre;
import ru.valvonex.models.content.IContent;
import ru.valvonex.models.content.Language;
import ru.valvonex.models.content.LanguageResponse;
import ru.valvonex.models.content.PaidClass;
import ru.valvonex.models.content.PersonsPack;
import ru.valvonex.models.content.UserlistContent;
import ru.valvonex.models.content.Video;
import ru.valvonex.models.content.VideoPersonBlock;
import ru.valvonex.models.landing.Landing;
import ru.valvonex.models.promo.Promo;
import ru.valvonex.models.user.MultiPageLandingCollectionItem;
import ru.valvonex.tools.ICache;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.Assert;
import ru.valvonex.utils.Tracer;

public class Requester {
    private static final SparseArray<String> PARAMS_PAID_TYPE;

    private static final AutoCompleteItem[] EMPTY_AUTO_COMPLETE_ITEMS;

    public static Observable<RequestResult<AutoCompleteItem[]>> getAutoComplete(int app_version,
                                                                                CharSequence query,
                                                                                String age,
                                                                                ICache cache) {
        // Queries shorter than two characters never reach the network and get an empty success
        // result, so a UI that types one letter sees an empty list, not an error.
        if (TextUtils.isEmpty(query) || query.length() < 2) {
            return Observable.just(new SuccessResult<>(EMPTY_AUTO_COMPLETE_ITEMS));
        }

        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(AutoCompleteItem.class))
                .putParam("query", query)
                .putParam("withpreorderable", "1");

        // The age filter is added only when a value is given.
        putIfNotEmpty(requestBuilder, "age", age);
        return getWithRx(new BaseArrayRequest<AutoCompleteItem>("https://api.vod.example/mobileapi/autocomplete/v5/", requestBuilder, cache), AutoCompleteItem.class);
    }

    public static VideoPersonBlock[] getVideoPerson(final int app_version, final int person_id, final ICache cache) throws IOException {
        final String url = "https://api.vod.example/mobileapi/person/catalogue/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(VideoPersonBlock.class))
                .putParam("id", person_id);
        final VideoPersonBlock[] result = requestTypedArray(url, requestBuilder, VideoPersonBlock.class);
        // The fresh result is written to the cache under the same url and parameters, so later
        // cache reads must build an identical request.
        saveDataArrayToCache(url, requestBuilder, result, cache, VideoPersonBlock.class);
        return result;
    }

    public static UserlistContent[] getQueue(final int app_version,
                                             final int from,
                                             final int to,
                                             ICache cache) throws IOException {

        final String url = "https://api.vod.example/mobileapi/user/favourites/v5/";
        final RequestBuilder builder = createQueueRequestBuilder(app_version, from, to)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(UserlistContent.class));
        // Favourites use a 24-hour cache lifetime, 24 * 3600000 = 86400000 ms; the boolean
        // argument is false here, unlike the catalogue calls, which pass true.
        return requestTypedArray(url, builder, false, 24 * 3600000L, cache, UserlistContent.class);
    }

    public static Observable<RequestResult<CardlistContent[]>> getQueueRx(final int app_version,
                                                                          final int from,
                                                                          final int to,
                                                                          ICache cache) {

        final String url = "https://api.vod.example/mobileapi/user/favourites/v5/";
        final RequestBuilder builder = createQueueRequestBuilder(app_version, from, to)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(CardlistContent.class));
        return getWithRx(new BaseArrayRequest<CardlistContent>(url, builder, cache), CardlistContent.class);
    }

    public static CardlistContent[] getCatalog(final int app_version,
                                               final int from,
                                               final int to,
                                               final CharSequence sort,
                                               final int category,
                                               final int[] genres,
                                               final int year_from,
                                               final int year_to,
                                               final int country,
                                               final boolean allow_download,
                                               final boolean has_subtitles,
                                               final int localization,
                                               ICache cache,
                                               ContentPaidType... types) throws IOException {
        // Wraps the single category in a one-element array, so a category of 0 or -1 here means no
        // category filter in the array overload.
        return getCatalog(app_version, from, to, sort, new int[]{category}, genres, year_from, year_to, country, allow_download, has_subtitles, localization, cache, types);
    }

    //GET /mobileapi/landing/v1
    public static Landing getLanding(int appVersion, int ssId) throws IOException {
        final String url = "https://api.vod.example/mobileapi/landing/v1";
        final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("site_section", ssId);

        // The landing request has no cache, so every call goes to the network.
        final ResponseData response = requestGetStream(url, builder, null);
        return getResponseResultObject(response, Landing.class, null);
    }

    public static Observable<RequestResult<Landing>> getLandingRx(int appVersion, int ssId, ICache cache) {
        final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("site_section", ssId);
        // The Rx landing variant uses the given cache, unlike the blocking getLanding.
        return getWithRx(new BaseRequest("https://api.vod.example/mobileapi/landing/v1", builder, cache), Landing.class);
    }

    //GET /mobileapi/landing/widget/gallery/v1
    public static MultiPageLandingCollectionItem[] getLandingPageGallery(int appVersion, int collectionId, int pageNumber) throws IOException {
        final String url = "https://api.vod.example/mobileapi/landing/widget/gallery/v1/";
        final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(appVersion))
                .putParam("id", collectionId)
                .putParam("to", pageNumber - 1)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(MultiPageLandingCollectionItem.class));

        return requestTypedArray(url, builder, MultiPageLandingCollectionItem.class);
    }

    public static CardlistContent[] getCatalog(final int app_version,
                                               final int from,
                                               final int to,
                                               final CharSequence sort,
                                               final int[] categories,
                                               final int[] genres,
                                               final int year_from,
                                               final int year_to,
                                               final int country,
                                               final boolean allow_download,
                                               final boolean has_subtitles,
                                               final int localization,
                                               ICache cache,
                                               ContentPaidType... types) throws IOException {

        final String url = "https://api.vod.example/mobileapi/catalogue/v5/";

        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("from", from)
                .putParam("to", to);
        L.d("Paid type:" + Arrays.toString(types) + "; Sort:" + sort);
        // Paid types are added before the other filters; an empty varargs array is handed to
        // setPaidTypes.
        setPaidTypes(requestBuilder, types);

        if (allow_download) {
            requestBuilder.putParam("allow_download", allow_download);
        }
        if (has_subtitles) {
            requestBuilder.putParam("has_subtitles", has_subtitles);
        }
        if (country != 0) {
            requestBuilder.putParam("country", country);
        }
        if (localization != 0) {
            requestBuilder.putParam("localization", localization);
        }
        // Sort is always added, even when null or empty, unlike getCatalogFromUrlScheme, which
        // skips an empty sort.
        requestBuilder.putParam("sort", sort);

        // genres take precedence over categories; 0 and -1 mean "all"
        if ((genres != null) && (genres.length > 0)
                && ArrayUtils.indexOf(genres, 0) < 0
                && ArrayUtils.indexOf(genres, -1) < 0) {
            for (int genre : genres) {
                // The genre parameter is put once per element, so the request carries repeated
                // keys rather than a joined list; duplicates in the array are sent as duplicates.
                requestBuilder.putParam("genre", genre);
            }
        } else {
            // Categories follow the same rule: any 0 or -1 entry, a null array or an empty array
            // leaves the request without a category filter.
            if ((categories != null) && (categories.length > 0)
                    && ArrayUtils.indexOf(categories, 0) < 0
                    && ArrayUtils.indexOf(categories, -1) < 0) {
                for (int category : categories) {
                    requestBuilder.putParam("category", category);
                }
            }
        }

        // A year of 0 means no bound; each end of the range is sent only when non-zero.
        if (year_from != 0) {
            requestBuilder.putParam("year_from", year_from);
        }
        if (year_to != 0) {
            requestBuilder.putParam("year_to", year_to);
        }

        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(CardlistContent.class));
        // Catalogue results go through the cached typed-array request with a one-hour lifetime,
        // 3600000 ms.
        return requestTypedArray(url, requestBuilder, true, 3600000L, cache, CardlistContent.class);
    }

    @SuppressWarnings("unchecked")
    public static Observable<RequestResult<Video[]>> getPopularContent(int appVersion, ICache cache) {
        final RequestBuilder builder = new RequestBuilder(Requester.getDefaultParamSetters(appVersion));
        return getWithRx(new BaseArrayRequest<>("https://api.vod.example/mobileapi/catalogue/popular/v5/",
                builder,
                cache), Video.class);
    }

    public static CardlistContent[] getCatalogFromUrlScheme(final int app_version,
                                                            final int from,
                                                            final int to,
                                                            final String sort,
                                                            final int category,
                                                            final int[] genres,
                                                            final int year_from,
                                                            final int year_to,
                                                            final int country,
                                                            final ContentPaidType[] paidTypes,
                                                            final int age,
                                                            final int meta_genre,
                                                            final int gender,
                                                            final int hd_available,
                                                            final ICache cache) throws IOException {
        String url = "https://api.vod.example/mobileapi/catalogue/v5/";

        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("from", from)
                .putParam("to", to);

        if (!ArrayUtils.isEmpty(paidTypes)) {
            for (ContentPaidType paidType : paidTypes) {
                // The lookup key is the enum ordinal, so reordering ContentPaidType constants
                // changes which paid_type string each constant maps to; a missing mapping trips
                // the assertion below.
                String paidParamValue = PARAMS_PAID_TYPE.get(paidType.ordinal());
                Assert.assertFalse(TextUtils.isEmpty(paidParamValue));
                requestBuilder.putParam("paid_type", paidParamValue);
            }
        }

        if (country != 0) {
            requestBuilder.putParam("country", country);
        }

        // The value "pop" is never sent as a sort; it switches the request to the popular
        // catalogue endpoint instead, and any other non-empty sort is passed through as the "sort"
        // parameter.
        if ("pop".equals(sort)) {
            url = "https://api.vod.example/mobileapi/catalogue/popular/v5/";
        } else {
            putIfNotEmpty(requestBuilder, "sort", sort);
        }

        // Only the first genre is checked for 0 here, unlike getCatalog, which rejects the whole
        // list if any entry is 0 or -1; a list such as {5, 0} sends both genres, including
        // genre=0.
        if (genres != null && genres.length > 0 && genres[0] != 0) {
            for (int genre : genres) {
                requestBuilder.putParam("genre", genre);
            }
        } else if (category != 0) {
            requestBuilder.putParam("category", category);
        }

        if (year_from != 0) {
            requestBuilder.putParam("year_from", year_from);
        }
        if (year_to != 0) {
            requestBuilder.putParam("year_to", year_to);
        }
        if (meta_genre != 0) {
            requestBuilder.putParam("meta_genre", meta_genre);
        }
        if (gender != 0) {
            requestBuilder.putParam("gender", gender);
        }
        if (hd_available != 0) {
            requestBuilder.putParam("hd_available", hd_available);
        }
        if (age != 0) {
            requestBuilder.putParam("age", age);
        }
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(CardlistContent.class));
        return requestTypedArray(url, requestBuilder, true, 3600000L, cache, CardlistContent.class);
    }

    public static Observable<RequestResult<Video[]>> videosFromCompilationRx(final int app_version, final int id, final int season, final int from, final int to, ICache cache) {
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id);
        // A season of -1 means all seasons and leaves the parameter out; any other value, 0
        // included, is sent.
        if (season != -1) {
            requestBuilder.putParam("season", season);
        }
        requestBuilder.putParam("from", from);
        requestBuilder.putParam("to", to);
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(Video.class));
        return getWithRx(new BaseArrayRequest<Video>("https://api.vod.example/mobileapi/videofromcompilation/v5/", requestBuilder, cache), Video.class);
    }

    public static Video[] videosFromCompilation(final int app_version, final int id, final int season, final int from, final int to, final boolean fake, ICache cache) throws IOException {
        final String url = "https://api.vod.example/mobileapi/videofromcompilation/v5/";

        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id);
        // Same season rule as the Rx variant: -1 omits the filter.
        if (season != -1) {
            requestBuilder.putParam("season", season);
        }
        requestBuilder.putParam("from", from);
        requestBuilder.putParam("to", to);
        // Unlike the Rx variant, this request also sends the fake flag and stores the result in
        // the cache afterwards.
        requestBuilder.putParam("fake", fake);
        requestBuilder.putParam("fields", FieldsParameterBuilder.getFieldsParameter(Video.class));

        final Video[] result = requestTypedArray(url, requestBuilder, Video.class);
        saveDataArrayToCache(url, requestBuilder, result, cache, Video.class);

        return result;
    }

    public static void setRating(final int app_version,
                                         final int id,
                                         final int question_id,
                                         final int rate,
                                         final boolean isVideo) {
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/user/rate/v6/" : "https://api.vod.example/mobileapi/compilation/user/rate/v6/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id)
                .putParam("rate", rate);
        // A question id of 0 means a plain rating; any other value is sent as criterion_id.
        if (question_id != 0) {
            requestBuilder.putParam("criterion_id", question_id);
        }
        // Every failure of the rating POST is swallowed, so callers get no signal of whether the
        // rate was stored.
        try {
            requestPostObject(url, requestBuilder);
        } catch (Exception ex) {
        }
    }

    public static Observable<RequestResult<ContentRatingData>> getRating(final int app_version, final int id, final boolean isVideo) {
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/user/rate/v6/" : "https://api.vod.example/mobileapi/compilation/user/rate/v6/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id);
        // Rating reads pass a null cache, so each call goes to the network.
        return getWithRx(new BaseRequest(url, requestBuilder, null), ContentRatingData.class);
    }

    public static PersonsPack[] getContentPersons(final int app_version,
                                                  final int id,
                                                  final boolean isVideo,
                                                  ICache cache) throws IOException {
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/persons/v5/" : "https://api.vod.example/mobileapi/compilation/persons/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(PersonsPack.class));
        final PersonsPack[] result = requestTypedArray(url, requestBuilder, PersonsPack.class);
        saveDataArrayToCache(url, requestBuilder, result, cache, PersonsPack.class);
        return result;
    }

    public static Observable<RequestResult<PersonsPack[]>> getContentPersonsRx(final int app_version,
                                                                               final int id,
                                                                               final boolean isVideo,
                                                                               final ICache cache) {
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/persons/v5/" : "https://api.vod.example/mobileapi/compilation/persons/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id)
                .putParam("fields", FieldsParameterBuilder.getFieldsParameter(PersonsPack.class));
        return getWithRx(new BaseArrayRequest<PersonsPack>(url, requestBuilder, cache), PersonsPack.class);
    }

    public static Observable<RequestResult<AwardCount>> requestAwardCountRx(int app_version, IContent content, ICache cache) {
        // The content decides between the video and compilation endpoints, so content must not be
        // null.
        final String url = (content.isVideo()) ? "https://api.vod.example/mobileapi/video/awards/v5/count/" : "https://api.vod.example/mobileapi/compilation/awards/v5/count/";
        final RequestBuilder requestBuilder =
                new RequestBuilder(getDefaultParamSetters(app_version))
                        .putParam("id", content.getId());
        return getWithRx(new BaseRequest(url, requestBuilder, cache), AwardCount.class);
    }

    public static ContentAward[] getContentAwards(final int app_version,
                                                  final int id,
                                                  final boolean isVideo,
                                                  ICache cache) throws IOException {
        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/awards/v5/" : "https://api.vod.example/mobileapi/compilation/awards/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id);
        final ContentAward[] result = requestTypedArray(url, requestBuilder, ContentAward.class);
        saveDataArrayToCache(url, requestBuilder, result, cache, ContentAward.class);
        return result;
    }

    public static ContentReview[] getContentReviews(final int app_version,
                                                    final int id,
                                                    final boolean isVideo,
                                                    final int limit,
                                                    ICache cache) throws IOException {

        final String url = (isVideo) ? "https://api.vod.example/mobileapi/video/reviews/v5/best/" : "https://api.vod.example/mobileapi/compilation/reviews/v5/best/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version))
                .putParam("id", id)
                .putParam("limit", limit);
        final ContentReview[] result = requestTypedArray(url, requestBuilder, ContentReview.class);
        saveDataArrayToCache(url, requestBuilder, result, cache, ContentReview.class);
        return result;
    }

    public static Promo[] getPromo(final int appVersion,
                                  final int from,
                                  final int count,
                                  final int gridCode,
                                  PaidClass paidClass,
                                  ICache cache) throws IOException {
        final RequestBuilder requestBuilder = createPromoRequestBuilder(appVersion, from, count, gridCode, paidClass);

        final Promo[] controls =  requestTypedArray("https://api.vod.example/mobileapi/promo/v5/", requestBuilder, Promo.class);
        // Each promo is enriched with season content before the array is cached, so the cached
        // copy already contains that extra data.
        if (!ArrayUtils.isEmpty(controls)) {
            for (Promo promo : controls) {
                getContentForSeasonPromo(appVersion, cache, promo);
            }
        }
        saveDataArrayToCache("https://api.vod.example/mobileapi/promo/v5/", requestBuilder, controls, cache, Promo.class);
        return controls;
    }

    public static Observable<RequestResult<Promo[]>> getPromoRx(final int appVersion,
                                                                final int from, final int to,
                                                                final int gridCode,
                                                                final PaidClass paidClass, final ICache cache) {
        final RequestBuilder requestBuilder = createPromoRequestBuilder(appVersion, from, to, gridCode, paidClass);
        // doRequest is overridden so the season enrichment runs inside the request itself, before
        // the Rx wrapper sees the result, matching the blocking getPromo.
        return getWithRx(new BaseArrayRequest<Promo>("https://api.vod.example/mobileapi/promo/v5/", requestBuilder, cache) {
            @Override
            public Promo[] doRequest(RequestBuilder builder, Class type, RequestRetrier.ErrorListener errorListener) throws IOException {
                Promo[] promos = super.doRequest(builder, type, errorListener);
                if (!ArrayUtils.isEmpty(promos)) {
                    for (Promo promo : promos) {
                        Requester.getContentForSeasonPromo(appVersion, cache, promo);
                    }
                }
                return promos;
            }
        }, Promo.class);
    }

    public static Observable<RequestResult<Category[]>> getCategoriesRx(int app_version, ICache cache) {
        final RequestBuilder builder = new RequestBuilder(getDefaultParamSetters(app_version));
        return getWithRx(new BaseArrayRequest<Category>("https://api.vod.example/mobileapi/categories/v5/", builder, cache), Category.class);
    }

    @Deprecated
    public static Category[] getCategories(final int app_version, ICache cache) throws IOException {
        final String url = "https://api.vod.example/mobileapi/categories/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version));

        // A cached copy younger than three hours, 3 * 3600 * 1000 = 10800000 ms, is returned as
        // is, without filtering again.
        Category[] categories = getDataArrayFromCache(url, requestBuilder, 3L * 3600 * 1000, cache, Category.class, true);

        if (categories == null) {
            categories = requestTypedArray(url, requestBuilder, Category.class);
            if (categories != null) {
                for (Category category : categories) {
                    if (category.genres != null) {
                        // The list is sized to the original genre count, which is the upper bound
                        // after filtering.
                        final Collection<Genre> no_ero_genres = new ArrayList<>(category.genres.length);
                        for (Genre genre : category.genres) {
                            // Genres flagged by Genre.isEro are dropped before caching, so both
                            // the returned and the cached categories exclude them.
                            if (!Genre.isEro(genre.id)) {
                                no_ero_genres.add(genre);
                            }
                        }
                        category.genres = no_ero_genres.toArray(new Genre[no_ero_genres.size()]);
                    }
                }
                saveDataArrayToCache(url, requestBuilder, categories, cache, Category.class);
            }
        }
        return categories;
    }

    public static Country[] getCountries(int appVersion, ICache cache) throws IOException {
        final String url = "https://api.vod.example/mobileapi/countries/v5/";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(appVersion));

        // First a cache read with a three-hour lifetime; on a miss a second read without the
        // freshness check follows, and only when both miss does the request hit the network.
        Country[] countries = getDataArrayFromCache(url, requestBuilder, 3L * 3600 * 1000, cache, Country.class, true);
        if (countries == null) {
            // fall back to a stale cached copy before going to the network
            countries = getDataArrayFromCache(url, requestBuilder, cache, Country.class, false);
            if (countries != null) {
                // A stale copy is returned without refreshing it, so once anything is cached the
                // network is not used here.
                return countries;
            }
            final ResponseData response = requestGetStream(url, requestBuilder);
            final CountryResponse countryResponse = getResponseResultObject(response, CountryResponse.class, null);
            // A null response leaves countries null, and nothing is written to the cache.
            if (countryResponse != null) {
                countries = countryResponse.getCountries();
                saveDataArrayToCache(url, requestBuilder, countries, cache, Country.class);
            }
        }
        return countries;
    }

    public static Observable<Country[]> getCountriesRx(int app_version, ICache cache) {
        // The blocking getCountries runs on the computation scheduler; errors are logged and still
        // passed on to the subscriber.
        return Observable.fromCallable(() -> getCountries(app_version, cache))
                .subscribeOn(Schedulers.computation())
                .doOnError(e -> Tracer.logCallStack("error inside getCountriesRx"));
    }

    @SuppressWarnings("unused")
    public static Language[] getLocalizations(int app_version, ICache cache) throws IOException {
        final String url = "https://api.vod.example/mobileapi/localizations/v5";
        final RequestBuilder requestBuilder = new RequestBuilder(getDefaultParamSetters(app_version));

        // Same three-step order as getCountries: fresh cache, then stale cache, then the network.
        Language[] languages = getDataArrayFromCache(url, requestBuilder, 3L * 3600 * 1000, cache, Language.class, true);

        if (languages == null) {
            // A stale copy is returned as soon as it exists, so the network is reached only when
            // nothing is cached at all.
            languages = getDataArrayFromCache(url, requestBuilder, cache, Language.class, false);
            if (languages != null) {
                return languages;
            }
            final ResponseData response = requestGetStream(url, requestBuilder);
            final LanguageResponse languagesResponse = getResponseResultObject(response, LanguageResponse.class, null);
            // A null response leaves languages null and skips the cache write.
            if (languagesResponse != null) {
                languages = languagesResponse.getLanguages();
                saveDataArrayToCache(url, requestBuilder, languages, cache, Language.class);
            }
        }
        return languages;
    }


    public static Observable<Language[]> getLocalizationsRx(int app_version, ICache cache) {
        // Wraps the blocking call in the same way as getCountriesRx, on the computation scheduler
        // with error logging.
        return Observable.fromCallable(() -> getLocalizations(app_version, cache))
                .subscribeOn(Schedulers.computation())
                .doOnError(e -> Tracer.logCallStack("error inside getLocalizationsRx"));
    }
}
