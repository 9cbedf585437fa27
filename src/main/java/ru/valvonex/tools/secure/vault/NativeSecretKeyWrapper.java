/*
 * Loads the native library, passes the device's ANDROID_ID bytes to the native getRawKey, and
 * keeps the returned bytes as an AES key. wrap encrypts a key's encoded bytes with that key, and
 * unwrap decrypts such bytes back to raw key bytes. Each call makes its own Cipher, so the only
 * state an instance holds is the key spec fixed in the constructor.
 */
package ru.valvonex.tools.secure.vault;

import android.content.Context;
import android.provider.Settings;
import android.security.keystore.KeyProperties;

import java.security.GeneralSecurityException;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import ru.valvonex.tools.jni.LibraryLoader;
import ru.valvonex.tools.jni.NativeLibrary;

public class NativeSecretKeyWrapper {
    private static final byte[] ZERO_BYTES_ARRAY = new byte[0];

    private final SecretKeySpec mKeySpec;

    public NativeSecretKeyWrapper(Context context) {
        final String androidId = Settings.Secure.getString( context.getContentResolver(), Settings.Secure.ANDROID_ID);

        // Loading has to happen before getRawKey below, or the native method has nothing to bind
        // to.
        LibraryLoader.load(context, NativeLibrary.NATIVE_KEYS_LIB);
        // A null ANDROID_ID becomes an empty array, so the native method always gets a non-null
        // array.
        final byte[] rawKey = getRawKey(androidId != null ? androidId.getBytes(): ZERO_BYTES_ARRAY);
        mKeySpec = new SecretKeySpec(rawKey, KeyProperties.KEY_ALGORITHM_AES);
    }

    public byte[] wrap(Key key) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES);
        cipher.init(Cipher.ENCRYPT_MODE, mKeySpec);
        // The result is returned as plain bytes; unwrap gives back raw key bytes, not a Key
        // object.
        return cipher.doFinal(key.getEncoded());
    }

    public byte[] unwrap(byte[] data) throws GeneralSecurityException {
        final Cipher cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES);
        cipher.init(Cipher.DECRYPT_MODE, mKeySpec);
        return cipher.doFinal(data);
    }

    private static native byte[] getRawKey(byte[] data);
}
