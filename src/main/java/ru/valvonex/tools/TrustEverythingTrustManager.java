/*
 * Implements X509TrustManager by passing every check to the platform default X509TrustManager.
 * That manager comes from a TrustManagerFactory for the default algorithm, initialised with a null
 * KeyStore, which selects the system trust store. Certificate failures from the delegate are
 * rethrown unchanged, without a checked-exception declaration.
 */
package ru.valvonex.tools;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustEverythingTrustManager implements X509TrustManager {

    private final X509TrustManager mDefaultTrustManager = createDefaultTrustManager();

    /**
     * Returns the first X509TrustManager the factory offers. An algorithm or keystore error, or
     * finding none, ends in IllegalStateException, which fails construction.
     */
    private static X509TrustManager createDefaultTrustManager() {
        try {
            final TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager trustManager : factory.getTrustManagers()) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("No X509TrustManager available");
    }

    @SuppressWarnings("unchecked")
    private static <E extends Exception> void rethrow(Exception e) throws E {
        throw (E) e;
    }

    public void checkClientTrusted(java.security.cert.X509Certificate[] chain,String authType) {
        try {
            mDefaultTrustManager.checkClientTrusted(chain, authType);
        } catch (CertificateException e) {
            TrustEverythingTrustManager.<RuntimeException>rethrow(e);
        }
    }

    public void checkServerTrusted(X509Certificate[] chain, String authType) {
        try {
            mDefaultTrustManager.checkServerTrusted(chain, authType);
        } catch (CertificateException e) {
            TrustEverythingTrustManager.<RuntimeException>rethrow(e);
        }
    }

    public X509Certificate[] getAcceptedIssuers() {
        return mDefaultTrustManager.getAcceptedIssuers();
    }

}
