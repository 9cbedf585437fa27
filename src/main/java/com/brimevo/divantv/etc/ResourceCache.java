package com.brimevo.divantv.etc;

/**
 * Per-presenter cache of looked-up views; the presenter only creates it.
 */
public class ResourceCache {
}
