/*
 * Process-wide registry that maps an app version to its signing key, safe for concurrent
 * registration and lookup.
 */
package ru.valvonex.tools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Signature keys by app version, registered when a start has validated its version.
 */
public final class RequestSignatureKeysHolder {

    /**
     * Static and never cleared, so a registered key stays for the life of the process.
     */
    private static final Map<Integer, RequestSignatureKeys> KEYS = new ConcurrentHashMap<>();

    /**
     * Only key signs requests; pv and appKey are not part of the request signature.
     */
    public static void registerKeys(final int appVersion, final String key, final String pv, final String appKey) {
        // Registering the same version again replaces the earlier key.
        KEYS.put(appVersion, new RequestSignatureKeys(key));
    }

    /**
     * Null when no keys were registered for the version.
     */
    public static RequestSignatureKeys getKeys(final int appVersion) {
        return KEYS.get(appVersion);
    }
}
