/*
 * Passes the movie id and type to StoredData and keeps the notification's image url, title and
 * description. These are set once in the constructor and exposed only through getters.
 */
package com.brimevo.divantv.recommendations;

/**
 * One recommendation to post: what StoredData keeps plus the image url, title and description of
 * the notification.
 */
public class Data extends StoredData {
    private String url;
    private String mTitle;
    private String mDescription;

    public Data(Long movieId, Type type, String url, String title, String description) {
        super(movieId, type);
        this.url = url;
        this.mTitle = title;
        this.mDescription = description;
    }

    public String getUrl() {
        return url;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmDescription() {
        return mDescription;
    }
}
