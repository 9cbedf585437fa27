/*
 * Models one catalogue item (movie, compilation, person or collection) whose annotated public
 * fields are filled from JSON keys, and exposes them through the IContent accessors. Paid-type
 * questions go to the static helpers in ContentPaidType. Purchase questions go through
 * getProductOptions, which returns null here, so they answer null or false. Many other accessors
 * return fixed defaults such as -1, null, false or an empty array, and the setters store nothing.
 * Equality uses the id together with the fake flag, and the natural ordering uses the id alone.
 */
package ru.valvonex.models.content;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;

import ru.valvonex.models.BaseValue;
import ru.valvonex.models.SeasonsExtraInfoMap;
import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.billing.PurchaseOption;
import ru.valvonex.models.files.Localization;
import ru.valvonex.models.promo.PromoImage;
import ru.valvonex.processor.Value;
import ru.valvonex.utils.ArrayUtils;
import ru.valvonex.utils.DateUtils;

public class Content extends BaseValue implements IContent, Comparable<Content> {

    /**
     * JSON key names: each annotated field below names its key through one of these constants, and
     * only KIND is public.
     */
    private static final String ID = "id";
    public static final String KIND = "kind";
    private static final String IVI_RELEASE_INFO = "ivi_release_info";
    private static final String YEAR = "year";
    private static final String TITLE = "title";
    private static final String POSTER_ORIGINALS = "poster_originals";
    private static final String PROMO_IMAGES = "promo_images";
    private static final String THUMB_ORIGINALS = "thumb_originals";
    private static final String CATEGORIES = "categories";
    private static final String GENRES = "genres";
    private static final String ADDITIONAL_DATA = "additional_data";
    private static final String HRU = "hru";
    private static final String DESCRIPTION = "description";
    private static final String SYNOPSIS = "synopsis";
    private static final String HAS_AWARDS = "has_awards";
    private static final String HAS_CREATORS = "has_creators";
    private static final String HAS_REVIEWS = "has_reviews";
    private static final String AVAILABLE_IN_COUNTRIES = "available_in_countries";
    private static final String SUBSITES_AVAILABILITY = "subsites_availability";
    private static final String COUNTRY = "country";
    private static final String RESTRICT = "restrict";
    private static final String CONTENT_PAID_TYPES = "content_paid_types";
    private static final String UNAVAILABLE_ON_CURRENT_SUBSITE = "unavailable_on_current_subsite";
    private static final String FAKE = "fake";
    private static final String PREORDERABLE = "preorderable";
    private static final String USED_TO_BE_PAID = "used_to_be_paid";
    private static final String IVI_RATING_10 = "ivi_rating_10";
    private static final String KP_RATING = "kp_rating";
    private static final String IMDB_RATING = "imdb_rating";
    private static final String IVI_PSEUDO_RELEASE_DATE = "ivi_pseudo_release_date";
    private static final String IVI_RELEASE_DATE = "ivi_release_date";

    /**
     * Orders first by the compilation id and then by the id, taking each difference by int
     * subtraction. getCompilation is always -1 in this class, so two plain Content objects sort by
     * id alone: ids 5 and 9 give -4, which puts 5 first.
     */
    public static final Comparator<Content> BY_ID_COMPARATOR = (o1, o2) -> {
        if (o1.getCompilation() != o2.getCompilation()) {
            return o1.getCompilation() - o2.getCompilation();
        }
        return o1.getId() - o2.getId();
    };

    /**
     * Kind codes checked by isVideo, isCompilation, isPerson and isCollection. Because kind starts
     * at -1, an object whose JSON lacks the key matches none of them.
     */
    public static final int KIND_MOVIE = 1;
    public static final int KIND_COMPILATION = 2;
    public static final int KIND_PERSON = 3;
    public static final int KIND_COLLECTION = 4;

    @Value(jsonKey = ID, uniqueField = true)
    public int id;

    @Value(jsonKey = KIND, uniqueField = true)
    public int kind = -1;

    @Value(jsonKey = IVI_RELEASE_INFO)
    public ReleaseInfo ivi_release_info;

    @Value(jsonKey = YEAR)
    public int year = 0;

    @Value(jsonKey = TITLE, uniqueField = true)
    public String title;

    @Value(jsonKey = POSTER_ORIGINALS)
    public Image[] poster_originals = null;

    @Value(jsonKey = PROMO_IMAGES)
    public PromoImage[] promo_images = null;

    @Value(jsonKey = THUMB_ORIGINALS)
    public Image[] thumb_originals = null;

    @Value(jsonKey = CATEGORIES)
    public int[] categories;

    @Value(jsonKey = GENRES)
    public int[] genres;

    @Value(jsonKey = ADDITIONAL_DATA)
    public AdditionalDataInfo[] additional_data;

    @Value(jsonKey = HRU, uniqueField = true)
    public String hru;

    @Value(jsonKey = HAS_AWARDS)
    public boolean has_awards;

    @Value(jsonKey = HAS_CREATORS)
    public boolean has_creators;

    @Value(jsonKey = HAS_REVIEWS)
    public boolean has_reviews;

    @Value(jsonKey = DESCRIPTION)
    public String description;

    @Value(jsonKey = SYNOPSIS)
    public String synopsis;

    /**
     * Age restriction turned into text by getRestrictText. With the default 0 that text is "0+".
     */
    @Value(jsonKey = RESTRICT)
    public int restrict = 0;

    @Value(jsonKey = COUNTRY)
    public int country = -1;

    @Value(jsonKey = AVAILABLE_IN_COUNTRIES)
    public String[] available_in_countries = null;

    @Value(jsonKey = SUBSITES_AVAILABILITY)
    public String[] subsites_availability = null;

    /**
     * Left null when the key is absent. Every has* paid-type query below hands this array to
     * ContentPaidType, and hasFree there counts an empty array as free.
     */
    @Value(jsonKey = CONTENT_PAID_TYPES, fieldIsEnum = true)
    public ContentPaidType[] content_paid_types;

    /**
     * One of the three flags that must all be false for isAvailable to return true.
     */
    @Value(jsonKey = UNAVAILABLE_ON_CURRENT_SUBSITE)
    public boolean unavailable_on_current_subsite = false;

    @Value(jsonKey = IVI_RATING_10)
    public float ivi_rating_10 = 0;

    @Value(jsonKey = KP_RATING)
    public float kp_rating = 0;

    @Value(jsonKey = IMDB_RATING)
    public float imdb_rating = 0;

    @Value(jsonKey = FAKE)
    public boolean fake = false;

    @Value(jsonKey = PREORDERABLE)
    public boolean preorderable = false;

    @Value(jsonKey = IVI_PSEUDO_RELEASE_DATE)
    public String ivi_pseudo_release_date;

    @Value(jsonKey = IVI_RELEASE_DATE)
    public String ivi_release_date;

    @Value(jsonKey = USED_TO_BE_PAID)
    public boolean used_to_be_paid;

    /**
     * Cache for the parsed pseudo release date and not a JSON field. -1 means not parsed yet, and
     * getPseudoReleaseDate fills it on first successful use.
     */
    private long ivi_pseudo_release_date_long = -1;

    public Content() {
    }

    /**
     * Copies the shared IContent fields from another content object into this one. It leaves the
     * release info, promo images, release date strings and used_to_be_paid untouched, and it
     * resets the pseudo-date cache neither way, so those keep their current values.
     */
    public void initBaseContentFields(IContent source) {
        id = source.getId();
        kind = source.getKind();
        year = source.getYear();
        title = source.getTitle();
        content_paid_types = source.getContentPaidTypes();
        categories = source.getCategories();
        genres = source.getGenres();
        unavailable_on_current_subsite = source.isUnavailableOnCurrentSubsite();
        fake = source.isFake();
        preorderable = source.isPreorderable();
        // The poster and thumb URLs are requested with a null postfix, so the bare path is taken.
        // Each array then always holds exactly one Image, even when the source has no URL.
        poster_originals = new Image[]{new Image(source.getPosterUrl(null))};
        thumb_originals = new Image[]{new Image(source.getThumbUrl(null))};
        restrict = source.getRestrict();
        country = source.getCountry();
        additional_data = source.getAdditionalDataInfo();
        hru = source.getHru();
        has_awards = source.hasAwards();
        has_creators = source.hasCreators();
        has_reviews = source.hasReviews();
        available_in_countries = source.getAvailableInCountries();
        subsites_availability = source.getSubsitesAvailability();
        synopsis = source.getSynopsis();
        description = source.getDescription();
        ivi_rating_10 = source.getIviRating();
        kp_rating = source.getKpRating();
        imdb_rating = source.getImdbRating();
    }

    /**
     * Linear scan of categories. It returns false when the array is empty, so an item without
     * categories is neither cartoon, serial nor movie.
     */
    private boolean hasCategory(int category_id) {
        if (!ArrayUtils.isEmpty(categories)) {
            for (int id : categories) {
                if (id == category_id) {
                    return true;
                }
            }
        }
        return false;
    }

    public int getId() {
        return id;
    }

    @Override
    public int getYear() {
        return year;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getContentTitle() {
        return getTitle();
    }

    @Override
    public String getThumbUrl(final String postfix) {
        return getImageUrl(thumb_originals, postfix);
    }

    @Override
    public String getPosterUrl(final String postfix) {
        return getImageUrl(poster_originals, postfix);
    }

    @Override
    public String getPromoPosterUrl(final String postfix) {
        return getPromoImageUrl(promo_images, postfix);
    }

    /**
     * Only the first image counts. The result is null when the array is empty, its first element
     * is null, or its path is empty. Otherwise the postfix is appended as is: path "p" with
     * postfix "x" gives "px", and with a null postfix gives "p".
     */
    protected String getImageUrl(final Image[] images, final String postfix) {
        return ArrayUtils.isEmpty(images) || images[0] == null || TextUtils.isEmpty(images[0].path) ?
                null : (postfix == null) ? images[0].path : images[0].path + postfix;
    }

    /**
     * Same rule as getImageUrl, but it reads the url field of the first PromoImage instead of a
     * path.
     */
    protected String getPromoImageUrl(final PromoImage[] images, final String postfix) {
        return ArrayUtils.isEmpty(images) || images[0] == null || TextUtils.isEmpty(images[0].url) ?
                null : (postfix == null) ? images[0].url : images[0].url + postfix;
    }

    @Override
    public int getRestrict() {
        return restrict;
    }

    @Override
    public String getRestrictText() {
        return createRestrictText(restrict);
    }

    /**
     * Plain concatenation with no range check: 16 gives "16+", and a negative value such as -1
     * gives "-1+".
     */
    public static String createRestrictText(int restrict) {
        return restrict + "+";
    }

    @Override
    public int getCountry() {
        return country;
    }

    @Override
    public int[] getGenres() {
        return genres;
    }

    @Override
    public int[] getCategories() {
        return categories;
    }

    @Override
    public ContentPaidType[] getContentPaidTypes() {
        return content_paid_types;
    }

    @Override
    public boolean isUnavailableOnCurrentSubsite() {
        return unavailable_on_current_subsite;
    }

    @Override
    public boolean isFake() {
        return fake;
    }

    @Override
    public boolean isPreorderable() {
        return preorderable;
    }

    @Override
    public String getHru() {
        return hru;
    }

    @Override
    public int getKind() {
        return kind;
    }

    @Override
    public boolean isVideo() {
        return kind == KIND_MOVIE;
    }

    @Override
    public boolean isCompilation() {
        return kind == KIND_COMPILATION;
    }

    @Override
    public boolean isPerson() {
        return kind == KIND_PERSON;
    }

    @Override
    public boolean isCollection() {
        return kind == KIND_COLLECTION;
    }

    /**
     * Needs all three flags false, so a preorderable item counts as unavailable even when it is on
     * the current subsite and not fake.
     */
    @Override
    public boolean isAvailable() {
        return !unavailable_on_current_subsite && !fake && !preorderable;
    }

    @Override
    public String[] getAvailableInCountries() {
        return available_in_countries;
    }

    @Override
    public String[] getSubsitesAvailability() {
        return subsites_availability;
    }

    /**
     * True only for a fake entry that used to be paid and is not preorderable, for example
     * fake=true, used_to_be_paid=true, preorderable=false.
     */
    @Override
    public boolean isAvailableFake() {
        return !preorderable && fake && used_to_be_paid;
    }

    @Override
    public boolean isPurchasedFake() {
        // Requires an EST or TVOD purchase in the product options on top of isAvailableFake. Since
        // getProductOptions returns null in this class, the result here is always false.
        final ProductOptions options = getProductOptions();
        final boolean purchased = options != null && options.hasEstOrTvodPurchase();
        return isAvailableFake() && purchased;
    }

    @Override
    public boolean hasAvod() {
        return ContentPaidType.hasAvod(content_paid_types);
    }

    @Override
    public boolean hasEst() {
        return ContentPaidType.hasEst(content_paid_types);
    }

    @Override
    public boolean hasTvod() {
        return ContentPaidType.hasTvod(content_paid_types);
    }

    @Override
    public boolean hasSvod() {
        return ContentPaidType.hasSvod(content_paid_types);
    }

    @Override
    public boolean hasFree() {
        return ContentPaidType.hasFree(content_paid_types);
    }

    @Override
    public boolean hasPaid() {
        return ContentPaidType.hasPaid(content_paid_types);
    }

    @Override
    public boolean hasBlockbuster() {
        return ContentPaidType.hasBlockbuster(content_paid_types);
    }

    @Override
    public boolean hasMultiplePaidTypes() {
        // Depends entirely on the product options, so in this class the answer is always false.
        final ProductOptions options = getProductOptions();
        return options != null && options.hasMultiplePaidTypes();
    }

    // идентификаторы категорий: 17 - мультфильмы, 15 - сериалы, 14 - фильмы
    @Override
    public boolean isCartoon() {
        return hasCategory(17);
    }

    @Override
    public boolean isSerial() {
        return hasCategory(15);
    }

    @Override
    public boolean isMovie() {
        return hasCategory(14);
    }

    /**
     * The methods from here to getLastEpisode return fixed "nothing" values: empty arrays, -1,
     * null or false. Callers should treat -1 as "no value" rather than as an index.
     */
    @Override
    public int[] getYears() {
        return ArrayUtils.EMPTY_INT_ARRAY;
    }

    @Override
    public boolean isVideoFromCompilation() {
        return false;
    }

    /**
     * Chooses the compilation id for a video inside a compilation and the item's own id otherwise.
     * Because isVideoFromCompilation is false here, this returns getId().
     */
    @Override
    public int getContentId() {
        return isVideoFromCompilation() ? getCompilation() : getId();
    }

    @Override
    public boolean hasAwards() {
        return has_awards;
    }

    @Override
    public boolean hasCreators() {
        return has_creators;
    }

    @Override
    public boolean hasReviews() {
        return has_reviews;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public float getImdbRating() {
        return imdb_rating;
    }

    @Override
    public int getSeasonsCount() {
        return 0;
    }

    @Override
    public boolean hasSeasons() {
        return false;
    }

    @Override
    public int getEpisode() {
        return -1;
    }

    @Override
    public SeasonsContentTotal getSeasonsContentTotal() {
        return null;
    }

    @Override
    public int getSeason() {
        return -1;
    }

    @Override
    public int getSeasonId() {
        return -1;
    }

    @Override
    public SeasonsExtraInfoMap getSeasonsExtraInfoMap() {
        return null;
    }

    @Override
    public Background getBackground() {
        return null;
    }

    @Override
    public Branding getBranding() {
        return null;
    }

    @Override
    public String getReleaseDate() {
        return ivi_release_date;
    }

    /**
     * Parses the date string only while the cache is still negative and the string is non-empty. A
     * negative parse result is not kept, so parsing is retried on every call. Callers get 0
     * whenever no non-negative timestamp exists, including when the string is null.
     */
    @Override
    public long getPseudoReleaseDate() {
        if (ivi_pseudo_release_date_long < 0 && !TextUtils.isEmpty(ivi_pseudo_release_date)) {
            ivi_pseudo_release_date_long = DateUtils.getTimestamp(DateUtils.parseShortIviDate(ivi_pseudo_release_date));
        }
        return ivi_pseudo_release_date_long >= 0 ? ivi_pseudo_release_date_long : 0;
    }

    @Override
    public float getIviRating() {
        return ivi_rating_10;
    }

    @Override
    public float getKpRating() {
        return kp_rating;
    }

    @Override
    public int getCompilation() {
        return -1;
    }

    @Override
    public String getCompilationTitle() {
        return null;
    }

    @Override
    public int getCreditsBeginTime() {
        return -1;
    }

    @Override
    public String[] getSubtitles() {
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }

    @Override
    public String[] getLocalizations() {
        return ArrayUtils.EMPTY_STRING_ARRAY;
    }

    @Override
    public int getDurationMinutes() {
        return -1;
    }

    @Override
    public String getDurationString() {
        return null;
    }

    @Override
    public String getSynopsis() {
        return synopsis;
    }

    @Override
    public boolean hasTrailer() {
        return getTrailer() != null;
    }

    @Override
    public AdditionalDataInfo getTrailer() {
        // Returns the first additional-data entry whose data_type is "trailer". The literal comes
        // first in the equals call, so a null data_type is simply skipped.
        if (additional_data != null) {
            for (AdditionalDataInfo trailer : additional_data) {
                if ("trailer".equals(trailer.data_type)) {
                    return trailer;
                }
            }
        }
        return null;
    }

    @Override
    public AdditionalDataInfo getTrailer(final int id) {
        if (additional_data != null) {
            for (AdditionalDataInfo trailer : additional_data) {
                // Like getTrailer(), but the entry must also carry the given additional_data_id.
                // It returns null when no entry matches both conditions.
                if ("trailer".equals(trailer.data_type) && trailer.additional_data_id == id) {
                    return trailer;
                }
            }
        }
        return null;
    }

    @Override
    public AdditionalDataInfo[] getAdditionalDataInfo() {
        return additional_data;
    }

    @Override
    public AdditionalDataInfo[] getTrailers() {
        // Collects every trailer entry in array order. It returns an empty array, never null, when
        // there are none or additional_data is null.
        final Collection<AdditionalDataInfo> res = new ArrayList<>();
        if (additional_data != null) {
            for (AdditionalDataInfo info : additional_data) {
                if ("trailer".equals(info.data_type)) {
                    res.add(info);
                }
            }
        }
        return res.toArray(new AdditionalDataInfo[res.size()]);
    }

    @Override
    public boolean equals(Object obj) {
        // Two objects are equal only when both id and fake match, so a fake entry and a real entry
        // with the same id are different.
        if (obj instanceof Content) {
            final Content cn = (Content) obj;
            return cn.id == this.id && cn.fake == this.fake;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two values that equals compares, boxed into an array, which keeps the
        // hash consistent with equals.
        return Arrays.hashCode(new Object[]{id, fake});
    }

    @Override
    public int[] getSeasons() {
        return ArrayUtils.EMPTY_INT_ARRAY;
    }

    @Override
    public int[] getEpisodes() {
        return ArrayUtils.EMPTY_INT_ARRAY;
    }

    @Override
    public IviPurchase getPurchase() {
        // Returns null whenever there are no product options, which is always the case in this
        // class.
        final ProductOptions productOptions = getProductOptions();
        return productOptions != null ? productOptions.getPurchase() : null;
    }

    @Override
    public boolean isPurchased() {
        final ProductOptions productOptions = getProductOptions();
        return productOptions != null && productOptions.isPurchased();
    }

    @Override
    public IPurchaseItem getProduct() {
        final ProductOptions productOptions = getProductOptions();
        if (productOptions != null) {
            // The first purchase option stands for the product. It returns null when the options
            // are missing or the list is empty.
            final PurchaseOption[] options = productOptions.purchase_options;
            if (!ArrayUtils.isEmpty(options)) {
                return options[0];
            }
        }
        return null;
    }

    @Override
    public IPurchaseItem getProduct(final ContentPaidType paidType) {
        final ProductOptions productOptions = getProductOptions();
        if (productOptions != null) {
            final PurchaseOption[] options = productOptions.purchase_options;
            if (!ArrayUtils.isEmpty(options)) {
                for (IPurchaseItem option : options) {
                    // Compares by enum identity and returns the first option with the requested
                    // paid type. A null paidType matches only an option whose getPaidType also
                    // returns null.
                    if (paidType == option.getPaidType()) {
                        return option;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public boolean isFree() {
        // Free means the item has AVOD or no paid types at all, or the user has already purchased
        // it. In this class isPurchased is always false, so only the paid types decide.
        return hasFree() || isPurchased();
    }

    @Override
    public ReleaseInfo getReleaseInfo() {
        return ivi_release_info;
    }

    /**
     * Single source for every purchase-related query above. Returning null makes all of them
     * answer null or false, and setProductOptions stores nothing, so the value stays null.
     */
    public ProductOptions getProductOptions() {
        return null;
    }

    @Override
    public int getWatchTime() {
        return -1;
    }

    @Override
    public int getWatchPercent() {
        return -1;
    }

    @Override
    public boolean hasUpcomingEpisodes() {
        return false;
    }

    @Override
    public boolean is3DAvailable() {
        return false;
    }

    @Override
    public boolean isHDAvailable() {
        return false;
    }

    @Override
    public boolean isUHDAvailable() {
        return false;
    }

    @Override
    public boolean isHDRAvailable() {
        return false;
    }

    @Override
    public boolean isM51Available() {
        return false;
    }

    @Override
    public int getLastSeason() {
        return -1;
    }

    @Override
    public int getLastEpisode(int season) {
        return -1;
    }

    @Override
    public boolean isAllowDownload() { return false; }

    @Override
    public boolean isErAllowDownload() { return false; }

    @Override
    public boolean isVrAllowDownload() { return false; }

    @Override
    public boolean isLightAllowedDownload() { return false; }

    @Override
    public Localization[] getDownloadableLocalizations() { return null; }

    @Override
    public boolean isEnableDownload() { return false; }

    @Override
    public boolean isOnlyForESTEnableDownload() { return false; }

    @Override
    public boolean isTvodDownloadRuleAllow() { return false; }

    @Override
    public boolean isEstDownloadRuleAllow() { return false; }

    @Override
    public boolean isAvodSvodDownloadRuleAllow(boolean isLogged) { return false; }

    @Override
    public boolean isInQueue() { return false; }

    /**
     * These setters discard their argument, so the matching getters keep their defaults: after
     * setWatchTime(120), getWatchTime() still returns -1.
     */
    @Override
    public void setIsInQueue(boolean isInQueue) {
        // do nothing
    }

    @Override
    public void setWatchTime(int watchTime) {
        // do nothing
    }

    @Override
    public void setDownloadableLocalizations(Localization[] localizations) {

    }

    @Override
    public void setDurationMinutes(int durationMinutes) {

    }

    @Override
    public void setLightAllowedDownload(boolean isAllow) {

    }

    @Override
    public void setProductOptions(ProductOptions po) {

    }

    @Override
    public int compareTo(@NonNull Content content) {
        // Natural order by id alone, ignoring fake, and written without subtraction: id 3 compared
        // to id 7 gives -1, and equal ids give 0.
        return content.id > this.id ? -1 : (content.id == this.id ? 0 : 1);
    }
}
