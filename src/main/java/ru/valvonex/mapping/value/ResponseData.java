/*
 * Holds a server answer either as the whole body, read to the end of the stream, or as an error
 * text. Exactly one of data and error message is set, and the url is kept in both cases.
 */
package ru.valvonex.mapping.value;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Body of a server answer, read whole, with the address it came from; or, when there was no
 * body, the error text in its place.
 */
public final class ResponseData {
    private final byte[] mData;
    private final String mUrl;
    private final String mErrMsg;

    public ResponseData(InputStream in, String url) throws IOException {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            final byte[] buffer = new byte[8192];
            int count;
            // Copies in 8192-byte chunks until read returns -1; the finally block closes the
            // stream even when reading throws.
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
        } finally {
            in.close();
        }
        mData = out.toByteArray();
        mUrl = url;
        mErrMsg = null;
    }

    public ResponseData(String errMsg, String url) {
        mData = null;
        mUrl = url;
        mErrMsg = errMsg;
    }

    public byte[] getData() {
        return mData;
    }

    public String getUrl() {
        return mUrl;
    }

    public String getErrMsg() {
        return mErrMsg;
    }

    @Override
    public String toString() {
        // Decodes the body as UTF-8, falling back to the error text when there is no body.
        return mData == null ? mErrMsg : new String(mData, StandardCharsets.UTF_8);
    }
}
