/*
 * Installs the socket factory from TLSSocketFactory.getInstance() on an HTTPS connection, when
 * that factory is an SSLSocketFactory.
 */
package com.galleza.windmoon;

import javax.net.SocketFactory;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

final class requireArguments {
    public static void applySslSocketFactory(HttpsURLConnection connection) {
        removeOnDestinationChangedListener.traceEnter(45867);
        SocketFactory factory = TLSSocketFactory.getInstance();
        // Any other factory type is skipped, and the connection keeps its existing SSL socket
        // factory.
        if (factory instanceof SSLSocketFactory) {
            connection.setSSLSocketFactory((SSLSocketFactory) factory);
        }

        removeOnDestinationChangedListener.traceExit(45867);
    }
}
