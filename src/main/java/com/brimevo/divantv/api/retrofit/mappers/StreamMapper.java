/*
 * Reduces a stream list to the URL of its first entry, returning null for a null or empty list;
 * later streams are ignored.
 */
package com.brimevo.divantv.api.retrofit.mappers;

import com.brimevo.divantv.models.Stream;

import java.util.List;

public class StreamMapper {

    public String getSingleStream(List<Stream> streams) {
        if (streams == null || streams.isEmpty()) {
            return null;
        }
        return streams.get(0).getUrl();
    }


}
