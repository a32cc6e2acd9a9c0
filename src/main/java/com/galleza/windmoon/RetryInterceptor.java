/*
 * Implements both chain hooks around OkDownload's connect and fetch steps. intercept loops: before
 * each attempt it checks the cache's interrupt flag, then calls processConnect. On a
 * RetryException it resets the connection and tries again. On any other IOException it records the
 * error on the cache, reports it to the output stream for this block, and rethrows. fetchLength
 * records fetch errors on the cache and rethrows them unchanged.
 */
package com.galleza.windmoon;

import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.core.download.DownloadCache;
import com.liulishuo.okdownload.core.download.DownloadChain;
import com.liulishuo.okdownload.core.exception.InterruptException;
import com.liulishuo.okdownload.core.exception.RetryException;

import java.io.IOException;

public class RetryInterceptor implements Interceptors.ConnectInterceptor, Interceptors.LengthFetcher {

    @Override
    public DownloadConnection.Connected intercept(DownloadChain chain) throws IOException {
        MethodTrace.enter(57831);
        final DownloadCache info = chain.getCache();
        // There is no attempt limit here; the loop ends only when a connection is returned, the
        // interrupt flag is set, or a non-retry exception is thrown.
        while (true) {
            try {
                // This check is repeated before every attempt, including retries, so an interrupt
                // raised during a retry stops the next try.
                if (info.isInterrupt()) {
                    MethodTrace.exit(57831);
                    throw InterruptException.SIGNAL;
                }
                final DownloadConnection.Connected responseRootWrapper = chain.processConnect();
                MethodTrace.exit(57831);
                return responseRootWrapper;
            } catch (IOException e) {
                if (e instanceof RetryException) {
                    // The connection is reset before continue, so the next processConnect starts a
                    // fresh connect instead of reusing the failed one.
                    chain.resetConnectForRetry();
                    continue;
                } else {
                    chain.getCache().catchException(e);
                    // Tells the output stream which block index failed to connect, after the cache
                    // has recorded the exception.
                    chain.getOutputStream().catchBlockConnectException(chain.getBlockIndex());
                    MethodTrace.exit(57831);
                    throw e;
                }
            }
        }
    }

    @Override
    public long fetchLength(DownloadChain chain) throws IOException {
        MethodTrace.enter(57832);
        long result;
        try {
            result = chain.processFetch();
        } catch (IOException e) {
            // Only the cache records a fetch failure; unlike intercept, the output stream is not
            // told and nothing is retried.
            chain.getCache().catchException(e);
            MethodTrace.exit(57832);
            throw e;
        }
        MethodTrace.exit(57832);
        return result;
    }
}
