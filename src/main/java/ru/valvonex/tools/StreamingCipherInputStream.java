/*
 * Wraps a FileInputStream of AES/CTR data and decrypts each chunk in place as it is read, tracking
 * the plaintext position in mPosition. forceSkip moves the file channel to a 16-byte block
 * boundary, re-initialises the cipher with that block's counter, and then reads off the leftover
 * bytes so the key stream lines up with the target. The stream owns the cipher passed in, since
 * every skip re-initialises it. mStreamSize is the total length given by the caller and is used
 * only by available.
 */
package ru.valvonex.tools;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts an AES/CTR file while it is read, and can jump to any offset: the counter of the
 * block at that offset is computed from the IV, so nothing before it has to be decrypted.
 * The cipher is set back to the start of the file when the stream is made.
 */
public class StreamingCipherInputStream extends InputStream {

    /**
     * AES works on 16-byte blocks and CTR advances the counter once per block, so dividing an
     * offset by this gives the block's counter step.
     */
    private static final int AES_BLOCK_SIZE = 16;

    private final FileInputStream mUpstream;
    private final Cipher mCipher;
    private final SecretKeySpec mKeySpec;
    private final IvParameterSpec mIvSpec;
    private final long mStreamSize;
    /**
     * Bytes decrypted so far, or the position set by the last skip; forceSkip adds the skip
     * distance to it.
     */
    private long mPosition;

    public StreamingCipherInputStream(final FileInputStream upstream, final Cipher cipher,
                                      final SecretKeySpec keySpec, final IvParameterSpec ivSpec,
                                      final long streamSize) {
        mUpstream = upstream;
        mCipher = cipher;
        mKeySpec = keySpec;
        mIvSpec = ivSpec;
        mStreamSize = streamSize;
        try {
            initCipher(0);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public int read() throws IOException {
        // Makes a one-byte array on each call, so single-byte reads go through the same decrypting
        // path as bulk reads.
        final byte[] one = new byte[1];
        final int count = read(one, 0, 1);
        // Masked so that byte 0xFF gives 255 rather than -1, which would look like the end of the
        // stream.
        return count == -1 ? -1 : one[0] & 0xFF;
    }

    @Override
    public int read(final byte[] buffer, final int offset, final int length) throws IOException {
        final int count = mUpstream.read(buffer, offset, length);
        if (count <= 0) {
            // End of stream (-1) or zero bytes read is passed through without touching the cipher
            // or the position.
            return count;
        }
        try {
            // CTR is a stream mode: every input byte gives one output byte right away.
            mCipher.update(buffer, offset, count, buffer, offset);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        mPosition += count;
        return count;
    }

    /**
     * Moves the stream bytesToSkip forward (even past data not yet read) and sets the counter for
     * the new position.
     */
    public void forceSkip(final long bytesToSkip) throws IOException {
        final long target = mPosition + bytesToSkip;
        // Example: at position 90, skipping 10 gives target 100, block start 96, counter IV+6, and
        // 4 bytes to read off below.
        final long blockStart = target / AES_BLOCK_SIZE * AES_BLOCK_SIZE;
        mUpstream.getChannel().position(blockStart);
        try {
            initCipher(blockStart / AES_BLOCK_SIZE);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
        mPosition = blockStart;
        // The bytes between the block start and the target only move the key stream on.
        int rest = (int) (target - blockStart);
        final byte[] skipped = new byte[AES_BLOCK_SIZE];
        while (rest > 0) {
            final int count = read(skipped, 0, rest);
            // The file may end before the target; the stream then stays at its end.
            if (count == -1) {
                break;
            }
            rest -= count;
        }
    }

    public long longAvailable() {
        return Math.max(0, mStreamSize - mPosition);
    }

    @Override
    public int available() {
        // Clamped because InputStream returns an int here, while the remaining size can exceed
        // Integer.MAX_VALUE.
        return (int) Math.min(longAvailable(), Integer.MAX_VALUE);
    }

    @Override
    public void close() throws IOException {
        mUpstream.close();
    }

    /**
     * The counter of block n is the IV read as a 128-bit big-endian number plus n.
     */
    private void initCipher(final long blockIndex) throws GeneralSecurityException {
        final byte[] iv = mIvSpec.getIV();
        // Signum 1 reads the IV as unsigned, so a high first byte does not make the counter
        // negative.
        final byte[] counter = new BigInteger(1, iv).add(BigInteger.valueOf(blockIndex)).toByteArray();
        final byte[] result = new byte[iv.length];
        // toByteArray drops leading zeros and may add a sign byte or a carry past the top; the
        // counter keeps the IV's width and wraps around.
        final int copy = Math.min(counter.length, result.length);
        // Copies the low bytes right-aligned: a 17-byte result loses its leading sign or carry
        // byte, and a shorter one is left-padded with zeros.
        System.arraycopy(counter, counter.length - copy, result, result.length - copy, copy);
        mCipher.init(Cipher.DECRYPT_MODE, mKeySpec, new IvParameterSpec(result));
    }
}
