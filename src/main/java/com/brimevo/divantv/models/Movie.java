/*
 * Models one media item of any kind listed in Type, from movies and serials to channels, EPG
 * programmes and radio. It holds plain metadata, playback URLs, quality streams, a start/stop time
 * window and paging counters, all set through plain setters. Identity and ordering rest on a few
 * fields only: equals and hashCode use id and startTs, and compareTo sorts by startTs.
 * MovieSeparator instances are placed ahead of other items from the same calendar day, and a
 * static shared date format decides which day that is. The remaining helpers derive display text:
 * zero-padded H:M:S strings, a comma-joined category list parsed from JSON, a year/country label,
 * and a URI built from the card image URL.
 */
package com.brimevo.divantv.models;

import androidx.annotation.NonNull;
import androidx.leanback.widget.MultiActionsProvider;

import com.brimevo.divantv.intefaces.GetId;

import java.io.Serializable;
import java.net.URI;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Movie implements Serializable, GetId, MultiActionsProvider, Comparable<Movie>, Cloneable {


    /**
     * Java serialization compares this value with the class of the stored data, so changing it
     * makes Movie objects that were already serialized fail to load with InvalidClassException.
     */
    static final long serialVersionUID = 727566175075960653L;
    private static final String TAG = Movie.class.getSimpleName();
    boolean isIvy = false;
    int count;
    int limit;
    int offset;
    private long id;
    private String mTitle;
    /**
     * This localized title sits beside the plain mTitle string. toString prints only mTitle.
     */
    private I18n title;
    /**
     * getMType and getType both read this field, and setMType and setType both write it.
     */
    private Type mType;
    private I18n description;
    private String desc;
    private String cardImageUrl;
    private String iviSession;
    private String iviUserId;
    private String VideoUrl;
    private String high;
    private String mid;
    private String multi;
    private String channels;
    private String sourceChannelLogoUrl;
    private String country;
    private String year;
    private String actors;
    private Boolean isFavorite;
    private String streamId;
    private String language;
    private String directors;
    private int aggregator_id;
    private Boolean isAdult;
    private String rating;
    private String alias;
    private boolean isHistory;
    private String platforms;
    private Boolean hasArchive;
    /**
     * Raw category JSON text. setMCategories, setCategories(String) and getCategoriesFromJson
     * write it, and it is separate from the categories list declared below.
     */
    private String mCategories;
    private int recStorageLifeHours;
    private int lastViewTs;
    /**
     * The getter returns this same map object, so changes made through it affect this Movie and
     * any clone, because clone shares the reference.
     */
    private HashMap<Integer, String> streams;
    private int searchWeight;
    private int storageTillTs;
    /**
     * compareTo multiplies startTs by 1000 to build a Date, so the start and stop times are
     * treated as seconds. Together with id, startTs decides equality.
     */
    private long startTs;
    private long stopTs;
    private List<Plan> availablePlans;
    private List<Category> categories;
    private String status;
    /**
     * Besides setDuration, getTimeToStr also overwrites this field.
     */
    private long duration;
    private int selectedQualityCode;
    private String externalId;
    private String subCutegories;
    private boolean isLocked;
    private String api_id;
    private Image poster;
    private Image image;
    private SourceChannelInfo sourceChannelInfo;

    private List<DetailsModel> detailsModels;

    public void setIsAdult(Boolean isAdult) {
        this.isAdult = isAdult;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setMCategories(String mCategories) {
        this.mCategories = mCategories;
    }

    public void setMType(Type mType) {
        this.mType = mType;
    }

    @Override
    public String toString() {
        return "Movie(id=" + this.getId() + ", mTitle=" + this.getmTitle() + ")";
    }

    public Movie() {
    }

    /**
     * equals asks the other object whether it accepts this one. MovieSeparator does not override
     * this, so a separator can equal a plain Movie with the same id and startTs.
     */
    protected boolean canEqual(Object other) {
        return other instanceof Movie;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof Movie)) return false;
        final Movie other = (Movie) o;
        if (!other.canEqual(this)) return false;
        if (this.getId() != other.getId()) return false;
        if (this.getStartTs() != other.getStartTs()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Folds each long into an int by XOR-ing its high and low 32 bits. For example, id 5 and
        // startTs 0 give 1*59+5 = 64, then 64*59+0 = 3776. It uses the same fields as equals, so
        // equal objects hash alike.
        final int PRIME = 59;
        int result = 1;
        final long $id = this.getId();
        result = result * PRIME + (int) ($id >>> 32 ^ $id);
        final long $startTs = this.getStartTs();
        result = result * PRIME + (int) ($startTs >>> 32 ^ $startTs);
        return result;
    }

    public Boolean getIsFavorite() {
        return this.isFavorite;
    }
    public Boolean getIsAdult() {
        return this.isAdult;
    }
    public boolean isLocked() {
        return this.isLocked;
    }
    public void setLocked(boolean locked) {
        this.isLocked = locked;
    }

    /**
     * Every field not passed in keeps its default: startTs 0, boxed Booleans null and lists null.
     */
    public Movie(long id, String title) {
        this.id = id;
        this.mTitle = title;
    }

    public Movie(long id, String title, String cardImageUrl) {
        this.id = id;
        this.mTitle = title;
        this.cardImageUrl = cardImageUrl;
    }

    public Type getMType() {
        return this.mType;
    }

    public HashMap<Integer, String> getStreams() {
        return streams;
    }

    public void setStreams(HashMap<Integer, String> streams) {
        this.streams = streams;
    }

    public int getSelectedQualityCode() {
        return this.selectedQualityCode;
    }

    public void setSelectedQualityCode(int selectedQualityCode) {
        this.selectedQualityCode = selectedQualityCode;
    }

    public static String getTAG() {
        return TAG;
    }

    public long getId() {
        return this.id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getmTitle() {
        return this.mTitle;
    }

    public void setmTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public I18n getTitle() {
        return this.title;
    }

    public void setTitle(I18n title) {
        this.title = title;
    }

    public I18n getDescription() {
        return this.description;
    }

    public void setDescription(I18n description) {
        this.description = description;
    }

    public String getDesc() {
        return this.desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCardImageUrl() {
        return this.cardImageUrl;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public String getCountry() {
        return this.country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getYear() {
        return this.year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getActors() {
        return this.actors;
    }

    public void setActors(String actors) {
        this.actors = actors;
    }

    public String getLanguage() {
        return this.language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getDirectors() {
        return this.directors;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public String getRating() {
        return this.rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public String getVideoUrl() {
        return this.VideoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.VideoUrl = videoUrl;
    }

    public String getChannels() {
        return this.channels;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public String getSourceChannelLogoUrl() {
        return this.sourceChannelLogoUrl;
    }

    public void setSourceChannelLogoUrl(String sourceChannelLogoUrl) {
        this.sourceChannelLogoUrl = sourceChannelLogoUrl;
    }

    public String getAlias() {
        return this.alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getPlatforms() {
        return this.platforms;
    }

    public void setPlatforms(String platforms) {
        this.platforms = platforms;
    }

    /**
     * getFavorite and getIsFavorite read the same boxed field, which is null until set. Unboxing
     * it into a boolean then throws NullPointerException.
     */
    public Boolean getFavorite() {
        return isFavorite;
    }

    public void setFavorite(Boolean favorite) {
        isFavorite = favorite;
    }

    public Boolean getAdult() {
        return isAdult;
    }

    /**
     * This shares the isAdult field with setIsAdult.
     */
    public void setAdult(Boolean adult) {
        isAdult = adult;
    }

    public Boolean getHasArchive() {
        return this.hasArchive;
    }

    public void setHasArchive(Boolean hasArchive) {
        this.hasArchive = hasArchive;
    }

    public int getRecStorageLifeHours() {
        return this.recStorageLifeHours;
    }

    public void setRecStorageLifeHours(int recStorageLifeHours) {
        this.recStorageLifeHours = recStorageLifeHours;
    }

    public int getLastViewTs() {
        return this.lastViewTs;
    }

    public void setLastViewTs(int lastViewTs) {
        this.lastViewTs = lastViewTs;
    }

    public int getSearchWeight() {
        return this.searchWeight;
    }

    public void setSearchWeight(int searchWeight) {
        this.searchWeight = searchWeight;
    }

    public int getStorageTillTs() {
        return this.storageTillTs;
    }

    public void setStorageTillTs(int storageTillTs) {
        this.storageTillTs = storageTillTs;
    }

    public long getStartTs() {
        return this.startTs;
    }

    public void setStartTs(long startTs) {
        this.startTs = startTs;
    }

    public long getStopTs() {
        return this.stopTs;
    }

    public void setStopTs(long stopTs) {
        this.stopTs = stopTs;
    }

    public String getSubCutegories() {
        return this.subCutegories;
    }

    public void setSubCutegories(String subCutegories) {
        this.subCutegories = subCutegories;
    }

    public boolean isHistory() {
        return this.isHistory;
    }

    public void setHistory(boolean isHistory) {
        this.isHistory = isHistory;
    }

    public String getmCategories() {
        return this.mCategories;
    }

    /**
     * Java picks this overload for a String argument, and it writes the raw mCategories text. The
     * List overload below writes the separate categories list instead.
     */
    public void setCategories(String mCategories) {
        this.mCategories = mCategories;
    }

    public Image getPoster() {
        return this.poster;
    }

    public void setPoster(Image poster) {
        this.poster = poster;
    }

    public Image getImage() {
        return this.image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public boolean isIvy() {
        return this.isIvy;
    }

    public void setIvy(boolean isIvy) {
        this.isIvy = isIvy;
    }

    public String getStatus() {
        return this.status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public SourceChannelInfo getSourceChannelInfo() {
        return this.sourceChannelInfo;
    }

    public void setSourceChannelInfo(SourceChannelInfo sourceChannelInfo) {
        this.sourceChannelInfo = sourceChannelInfo;
    }

    public List<Category> getCategories() {
        return this.categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public Type getType() {
        return mType;
    }

    public void setType(Type type) {
        this.mType = type;
    }

    public List<DetailsModel> getDetailsModels() {
        return this.detailsModels;
    }

    public void setDetailsModels(List<DetailsModel> detailsModels) {
        this.detailsModels = detailsModels;
    }

    private boolean isFirst = false;

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }

    /**
     * isSameDay, and so compareTo, uses this one shared formatter for every instance. setFmt
     * replaces it globally. Day boundaries follow the time zone the formatter was created with,
     * which is the device default.
     */
    static SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");

    public static SimpleDateFormat getFmt() {
        return fmt;
    }

    public static void setFmt(SimpleDateFormat fmt) {
        Movie.fmt = fmt;
    }

    /**
     * Being transient, this field is skipped by serialization, so a deserialized Movie returns
     * null from getActions until the actions are set again. clone copies the array reference.
     */
    protected transient MultiActionsProvider.MultiAction[] mMediaRowActions;

    public MultiAction[] getmMediaRowActions() {
        return mMediaRowActions;
    }

    public void setmMediaRowActions(MultiAction[] mMediaRowActions) {
        this.mMediaRowActions = mMediaRowActions;
    }

    public String getHigh() {
        return high;
    }

    public void setHigh(String high) {
        this.high = high;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getMulti() {
        return multi;
    }

    public void setMulti(String multi) {
        this.multi = multi;
    }

    public String getIviUserId() {
        return iviUserId;
    }

    public void setIviUserId(String iviUserId) {
        this.iviUserId = iviUserId;
    }

    public String getIviSession() {
        return iviSession;
    }

    public void setIviSession(String iviSession) {
        this.iviSession = iviSession;
    }

    public String getApi_id() { return api_id;}

    public void setApi_id(String api_id) { this.api_id = api_id;}

    public String getExternalId() { return externalId;}

    public void setExternalId(String externalId) { this.externalId = externalId; }

    public int getLimit() { return limit; }

    public void setLimit(int limit) { this.limit = limit; }

    public int getOffset() { return offset;}

    public void setOffset(int offset) { this.offset = offset; }

    public int getCount() {return count; }

    public void setCount(int count) { this.count = count; }


    /**
     * Reads only its arguments, not the fields. Both timestamps are in seconds and stopTs is
     * expected not to precede startTs. For example, 0 and 3725 give 1 hour, 125 seconds left, then
     * 2 minutes and 5 seconds, so the result is "01:02:05".
     */
    public String getDurationFromTimeStamp(long startTs, long stopTs) {

        long durationInSeconds = stopTs - startTs;
        int hours = (int) (durationInSeconds / 3600);
        // The int cast binds before %, so the remainder is taken on the int value of the
        // difference.
        int sec = (int) durationInSeconds % 3600;
        int minute = sec / 60;
        int second = sec % 60;
        // Each part is padded only up to two digits, so hours above 99 print in full. For example,
        // 360000 seconds becomes "100:00:00".
        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second < 10 ? "0" + second : "" + second;
        String hourString = hours < 10 ? "0" + hours : "" + hours;

        String duration = hourString + ":" + minuteString + ":" + secondString;

        return duration;
    }

    /**
     * As a side effect, this stores d into the duration field before formatting it with the same
     * H:M:S padding. For example, 59 gives "00:00:59", and 86400 gives "24:00:00" because hours do
     * not wrap at a day.
     */
    public String getTimeToStr(long d) {

        this.duration = d;
        long totalSeconds = this.duration;
        int hours = (int) (totalSeconds / 3600);
        int sec = (int) totalSeconds % 3600;
        int minute = sec / 60;
        int second = sec % 60;


        String minuteString = minute < 10 ? "0" + minute : "" + minute;
        String secondString = second < 10 ? "0" + second : "" + second;
        String hourString = hours < 10 ? "0" + hours : "" + hours;

        Date date = new Date(totalSeconds * 1000);
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Only the padded parts build the result. The Date and formatter above play no part in the
        // returned string.
        String dateFormatted = hourString + ":" + minuteString + ":" + secondString;

        return dateFormatted;

    }

    public int getAggregator_id() {
        return aggregator_id;
    }

    public void setAggregator_id(int aggregator_id) {
        this.aggregator_id = aggregator_id;
    }

    /**
     * Returns null for null input and leaves the field unchanged in that case. An empty array
     * returns "". A malformed array, or an element without the expected keys, throws
     * JSONException.
     */
    public String getCategoriesFromJson(String mCategories) throws JSONException {
        if (mCategories == null)        return null;

        // The field is assigned before parsing, so it keeps the new text even if parsing then
        // throws.
        this.mCategories = mCategories;

        JSONArray jsonArray = new JSONArray(mCategories);
        int length = jsonArray.length();
        String catAcum = "";
        String finishCategories = "";
        for (int i = 0; i < length; i++) {

            JSONObject json_data = jsonArray.getJSONObject(i);
            // Each category_name value is itself a JSON object encoded as a string. It is parsed
            // again so that its "RU" entry can be read.
            String catName = json_data.getString("category_name");

            JSONObject cat = new JSONObject(catName);
            String ruCat = cat.getString("RU");

            // The accumulator always ends in ", ", and the trailing two characters are cut after
            // each element. For example, with "A" and "B" the accumulator becomes "A, B, " and the
            // result is "A, B".
            catAcum = catAcum + ruCat + ", ";
            int end = catAcum.length();
            finishCategories = catAcum.substring(0, end - 2);

        }

        return finishCategories;
    }

    /**
     * Returns null instead of throwing when the URL is null or not valid URI syntax. The URI
     * constructor throws NullPointerException or URISyntaxException in those cases, and the broad
     * catch takes both.
     */
    public URI getCardImageURI() {

        URI mURI;
        try {
            mURI = new URI(this.getCardImageUrl());

        } catch (Exception e) {
            mURI = null;
        }

        return mURI;
    }

    /**
     * The copy is shallow. Lists, the streams map, the Image objects and the actions array are
     * shared with the original, so mutating them through either copy affects both.
     */
    public Movie clone() {
        try {
            return (Movie) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public MultiAction[] getActions() {
        return mMediaRowActions;
    }

    @Override
    public int compareTo(@NonNull Movie movie) {
        // in case if one of movies is separator, and they are at the same day - sort them correct way
        final boolean movieSeparator = movie instanceof MovieSeparator;
        final boolean thisSeparator = this instanceof MovieSeparator;
        // The XOR is true only when exactly one side is a separator. Two separators, or two
        // ordinary items, fall straight through to the time comparison.
        if (movieSeparator ^ thisSeparator) {
            // Multiplying by 1000 turns seconds into the milliseconds that Date expects. The day
            // is then compared through the shared yyyyMMdd formatter.
            final boolean areSeparatorAndItOnTheSameDay = isSameDay(new Date(movie.startTs * 1000), new Date(startTs * 1000));
            // When the argument is a separator on the same day, this item sorts after it. The case
            // below makes a same-day separator sort first from either side, whatever the exact
            // seconds are.
            if (movieSeparator && areSeparatorAndItOnTheSameDay) {
                return 1;
            }
            if (thisSeparator && areSeparatorAndItOnTheSameDay) {
                return -1;
            }
        }

        // Ascending by start time only. Items with equal startTs compare as 0 even when their ids
        // differ.
        return Long.valueOf(this.startTs).compareTo(movie.startTs);
    }

    /**
     * Two dates count as the same day when the shared formatter renders both as the same yyyyMMdd
     * string.
     */
    public static boolean isSameDay(Date date1, Date date2) {
        return fmt.format(date1).equals(fmt.format(date2));
    }

    public boolean isUrlNull() {

        // The null check comes first so that isEmpty is never called on null. The literal strings
        // "false" and "null" also count as having no URL.
        if (getVideoUrl() == null || "false".equals(getVideoUrl()) || getVideoUrl().isEmpty() || "null".equals(getVideoUrl())) {
            return true;
        } else return false;
    }

    public String getStreamId() {
        return streamId;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    @NonNull
    public String getYearCountry() {

        boolean countryIsAbsent = getCountry() == null || getCountry().isEmpty() || "null".equals(getCountry());
        boolean yearIsAbsent = getYear() == null || getYear().isEmpty() || "null".equals(getYear());
        String yearCountry = "";

        if (!countryIsAbsent && !yearIsAbsent) {
            yearCountry = getYear() + ", " + getCountry();
        } else if (!yearIsAbsent) {
            yearCountry = getYear();
        } else if (!countryIsAbsent) {
            yearCountry = getCountry();
        }
        return yearCountry;
    }

    public List<Plan> getAvailablePlans() {
        return availablePlans;
    }

    public void setAvailablePlans(List<Plan> availablePlans) {
        this.availablePlans = availablePlans;
    }

    public static long getSerialVersionUID() {
        return serialVersionUID;
    }

    /**
     * The category of list or screen that an item belongs to. getMType and getType return it, and
     * nothing in this class branches on it.
     */
    public enum Type {MOVIES, MOVIESGROUPS, BANNERS, CHANNELS, PROGRAMMS, RADIO, EPG, PLAN_CHANNEL, RADIOCAT, SERIALS, DVRCAT}
}
