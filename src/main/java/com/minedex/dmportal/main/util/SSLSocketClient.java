/*
 * Supplies an SSL socket factory built on the platform's default trust managers, and the
 * platform's default hostname verifier. getSSLSocketFactory initialises an SSLContext with the
 * trust managers from getTrustManager; if those cannot be obtained, the null array makes
 * SSLContext use its default ones. When no SSLContext instance can be created, the factory
 * returned is null.
 */
package com.minedex.dmportal.main.util;

import android.util.Log;

import java.security.KeyStore;
import java.security.SecureRandom;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

public class SSLSocketClient {
    //获取这个SSLSocketFactory
    public static SSLSocketFactory getSSLSocketFactory() {
        SSLSocketFactory ssfFactory = null;
        SSLContext sc = null;
        try {

            sc = SSLContext.getInstance("SSL");
            sc.init(null, getTrustManager(), new SecureRandom());

        } catch (Exception e) {
            Log.d("eim", "getSSLSocketFactory: "+e.getCause().toString());
        }
        if (sc != null) {
            ssfFactory = sc.getSocketFactory();
        }
        return ssfFactory;
    }

    //获取TrustManager
    private static TrustManager[] getTrustManager() {
        try {
            // A null KeyStore makes the factory trust the system's installed CA certificates.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            return factory.getTrustManagers();
        } catch (Exception e) {
            // null lets SSLContext fall back to the platform's default trust managers
            return null;
        }
    }

    //获取HostnameVerifier
    public static HostnameVerifier getHostnameVerifier() {
        // The platform's verifier: the host must match the server's certificate.
        return HttpsURLConnection.getDefaultHostnameVerifier();
    }
}
