package com.galleza.windmoon;

import com.liulishuo.okdownload.core.exception.InterruptException;
import com.liulishuo.okdownload.core.exception.RetryException;

import java.io.IOException;

public class RetryInterceptor implements Interceptors.ConnectInterceptor, Interceptors.LengthFetcher {

    /**
     * Retries without limit while proceedConnect throws RetryException, resetting the chain each
     * time. An error already recorded in the cache stops the loop with InterruptException.SIGNAL.
     */
    @Override
    public Connection.Response intercept(InterceptorChain chain) throws IOException {
        MethodTrace.enter(57831);
        final TaskCache info = chain.getCache();
        while (true) {
            try {
                if (info.hasError()) {
                    MethodTrace.exit(57831);
                    throw InterruptException.SIGNAL;
                }
                final Connection.Response responseRootWrapper = chain.proceedConnect();
                MethodTrace.exit(57831);
                return responseRootWrapper;
            } catch (IOException e) {
                if (e instanceof RetryException) {
                    chain.resetForRetry();
                    continue;
                } else {
                    // Any other IOException is recorded in the cache and marks this block failed
                    // before it is rethrown.
                    chain.getCache().handleError(e);
                    chain.getOutput().onBlockError(chain.getBlockIndex());
                    MethodTrace.exit(57831);
                    throw e;
                }
            }
        }
    }

    /**
     * There is no retry here: a failure is recorded in the cache and rethrown.
     */
    @Override
    public long fetchLength(InterceptorChain chain) throws IOException {
        MethodTrace.enter(57832);
        long result;
        try {
            result = chain.proceedFetch();
        } catch (IOException e) {
            chain.getCache().handleError(e);
            MethodTrace.exit(57832);
            throw e;
        }
        MethodTrace.exit(57832);
        return result;
    }
}
