/*
 * Parameter encoder that encrypts each group with AES and writes the ciphertext as URL-safe
 * Base64, reusing the parameter names of its URL-encoding parent; callers are meant to check
 * isAvailable before choosing it.
 */
package ru.valvonex.player.vigo;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts each parameter group with the VIGO service's AES key and sends it as URL-safe Base64.
 * The service key is not part of this tree, so the encoder is unavailable and VigoRequester falls
 * back to URL encoding. The parameter names are those of the URL-encoded form.
 */
public class AesAndBase64VigoParamsEncoder extends UrlEncodeVigoParamsEncoder {
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";
    private static final byte[] SERVICE_KEY = null;

    /**
     * False when there is no key; otherwise true only if the platform can supply a cipher for the
     * transformation, with any exception counted as unavailable.
     */
    public static boolean isAvailable() {
        if (SERVICE_KEY == null) {
            return false;
        }
        try {
            Cipher.getInstance(TRANSFORMATION);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * URL-safe, without line breaks or padding, so the result can stand in a query as is.
     */
    public static String base64(final byte[] data) {
        return Base64.encodeToString(data, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }

    @Override
    protected String encodeParams(final String params) throws Exception {
        // A new Cipher is obtained on each call, so calls share no cipher state.
        final Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(SERVICE_KEY, "AES"));
        // Parameters are taken as UTF-8 bytes before encryption, and the ciphertext goes through
        // the same Base64 form as base64.
        return base64(cipher.doFinal(params.getBytes("UTF-8")));
    }
}
