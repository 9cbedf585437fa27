/*
 * Serializable property bag for one content item: text metadata, image and preview strings,
 * episode and season lists, plan availability, stream and source-channel data, and the iviUserId
 * and iviSession strings. Each field is written and read through a plain setter and getter with no
 * checks or derived values, so nulls and empty lists pass through unchanged. Java serialization of
 * this object also writes every referenced Serias, Season, Plan and SourceChannelInfo. It fails
 * with NotSerializableException if any of those is not serializable.
 */
package com.brimevo.divantv.models;

import java.io.Serializable;
import java.util.List;

public class DetailsModel implements Serializable {
    /**
     * A primitive long, so an item whose id was never set reads as 0, and that can't be told apart
     * from a real id of 0.
     */
    private long id;
    private String title;
    private String description;
    private String cardImageUrl;
    private String priview;
    private String genr;
  private String channels;



      /**
       * Lists are stored by reference, so a caller that changes a list after setting it also
       * changes this object.
       */
      private List<Serias> serias;
          private List<Season> seasons;

    /**
     * Width and height are kept as strings, and any numeric parsing is left to callers.
     */
    private String width;
    private String height;

    private String year;
    private String language;
    /**
     * A primitive long that reads 0 when never set; this class fixes no unit for it.
     */
    private long duration;
    private String categories;
    private String rating;
    private String actors;
    private String directors;
    private String countryName;
    /**
     * This flag is separate from the seasons list and nothing keeps them in step, so it can be
     * true while seasons is null or empty.
     */
    private boolean isHasSeasons;
    /**
     * Boxed Booleans stay null when no value was supplied, so unboxing them directly in a
     * condition throws NullPointerException.
     */
    private Boolean isFavourite;
    private Boolean isLocked;
    /**
     * The plan ids and the Plan objects are two independent lists, and nothing here checks that
     * they describe the same plans.
     */
    private List<Long> availablePlansIds;
    private List<Plan> availablePlans;
    private String streamId;
    private SourceChannelInfo sourceChannelInfo;
    private String iviUserId;
    private String iviSession;

    /**
     * Declared above its field; Java resolves field names across the whole class body, so the
     * order has no effect.
     */
    public void setExternalId(String externalId) {
        this.externalId = externalId;
    }

    private String externalId;
    /**
     * A primitive int that defaults to 0 when never set.
     */
    private int aggregator_id;

    public void setActors(String actors) {
        this.actors = actors;
    }

    public void setAggregator_id(int aggregator_id) {
        this.aggregator_id = aggregator_id;
    }

    public void setAvailablePlans(List<Plan> availablePlans) {
        this.availablePlans = availablePlans;
    }

    public void setAvailablePlansIds(List<Long> availablePlansIds) {
        this.availablePlansIds = availablePlansIds;
    }

    public void setCardImageUrl(String cardImageUrl) {
        this.cardImageUrl = cardImageUrl;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public void setChannels(String channels) {
        this.channels = channels;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDirectors(String directors) {
        this.directors = directors;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setGenr(String genr) {
        this.genr = genr;
    }

    /**
     * Writes only the flag and leaves seasons untouched.
     */
    public void setHasSeasons(boolean hasSeasons) {
        isHasSeasons = hasSeasons;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Accepts null, which getIsFavourite later returns as is.
     */
    public void setIsFavourite(Boolean favourite) {
        isFavourite = favourite;
    }

    public void setIsLocked(Boolean locked) {
        isLocked = locked;
    }

    public void setIviSession(String iviSession) {
        this.iviSession = iviSession;
    }

    public void setIviUserId(String iviUserId) {
        this.iviUserId = iviUserId;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setPriview(String priview) {
        this.priview = priview;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setSeasons(List<Season> seasons) {
        this.seasons = seasons;
    }

    public void setSerias(List<Serias> serias) {
        this.serias = serias;
    }

    public void setSourceChannelInfo(SourceChannelInfo sourceChannelInfo) {
        this.sourceChannelInfo = sourceChannelInfo;
    }

    public void setStreamId(String streamId) {
        this.streamId = streamId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(String width) {
        this.width = width;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCardImageUrl() {
        return cardImageUrl;
    }

    public String getPriview() {
        return priview;
    }

    public String getGenr() {
        return genr;
    }

    public String getChannels() {
        return channels;
    }

    /**
     * Returns the stored list itself, not a copy, so callers that modify it modify this object.
     */
    public List<Serias> getSerias() {
        return serias;
    }

    public List<Season> getSeasons() {
        return seasons;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }

    public String getYear() {
        return year;
    }

    public String getLanguage() {
        return language;
    }

    public long getDuration() {
        return duration;
    }

    public String getCategories() {
        return categories;
    }

    public String getRating() {
        return rating;
    }

    public String getActors() {
        return actors;
    }

    public String getDirectors() {
        return directors;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * Reads the flag alone and does not look at the seasons list.
     */
    public boolean isHasSeasons() {
        return isHasSeasons;
    }

    /**
     * May return null, so callers should compare with Boolean.TRUE rather than unbox.
     */
    public Boolean getIsFavourite() {
        return isFavourite;
    }

    public Boolean getIsLocked() {
        return isLocked;
    }

    public List<Long> getAvailablePlansIds() {
        return availablePlansIds;
    }

    public String getStreamId() {
        return streamId;
    }

    public SourceChannelInfo getSourceChannelInfo() {
        return sourceChannelInfo;
    }

    public String getIviUserId() {
        return iviUserId;
    }

    public String getIviSession() {
        return iviSession;
    }

    public String getExternalId() {
        return externalId;
    }

    public int getAggregator_id() {
        return aggregator_id;
    }

    public List<Plan> getAvailablePlans() {
        return availablePlans;
    }
}
