package com.brimevo.divantv.api;

/**
 * The kind of filter a request offers for its results.
 */
public interface FilterRequest {
}
