package com.brimevo.divantv.api;

/**
 * The filter of the search results.
 */
public class FilterSearch implements FilterRequest {
}
