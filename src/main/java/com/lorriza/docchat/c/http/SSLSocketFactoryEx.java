/*
 * Adds nothing to Apache's SSLSocketFactory: its only constructor passes the key store to the
 * parent's trust-store constructor, so trust decisions and host-name checks are all the parent's.
 */
package com.lorriza.docchat.c.http;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * HTTPS socket factory for the HTTP client that trusts exactly the certificates in the given key
 * store (the app's bundled server certificate), checking host names as browsers do.
 */
@SuppressWarnings("deprecation")
public class SSLSocketFactoryEx extends SSLSocketFactory {

    public SSLSocketFactoryEx(KeyStore truststore) throws NoSuchAlgorithmException,
            KeyManagementException, KeyStoreException, UnrecoverableKeyException {
        // A store that cannot be read or a TLS setup that fails surfaces as one of the declared
        // checked exceptions, which callers must handle when building the client.
        super(truststore);
    }
}
