/*
 * Encoder that URL-encodes each parameter group as UTF-8 and supplies the four plain group names,
 * which its AES subclass keeps.
 */
package ru.valvonex.player.vigo;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Sends each parameter group as plain URL-encoded text.
 */
public class UrlEncodeVigoParamsEncoder extends BaseVigoParamsEncoder {

    public static String encode(final String text) throws UnsupportedEncodingException {
        // URLEncoder uses form encoding, so a space becomes a plus sign rather than %20.
        return URLEncoder.encode(text, "UTF-8");
    }

    @Override
    protected String encodeParams(final String params) throws Exception {
        return encode(params);
    }

    @Override
    protected String getNetworkParamsName() {
        return "network";
    }

    @Override
    protected String getContentParamsName() {
        return "content";
    }

    @Override
    protected String getEventParamsName() {
        return "event";
    }

    @Override
    protected String getStatsParamsName() {
        return "stats";
    }
}
