/*
 * Represents one purchased season of a compilation: it reads the compilation and a season number
 * from JSON and forwards nearly every Content query, and the product options setter, to that
 * compilation. Only getSeason, getLastEpisode, equals and hashCode use the season number, so two
 * seasons of the same compilation stay distinct. The compilation must be set before any forwarded
 * method runs, since none of them checks it for null.
 */
package ru.valvonex.models.content;

import ru.valvonex.models.billing.ProductOptions;
import ru.valvonex.processor.Value;

public class PurchasedSeason extends Content {

    private static final String COMPILATION = "compilation";
    private static final String SEASON = "season";

    /**
     * Source of all forwarded data; the constructor leaves it null, so a forwarded call before it
     * is read throws NullPointerException.
     */
    @Value(jsonKey = COMPILATION)
    public CompilationContent compilation;
    @Value(jsonKey = SEASON, uniqueField = true)
    public int season;


    public PurchasedSeason() {
        super();

        // -1 marks a season number not yet read from JSON.
        season = -1;
    }

    /**
     * Returns the purchased season number, or -1 if none was read.
     */
    @Override
    public int getSeason() {
        return season;
    }

    /**
     * The id is the compilation's, so every season of one compilation shares it; equals and
     * hashCode also compare season to tell them apart.
     */
    @Override
    public int getId() {
        return compilation.getId();
    }

    /**
     * Year and titles describe the compilation as a whole, not this season.
     */
    @Override
    public int getYear() {
        return compilation.getYear();
    }

    @Override
    public String getTitle() {
        return compilation.getTitle();
    }

    @Override
    public String getContentTitle() {
        return compilation.getContentTitle();
    }

    @Override
    public String getThumbUrl(final String imageType) {
        return compilation.getThumbUrl(imageType);
    }

    @Override
    public String getPosterUrl(final String imageType) {
        return compilation.getPosterUrl(imageType);
    }

    /**
     * Even this protected helper goes to the compilation, so any inherited code calling
     * getImageUrl builds URLs the compilation's way.
     */
    @Override
    protected String getImageUrl(final Image[] image, final String imageType) {
        return compilation.getImageUrl(image, imageType);
    }

    /**
     * Age restriction, country, genres and availability checks all reflect the whole compilation.
     */
    @Override
    public int getRestrict() {
        return compilation.getRestrict();
    }

    @Override
    public String getRestrictText() {
        return compilation.getRestrictText();
    }

    @Override
    public int getCountry() {
        return compilation.getCountry();
    }

    @Override
    public int[] getGenres() {
        return compilation.getGenres();
    }

    @Override
    public int[] getCategories() {
        return compilation.getCategories();
    }

    @Override
    public ContentPaidType[] getContentPaidTypes() {
        return compilation.getContentPaidTypes();
    }

    @Override
    public boolean isUnavailableOnCurrentSubsite() {
        return compilation.isUnavailableOnCurrentSubsite();
    }

    @Override
    public boolean isFake() {
        return compilation.isFake();
    }

    @Override
    public boolean isPreorderable() {
        return compilation.isPreorderable();
    }

    @Override
    public int getKind() {
        return compilation.getKind();
    }

    @Override
    public boolean isVideo() {
        return compilation.isVideo();
    }

    @Override
    public boolean isCompilation() {
        return compilation.isCompilation();
    }

    @Override
    public boolean isAvailable() {
        return compilation.isAvailable();
    }

    @Override
    public String[] getAvailableInCountries() {
        return compilation.getAvailableInCountries();
    }

    @Override
    public String[] getSubsitesAvailability() {
        return compilation.getSubsitesAvailability();
    }

    /**
     * The monetization flags from here down to hasBlockbuster are the compilation's; a purchased
     * season reports the same values as its compilation.
     */
    @Override
    public boolean hasAvod() {
        return compilation.hasAvod();
    }

    @Override
    public boolean hasEst() {
        return compilation.hasEst();
    }

    @Override
    public boolean hasTvod() {
        return compilation.hasTvod();
    }

    @Override
    public boolean hasSvod() {
        return compilation.hasSvod();
    }

    @Override
    public boolean hasFree() {
        return compilation.hasFree();
    }

    @Override
    public boolean hasPaid() {
        return compilation.hasPaid();
    }

    @Override
    public boolean hasBlockbuster() {
        return compilation.hasBlockbuster();
    }

    @Override
    public boolean isCartoon() {
        return compilation.isCartoon();
    }

    @Override
    public boolean isSerial() {
        return compilation.isSerial();
    }

    @Override
    public boolean isMovie() {
        return compilation.isMovie();
    }

    @Override
    public int[] getYears() {
        return compilation.getYears();
    }

    /**
     * Download permissions come from the compilation, not from the purchase.
     */
    @Override
    public boolean isAllowDownload() {
        return compilation.isAllowDownload();
    }

    @Override
    public boolean isErAllowDownload() {
        return compilation.isErAllowDownload();
    }

    @Override
    public boolean isVrAllowDownload() {
        return compilation.isVrAllowDownload();
    }

    @Override
    public String getDescription() {
        return compilation.getDescription();
    }

    @Override
    public String getSynopsis() {
        return compilation.getSynopsis();
    }

    @Override
    public float getIviRating() {
        return compilation.getIviRating();
    }

    @Override
    public float getImdbRating() {
        return compilation.getImdbRating();
    }

    @Override
    public float getKpRating() {
        return compilation.getKpRating();
    }

    /**
     * Season and episode lists are the compilation's full lists, not filtered to this season.
     */
    @Override
    public int[] getSeasons() {
        return compilation.getSeasons();
    }

    @Override
    public int[] getEpisodes() {
        return compilation.getEpisodes();
    }

    /**
     * Ignores its argument and always asks for the last episode of this purchased season;
     * getLastEpisode(1) on a season-3 purchase returns the compilation's value for season 3.
     */
    @Override
    public int getLastEpisode(int season) {
        return compilation.getLastEpisode(this.season);
    }

    /**
     * Reports the compilation's last season, which can differ from this object's season number.
     */
    @Override
    public int getLastSeason() {
        return compilation.getLastSeason();
    }

    @Override
    public boolean hasSeasons() {
        return compilation.hasSeasons();
    }

    @Override
    public int getSeasonsCount() {
        return compilation.getSeasonsCount();
    }

    /**
     * Trailers and extra data belong to the compilation, so every season of it shows the same
     * ones.
     */
    @Override
    public boolean hasTrailer() {
        return compilation.hasTrailer();
    }

    @Override
    public AdditionalDataInfo getTrailer() {
        return compilation.getTrailer();
    }

    @Override
    public AdditionalDataInfo getTrailer(final int quality) {
        return compilation.getTrailer(quality);
    }

    @Override
    public boolean hasAwards() {
        return compilation.hasAwards();
    }

    @Override
    public boolean hasReviews() {
        return compilation.hasReviews();
    }

    @Override
    public boolean hasCreators() {
        return compilation.hasCreators();
    }

    @Override
    public AdditionalDataInfo[] getAdditionalDataInfo() {
        return compilation.getAdditionalDataInfo();
    }

    @Override
    public AdditionalDataInfo[] getTrailers() {
        return compilation.getTrailers();
    }

    @Override
    public ProductOptions getProductOptions() {
        return compilation.getProductOptions();
    }

    /**
     * Stores the options on the compilation rather than on this object, so getProductOptions reads
     * them back from there.
     */
    @Override
    public void setProductOptions(ProductOptions productOptions) {
        compilation.setProductOptions(productOptions);
    }

    /**
     * Adds a season match to the inherited equality; the cast to Content runs only after
     * super.equals has accepted other.
     */
    @Override
    public boolean equals(Object other) {
        return super.equals(other) && ((Content)other).getSeason() == season;
    }

    /**
     * Folds season into the inherited hash, e.g. base hash 10 and season 2 give 10 * 31 + 2 = 312.
     */
    @Override
    public int hashCode() {
        return super.hashCode() * 31 + season;
    }
}
