/*
 * Runs as the connect step for OkDownload: it applies the download strategy's Wi-Fi and
 * network-availability checks to the chain's task, then executes the chain's connection.
 */
package com.galleza.windmoon;

import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.core.download.DownloadChain;
import com.liulishuo.okdownload.OkDownload;

import java.io.IOException;

public class DownloadInterceptor implements Interceptors.ConnectInterceptor {
    @Override
    public DownloadConnection.Connected intercept(DownloadChain chain) throws IOException {
        MethodTrace.enter(57845);
        // Both checks run before execute(), so a check that throws ends the call with its
        // exception and no request is sent.
        OkDownload.with().downloadStrategy().inspectNetworkOnWifi(chain.getTask());

        OkDownload.with().downloadStrategy().inspectNetworkAvailable();

        final DownloadConnection.Connected respone = chain.getConnection().execute();
        MethodTrace.exit(57845);
        return respone;
    }
}
