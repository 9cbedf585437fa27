/*
 * Holds one Serias entry: a name, a stream URL string, the owning season's int id and an API id
 * string, with plain setters and getters and a Lombok toString over all four fields.
 */
package com.brimevo.divantv.models;

import java.io.Serializable;

import lombok.ToString;

@ToString
public class Serias implements Serializable {
    public void setApiId(String apiId) {
        this.apiId = apiId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeasonId(int seasonId) {
        this.seasonId = seasonId;
    }

    public void setUrlStreams(String urlStreams) {
        this.urlStreams = urlStreams;
    }

    private String name;
    private String urlStreams;
    /**
     * Meant to match a Season id; nothing here checks that such a season exists.
     */
    private int seasonId;
    private String apiId;

    public String getName() {
        return name;
    }

    public String getUrlStreams() {
        return urlStreams;
    }

    public int getSeasonId() {
        return seasonId;
    }

    public String getApiId() {
        return apiId;
    }
}
