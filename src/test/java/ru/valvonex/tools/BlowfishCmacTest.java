/*
 * Checks that BlowfishCmac.calculateHash, given the data and a RequestSignatureKeys built from the
 * key string, returns the same bytes as Bouncy Castle's CMac over a BlowfishEngine keyed with that
 * string's UTF-8 bytes, for each of several data lengths.
 */
package ru.valvonex.tools;

import static org.junit.Assert.assertArrayEquals;

import java.nio.charset.StandardCharsets;

import org.bouncycastle.crypto.engines.BlowfishEngine;
import org.bouncycastle.crypto.macs.CMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.junit.Test;

public class BlowfishCmacTest {

    @Test
    public void tagEqualsAnIndependentCmacOverBlowfish() {
        final String key = "request-signing-key";
        // empty, a part block, exactly one block and several blocks take the different padding paths
        for (int length : new int[]{0, 5, 8, 16, 21}) {
            final byte[] data = new byte[length];
            for (int i = 0; i < length; i++) {
                // Fills the data with a simple pattern so that no two neighbouring bytes are
                // equal: 7, 38, 69, 100 and so on, wrapping at 256.
                data[i] = (byte) (31 * i + 7);
            }
            final CMac reference = new CMac(new BlowfishEngine());
            reference.init(new KeyParameter(key.getBytes(StandardCharsets.UTF_8)));
            reference.update(data, 0, data.length);
            // CMac's default tag is one cipher block long, so this gives Blowfish's 8 bytes.
            final byte[] expected = new byte[reference.getMacSize()];
            reference.doFinal(expected, 0);

            // The message names the length, so a failure shows which padding path broke.
            assertArrayEquals("length " + length, expected, BlowfishCmac.calculateHash(data, new RequestSignatureKeys(key)));
        }
    }
}
