/*
 * Holds one signing key as UTF-8 bytes, converted once when the object is built.
 */
package ru.valvonex.tools;

import java.nio.charset.StandardCharsets;

/**
 * The key that signs JSON-RPC requests of one app version, as the host passed it to
 * IviPlayer.start (its UTF-8 bytes are the Blowfish key).
 */
public final class RequestSignatureKeys {

    private final byte[] mKey;

    public RequestSignatureKeys(final String key) {
        mKey = key.getBytes(StandardCharsets.UTF_8);
    }

    byte[] getKey() {
        // A fresh copy on each call, so a caller that changes the returned array cannot alter the
        // stored key.
        return mKey.clone();
    }
}
