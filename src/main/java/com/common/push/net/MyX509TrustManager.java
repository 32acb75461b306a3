/*
 * Wraps the platform's default X.509 trust manager and forwards every check to it, so chains are
 * accepted or rejected exactly as the system trust store decides.
 */
package com.common.push.net;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * 委托给系统默认的证书校验
 */
class MyX509TrustManager implements X509TrustManager {

    private final X509TrustManager defaultTrustManager;

    public MyX509TrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        // A null key store makes the factory use the system default trust store.
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        // When this throws, createHttpClient falls back to the default factory, and
        // createHttpsConnection swallows the error and returns null.
        if (found == null) {
            throw new KeyStoreException("No X509TrustManager available");
        }
        defaultTrustManager = found;
    }

    public void checkClientTrusted(X509Certificate chain[], String authType) throws CertificateException {
        defaultTrustManager.checkClientTrusted(chain, authType);
    }

    /**
     * Throws CertificateException for a chain the default manager does not trust, which fails the
     * handshake.
     */
    public void checkServerTrusted(X509Certificate chain[], String authType) throws CertificateException {
        defaultTrustManager.checkServerTrusted(chain, authType);
    }

    public X509Certificate[] getAcceptedIssuers() {
        return defaultTrustManager.getAcceptedIssuers();
    }
}
