/*
 * Wraps a list of Long ids for a request and renders it as a comma-separated string.
 */
package com.brimevo.divantv.api.retrofit.model;

import java.util.Arrays;
import java.util.List;

public class IdsRequest {

    public void setIds(List<Long> ids) {
        this.ids = ids;
    }
    private List<Long> ids;

    public IdsRequest() {
    }
    public IdsRequest(List<Long> ids) {
        this.ids = ids;
    }

    public List<Long> getIds() {
        return ids;
    }

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so adding to the list from getIds
     * throws UnsupportedOperationException.
     */
    public IdsRequest( Long ... ids) {
        this.ids = Arrays.asList(ids);
    }

    @Override
    public String toString() {
        // For ids 1, 2 and 3 the list text [1, 2, 3] loses its brackets and spaces, giving 1,2,3.
        if (ids == null || ids.isEmpty()) return "";
        final String listString = ids.toString();
        return listString.substring(1, listString.length() - 1)
                .replace(" ", "");
    }
}
