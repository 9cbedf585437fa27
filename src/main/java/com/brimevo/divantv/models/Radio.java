/*
 * Holds one radio entry: a numeric id, a title, category and description as I18n values, string
 * ids for country, category and order, cover and rating strings, a favourite flag and a list of
 * Stream entries. Every setter stores its argument as given, with no checks, and every getter
 * returns the field directly. A list passed to setStreams therefore stays shared with the caller.
 */
package com.brimevo.divantv.models;

import java.util.List;

public class Radio {

    public void setCategory(I18n category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setDescription(I18n description) {
        this.description = description;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsFavorite(Boolean isFavorite) {
        this.isFavorite = isFavorite;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStreams(List<Stream> streams) {
        this.streams = streams;
    }

    public void setTitle(I18n title) {
        this.title = title;
    }

    /**
     * Primitive, so an id that was never set reads as zero rather than null.
     */
    private long id;

    /**
     * Holds a localized category while categoryId holds a separate string id; nothing here keeps
     * the two consistent.
     */
    private I18n category;

    private String cover;

    private I18n title;

    private String status;

    private I18n description;

    private String countryId;

    private String categoryId;

    private String country;

    private List<Stream> streams;

    private String rating;

    private String orderId;

    /**
     * Boxed, so it stays null until setIsFavorite is called; unboxing a null getIsFavorite()
     * result into a boolean throws NullPointerException.
     */
    private Boolean isFavorite;


    public long getId() {
        return id;
    }

    public I18n getCategory() {
        return category;
    }

    public String getCover() {
        return cover;
    }

    public I18n getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public I18n getDescription() {
        return description;
    }

    public String getCountryId() {
        return countryId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public List<Stream> getStreams(){ return streams; };

    public String getRating(){ return rating; }

    public String getOrderId(){ return orderId; }

    public Boolean getIsFavorite(){ return isFavorite; }

    public String getCountry() {
        return country;
    }

}
