/*
 * Computes a 64-bit tag for a byte array under the key from RequestSignatureKeys: it derives two
 * subkeys, chains every full block through the cipher, and masks the last block with one subkey
 * before the final encryption.
 */
package ru.valvonex.tools;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * CMAC (NIST SP 800-38B) over Blowfish, whose block is 64 bits, so the subkey constant Rb is 0x1B.
 */
public final class BlowfishCmac {

    private static final int BLOCK_SIZE = 8;
    private static final int RB = 0x1B;

    public static byte[] calculateHash(final byte[] data, final RequestSignatureKeys keys) {
        try {
            // ECB without padding encrypts exactly one 8-byte block per doFinal call; chaining is
            // done by hand below, and each doFinal resets the cipher so it can be reused.
            final Cipher cipher = Cipher.getInstance("Blowfish/ECB/NoPadding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(keys.getKey(), "Blowfish"));

            // k1 is the encryption of the all-zero block shifted by one bit; k2 is k1 shifted once
            // more.
            final byte[] k1 = shiftLeftAndXorRb(cipher.doFinal(new byte[BLOCK_SIZE]));
            final byte[] k2 = shiftLeftAndXorRb(k1);

            // Rounding up: 13 bytes give (13+7)/8 = 2 blocks with 5 bytes in the last; 16 bytes
            // give 2 complete blocks; empty input still counts as one block.
            final int blockCount = Math.max(1, (data.length + BLOCK_SIZE - 1) / BLOCK_SIZE);
            final boolean isLastBlockComplete = data.length > 0 && data.length % BLOCK_SIZE == 0;

            final byte[] lastBlock = new byte[BLOCK_SIZE];
            final int lastStart = (blockCount - 1) * BLOCK_SIZE;
            if (isLastBlockComplete) {
                for (int i = 0; i < BLOCK_SIZE; i++) {
                    lastBlock[i] = (byte) (data[lastStart + i] ^ k1[i]);
                }
            } else {
                // An incomplete (or empty) last block is padded with 0x80 and zeros.
                final int rest = data.length - lastStart;
                System.arraycopy(data, lastStart, lastBlock, 0, rest);
                lastBlock[rest] = (byte) 0x80;
                for (int i = 0; i < BLOCK_SIZE; i++) {
                    lastBlock[i] ^= k2[i];
                }
            }

            byte[] x = new byte[BLOCK_SIZE];
            final byte[] y = new byte[BLOCK_SIZE];
            // Every block but the last is xored into the running value x, which starts at zero,
            // and encrypted.
            for (int block = 0; block < blockCount - 1; block++) {
                for (int i = 0; i < BLOCK_SIZE; i++) {
                    y[i] = (byte) (x[i] ^ data[block * BLOCK_SIZE + i]);
                }
                x = cipher.doFinal(y);
            }
            for (int i = 0; i < BLOCK_SIZE; i++) {
                y[i] = (byte) (x[i] ^ lastBlock[i]);
            }
            return cipher.doFinal(y);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The block shifted left one bit; when the top bit falls out, Rb is xored into the last byte.
     */
    private static byte[] shiftLeftAndXorRb(final byte[] block) {
        final byte[] result = new byte[BLOCK_SIZE];
        for (int i = 0; i < BLOCK_SIZE; i++) {
            // Carries the top bit of the next byte into this one: {0x81, 0x80, 0x00, …} becomes
            // {0x03, 0x00, …}, and since 0x81 has its top bit set, Rb is then applied.
            final int next = i + 1 < BLOCK_SIZE ? (block[i + 1] & 0xFF) >>> 7 : 0;
            result[i] = (byte) ((block[i] << 1) | next);
        }
        if ((block[0] & 0x80) != 0) {
            result[BLOCK_SIZE - 1] ^= RB;
        }
        return result;
    }
}
