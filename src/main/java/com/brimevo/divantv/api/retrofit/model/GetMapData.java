/*
 * Pairs a count with a Long-keyed map of T items; both start null, and nothing ties the count to
 * the map's size.
 */
package com.brimevo.divantv.api.retrofit.model;

import java.util.Map;

public class GetMapData<T> {

    private Integer count;
    private Map<Long, T> data;

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setData(Map<Long, T> data) {
        this.data = data;
    }

    public Map<Long, T> getData() {
        return this.data;
    }

    public Integer getCount() {
        return count;
    }
}
