/*
 * Pairs a stream URL with its bitrate, both kept as strings exactly as set; Radio keeps a list of
 * these.
 */
package com.brimevo.divantv.models;

public class Stream {

    private String bitrate;
    private String url;

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBitrate(){
        return bitrate;
    };
    public String getUrl(){return url;};
}
