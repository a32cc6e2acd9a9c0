package com.galleza.windmoon;

import com.liulishuo.okdownload.OkDownload;

import java.io.IOException;

public class DownloadInterceptor implements Interceptors.ConnectInterceptor {
    @Override
    public Connection.Response intercept(InterceptorChain chain) throws IOException {
        MethodTrace.enter(57845);
        // Both OkDownload calls run before the connection executes. The response is passed back
        // unchanged.
        OkDownload.XI().onChange().XI(chain.getTask());

        OkDownload.XI().onChange().XI();

        final Connection.Response respone = chain.getConnection().execute();
        MethodTrace.exit(57845);
        return respone;
    }
}
