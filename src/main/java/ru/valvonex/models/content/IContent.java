/*
 * Declares everything a content item exposes: identity and kind, titles and texts, images and
 * trailers, ratings, seasons and episodes, paid types and purchases, format flags and download
 * rules. A small set of setters lets callers change some values after loading: queue state, watch
 * time, duration, the light download flag, downloadable localizations and product options.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.SeasonsExtraInfoMap;
import ru.valvonex.models.billing.IPurchaseItem;
import ru.valvonex.models.billing.IviPurchase;
import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.models.files.Localization;

public interface IContent {
    /**
     * The value returned when there is nothing to return; the card implementation gives it for an
     * empty seasons or episodes array.
     */
    int UNDEFINED = -1;

    int getId();

    int getContentId();

    String getTitle();

    Background getBackground();

    String[] getLocalizations();

    String[] getSubtitles();

    String[] getAvailableInCountries();

    String getPosterUrl(String size);

    String getThumbUrl(String size);

    boolean isPreorderable();

    AdditionalDataInfo getTrailer(int imgQuality);

    String getReleaseDate();

    ReleaseInfo getReleaseInfo();

    String[] getSubsitesAvailability();

    String getContentTitle();

    int getDurationMinutes();

    String getDurationString();

    void setDurationMinutes(int duration);

    String getHru();

    int getYear();

    float getIviRating();

    float getImdbRating();

    float getKpRating();

    int getCreditsBeginTime();

    int getSeasonsCount();

    ContentPaidType[] getContentPaidTypes();

    int[] getCategories();

    int[] getGenres();

    int[] getSeasons();

    int[] getEpisodes();

    String getPromoPosterUrl(String size);

    /**
     * GrootContent copies this value and compares it with 1, 2 and 4 in isVideo, isCompilation and
     * isCollection.
     */
    int getKind();

    int getCountry();

    AdditionalDataInfo getTrailer();

    AdditionalDataInfo[] getTrailers();

    boolean hasTrailer();

    boolean hasCreators();

    boolean hasReviews();

    boolean hasAwards();

    boolean hasBlockbuster();

    boolean isAvailable();

    boolean isAvailableFake();

    boolean isUnavailableOnCurrentSubsite();

    boolean isFree();

    boolean hasFree();

    boolean hasTvod();

    boolean hasAvod();

    boolean hasSvod();

    boolean hasEst();

    boolean hasPaid();

    boolean hasMultiplePaidTypes();

    boolean isPurchased();

    int getWatchPercent();

    long getPseudoReleaseDate();

    String getDescription();

    String getSynopsis();

    boolean isCartoon();

    boolean isFake();

    boolean isPurchasedFake();

    IviPurchase getPurchase();

    int getRestrict();

    String getRestrictText();

    int[] getYears();

    int getLastSeason();

    /**
     * The card implementation passes this argument to the per-season totals. It ignores the
     * argument when it falls back to the last element of the episodes array.
     */
    int getLastEpisode(int seasonId);

    boolean hasSeasons();

    boolean isHDAvailable();

    boolean is3DAvailable();

    boolean isUHDAvailable();

    boolean isHDRAvailable();

    boolean isM51Available();

    boolean isCompilation();

    boolean isCollection();

    boolean isVideo();

    boolean isVideoFromCompilation();

    int getSeason();

    int getEpisode();

    boolean isInQueue();

    void setIsInQueue(boolean isInQueue);

    void setWatchTime(int watchTime);

    int getWatchTime();

    Branding getBranding();

    AdditionalDataInfo[] getAdditionalDataInfo();

    IPurchaseItem getProduct();

    IPurchaseItem getProduct(ContentPaidType contentPaidType);

    int getCompilation();

    String getCompilationTitle();

    boolean isOnlyForESTEnableDownload();

    /**
     * In the downloadable implementation this returns one raw flag; isEnableDownload below is the
     * combined check.
     */
    boolean isAllowDownload();

    boolean isErAllowDownload();

    boolean isVrAllowDownload();

    /**
     * In the downloadable implementation this needs availability or a fake purchase, plus
     * allow_download, plus at least one of the vr or er flags.
     */
    boolean isEnableDownload();

    boolean isLightAllowedDownload();

    void setLightAllowedDownload(boolean allowedDownload);

    Localization[] getDownloadableLocalizations();

    SeasonsExtraInfoMap getSeasonsExtraInfoMap();

    SeasonsContentTotal getSeasonsContentTotal();

    boolean hasUpcomingEpisodes();

    boolean isPerson();

    boolean isMovie();

    boolean isSerial();

    int getSeasonId();

    void setDownloadableLocalizations(Localization[] localizations);

    /**
     * In the downloadable implementation this also needs product options with a TVOD purchase, and
     * returns false when the options are null.
     */
    boolean isTvodDownloadRuleAllow();

    boolean isEstDownloadRuleAllow();

    /**
     * The flag comes from the caller; the implementation combines it with vr_allow_download and
     * with free or SVOD status.
     */
    boolean isAvodSvodDownloadRuleAllow(boolean isPremiumSubscription);

    ProductOptions getProductOptions();

    void setProductOptions(ProductOptions productOptions);
}
