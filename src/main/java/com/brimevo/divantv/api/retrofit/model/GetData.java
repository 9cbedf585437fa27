/*
 * Keeps only the list; the count has no field, so take the size of getData().
 */
package com.brimevo.divantv.api.retrofit.model;

import java.util.List;

/**
 * List payload {"count": 2, "data": [...]}.
 */
public class GetData<T> {

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
