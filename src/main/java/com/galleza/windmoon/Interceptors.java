/*
 * Declares the two download-chain hooks implemented in this package, where one returns the
 * connected response and the other a fetched length, and both may throw IOException.
 */
package com.galleza.windmoon;

import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.core.download.DownloadChain;
import java.io.IOException;

public interface Interceptors {

    interface ConnectInterceptor {
        DownloadConnection.Connected intercept(DownloadChain chain) throws IOException;
    }

    interface LengthFetcher {
        long fetchLength(DownloadChain chain) throws IOException;
    }
}
