/*
 * Serves AES-CTR encrypted local files to ExoPlayer as decrypted bytes. The constructor builds one
 * Cipher from the given key and IV. open turns the URI path into a file, wraps it in a
 * StreamingCipherInputStream that shares that cipher, skips to the requested position and works
 * out how many bytes remain. read hands out chunks capped by that count and reports progress
 * through the BaseDataSource transfer callbacks. close releases the stream, and calls are expected
 * in open, read, close order.
 */
package ru.valvonex.player.adapter;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import ru.valvonex.logging.L;
import ru.valvonex.tools.StreamingCipherInputStream;

public final class EncryptedFileDataSource extends BaseDataSource {

    private final SecretKeySpec mKeySpec;
    private final Cipher mCipher;
    private final IvParameterSpec mIvSpec;
    private Uri mUri;
    /**
     * Bytes still allowed to be read, or C.LENGTH_UNSET when unknown; read subtracts from it only
     * in the known case.
     */
    private long mBytesRemaining;
    private StreamingCipherInputStream mInputStream;
    /**
     * True from a successful open until close, so that close reports transferEnded only after
     * transferStarted was reported.
     */
    private boolean mOpened;

    public EncryptedFileDataSource(byte[] keySpecENCODED, byte[] ivParamSPecENCODED,
             TransferListener listener) {
        // false tells BaseDataSource that this source is not network-based.
        super(false);
        try {
            mCipher = Cipher.getInstance("AES/CTR/NoPadding");
        } catch (NoSuchAlgorithmException | NoSuchPaddingException e) {
            throw new Error(e);
        }

        mKeySpec = new SecretKeySpec(keySpecENCODED, "AES");
        mIvSpec = new IvParameterSpec(ivParamSPecENCODED);
        try {
            mCipher.init(Cipher.DECRYPT_MODE, mKeySpec, mIvSpec);
        } catch (InvalidKeyException | InvalidAlgorithmParameterException e) {
            L.e(e);
        }

        // A null listener is accepted; transfers are then reported only to listeners added later.
        if (listener != null) {
            addTransferListener(listener);
        }
    }

    @Override
    public long open(DataSpec dataSpec) throws EncryptedFileDataSourceException {
         // A second open without close ignores the new dataSpec, including its position, and
         // returns the remaining count from the first open.
         if (mOpened) {
            return mBytesRemaining;
        } else {
            mUri = dataSpec.uri;
            try {
                setupInputStream();
                // The skip runs before computeBytesRemaining, so longAvailable is measured from
                // the requested position.
                mInputStream.forceSkip(dataSpec.position);
                computeBytesRemaining(dataSpec);
            } catch (IOException e) {
                // On failure mOpened stays false and transferStarted is not reported, so a later
                // open starts over.
                throw new EncryptedFileDataSourceException(e);
            }
            mOpened = true;
            transferStarted(dataSpec);
            return mBytesRemaining;
        }
    }

    private void setupInputStream() throws FileNotFoundException {
        File file = new File(this.mUri.getPath());
        mInputStream = new StreamingCipherInputStream(new FileInputStream(file),
                mCipher, mKeySpec, mIvSpec, file.length()
        );
    }

    private void computeBytesRemaining(DataSpec dataSpec) throws IOException {
        // A requested length wins: position 1000 with length 500 yields 500, while C.LENGTH_UNSET
        // falls back to the stream's estimate.
        if (dataSpec.length != C.LENGTH_UNSET) {
            mBytesRemaining = dataSpec.length;
        } else {
            mBytesRemaining = mInputStream.longAvailable();
            // Integer.MAX_VALUE is treated as an unknown length
            if (mBytesRemaining == Integer.MAX_VALUE) {
                mBytesRemaining = C.LENGTH_UNSET;
            }
        }
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws EncryptedFileDataSourceException {
        // A zero-length request returns 0, and an exhausted known length ends input; neither
        // touches the stream.
        if (readLength == 0) {
            return 0;
        } else if (mBytesRemaining == 0) {
            return C.RESULT_END_OF_INPUT;
        } else {
            int bytesRead;
            final int bytesToRead = getBytesToRead(readLength);
            try {
                bytesRead = mInputStream.read(buffer, offset, bytesToRead);
            } catch (IOException e) {
                throw new EncryptedFileDataSourceException(e);
            }
            if (bytesRead == -1) {
                // End of stream while a known count is still above zero means the file held fewer
                // bytes than requested, so it is raised as EOFException; with an unknown length it
                // is a normal end.
                if (mBytesRemaining != C.LENGTH_UNSET) {
                    throw new EncryptedFileDataSourceException(new EOFException());
                }
                return C.RESULT_END_OF_INPUT;
            } else {
                if (mBytesRemaining != C.LENGTH_UNSET) {
                    mBytesRemaining -= bytesRead;
                }
                bytesTransferred(bytesRead);
                return bytesRead;
            }
        }
    }

    private int getBytesToRead(int readLength) {
        // With 300 bytes remaining and readLength 4096 the result is 300; the int cast is bounded
        // because the minimum never exceeds readLength.
        return mBytesRemaining == C.LENGTH_UNSET ? readLength : (int) Math.min(mBytesRemaining, readLength);
    }

    @Override
    public Uri getUri() {
        return mUri;
    }

    @Override
    public void close() throws EncryptedFileDataSourceException {
        // State is cleared in finally, so the source can be opened again even if closing the
        // stream throws.
        mUri = null;
        try {
            if (mInputStream != null) {
                mInputStream.close();
            }
        } catch (IOException e) {
            throw new EncryptedFileDataSourceException(e);
        } finally {
            mInputStream = null;
            if (mOpened) {
                mOpened = false;
                transferEnded();
            }
        }
    }

    /**
     * Builds a separate decrypting stream that shares this source's Cipher object, key and IV;
     * neither mOpened nor close tracks it, so the caller closes it.
     */
    public StreamingCipherInputStream getInputStreamForFile(final String filenameEncrypted) throws FileNotFoundException {
        File file = new File(filenameEncrypted);

        return new StreamingCipherInputStream(
                new FileInputStream(file),
                mCipher,
                mKeySpec,
                mIvSpec,
                file.length()
        );
    }

    /**
     * Gives open, read and close one IOException subtype that carries the original cause.
     */
    private final static class EncryptedFileDataSourceException extends IOException {
        private EncryptedFileDataSourceException(IOException cause) {
            super(cause);
        }
    }
}
