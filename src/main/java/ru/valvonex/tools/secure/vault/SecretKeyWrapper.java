/*
 * Wraps and unwraps AES secret keys with an RSA key pair kept in the Android Keystore under a
 * caller-chosen alias. The constructor loads the keystore and creates the pair if the alias is
 * missing. It then reads the private key entry back and pairs its private key with the public key
 * from the entry's certificate. Entry reads and every use of the shared Cipher go through one
 * single-thread executor. As a result, initializing and using the cipher never overlap across
 * threads.
 */
package ru.valvonex.tools.secure.vault;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import androidx.annotation.NonNull;

import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.spec.AlgorithmParameterSpec;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.security.auth.x500.X500Principal;

import ru.valvonex.tools.NamedThreadFactory;
import ru.valvonex.utils.ThreadUtils;

@Deprecated
public class SecretKeyWrapper {
    /**
     * Static, so all instances share it: one thread runs every cipher step and entry read, one at
     * a time.
     */
    private static final ExecutorService SERIAL_EXECUTOR = Executors.newSingleThreadExecutor(
            new NamedThreadFactory("secret key wrapper serial executor")
    );

    /**
     * PKCS1 padding here matches the encryption padding set in the API 23+ key spec below.
     */
    private final static String RSA_MODE = "RSA/ECB/PKCS1Padding";
    private final static String ANDROID_KEYSTORE = "AndroidKeyStore";

    private final Cipher mCipher;
    private final KeyPair mPair;

    public SecretKeyWrapper(@NonNull Context context,
                            @NonNull String entryId) throws GeneralSecurityException, IOException {

        mCipher = Cipher.getInstance(RSA_MODE);

        final KeyStore store = KeyStore.getInstance(ANDROID_KEYSTORE);
        // AndroidKeyStore is loaded with a null parameter; the cast selects the LoadStoreParameter
        // overload.
        store.load((KeyStore.LoadStoreParameter) null);

        // An existing pair is reused, so keys wrapped in an earlier session can still be
        // unwrapped.
        if (!store.containsAlias(entryId)) {
            generateKeyPair(context, entryId);
        }

        final KeyStore.PrivateKeyEntry privateKeyEntry = getEntry(entryId, store);
        // The public key comes from the entry's certificate, because a PrivateKeyEntry holds the
        // private key and the certificate.
        mPair = new KeyPair(privateKeyEntry.getCertificate().getPublicKey(), privateKeyEntry.getPrivateKey());
    }

    /**
     * Generation runs through ThreadUtils.tryRunWithDeadline, and any Throwable inside is only
     * printed, so a failed generation is not reported by this method.
     */
    private static void generateKeyPair(Context context, String entryAlias) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            ThreadUtils.tryRunWithDeadline(() -> {
                final Calendar start = new GregorianCalendar();
                final Calendar end = new GregorianCalendar();

                // The certificate is valid from now until 100 years later.
                end.add(Calendar.YEAR, 100);

                final AlgorithmParameterSpec spec;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    // API 23+: the key is allowed to encrypt and decrypt, and it uses PKCS1
                    // padding to match RSA_MODE.
                    spec = new KeyGenParameterSpec.Builder(entryAlias,
                            KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                            .setCertificateSubject(new X500Principal("CN=" + entryAlias))
                            .setCertificateSerialNumber(BigInteger.ONE)
                            .setCertificateNotBefore(start.getTime())
                            .setCertificateNotAfter(end.getTime())
                            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_PKCS1)
                            .setRandomizedEncryptionRequired(false)
                            .build();
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    // API 18 to 22 use KeyPairGeneratorSpec, which needs the Context.
                    spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(entryAlias)
                        .setSubject(new X500Principal("CN=" + entryAlias))
                        .setSerialNumber(BigInteger.ONE)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                } else {
                    spec = null;
                }

                try {
                    // The generated pair is stored in the keystore under the alias, so the
                    // returned pair is ignored and the constructor reads it back from the store.
                    final KeyPairGenerator generator = KeyPairGenerator.getInstance(
                            KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE);
                    generator.initialize(spec);
                    generator.generateKeyPair();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            });
        }
    }

    /**
     * The cipher is re-initialized with the public key on each call, inside the executor, so init
     * and wrap are never split by a concurrent unwrap.
     */
    public byte[] wrap(Key key) throws GeneralSecurityException {
        return executeSerially(() -> {
            mCipher.init(Cipher.WRAP_MODE, mPair.getPublic());
            return mCipher.wrap(key);
        });
    }

    /**
     * The bytes must come from wrap with the same pair; the unwrapped key is typed as an AES
     * SecretKey.
     */
    public SecretKey unwrap(byte[] data) throws GeneralSecurityException {
        return executeSerially(() -> {
            mCipher.init(Cipher.UNWRAP_MODE, mPair.getPrivate());
            return (SecretKey) mCipher.unwrap(data, KeyProperties.KEY_ALGORITHM_AES, Cipher.SECRET_KEY);
        });
    }

    /**
     * Hands the callable to SERIAL_EXECUTOR through ThreadUtils.runBlocking and returns its result
     * to the caller.
     */
    private static <T> T executeSerially(Callable<T> callable) {
        return ThreadUtils.runBlocking(callable, SERIAL_EXECUTOR);
    }

    private static KeyStore.PrivateKeyEntry getEntry(String entryId, KeyStore store) throws GeneralSecurityException {
        // The entry is read with no protection parameter and cast to PrivateKeyEntry.
        return executeSerially(() -> (KeyStore.PrivateKeyEntry) store.getEntry(entryId, null));
    }
}
