/*
 * Compresses and decompresses whole byte arrays in memory with GZIP.
 */
package ru.valvonex.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class GZIPUtils {

    public static byte[] compressBytes(final byte[] data) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        // Closing the gzip stream at the end of the try block writes its trailer; reading out
        // before that would give truncated data.
        return out.toByteArray();
    }

    public static byte[] decompressBytes(final byte[] data) throws IOException {
        // readBytes closes the GZIP stream; input without a GZIP header makes the constructor
        // throw IOException.
        return IoUtils.readBytes(new GZIPInputStream(new ByteArrayInputStream(data)), true);
    }
}
