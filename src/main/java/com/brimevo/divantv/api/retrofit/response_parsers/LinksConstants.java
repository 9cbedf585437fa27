/*
 * Holds the site base URL and path segments; getUrl joins them, so getUrl(RADIO, "12") gives the
 * base URL followed by radio/12.
 */
package com.brimevo.divantv.api.retrofit.response_parsers;

public class LinksConstants {
    public static final String BASE_URL = "https://media-portal.example/";

    public static final String VIDEO = "video";
    public static final String ARCHIVE = "archive";
    public static final String RADIO = "radio";
    public static final String CHANNELS = "tv";

    public static String getUrl(String type, String id) {
        return String.format("%s%s/%s", BASE_URL, type, id);
    }
}
