package com.galleza.windmoon;

import java.io.IOException;

/**
 * These are links of a download chain: one returns the connection response, the other the length.
 */
public interface Interceptors {

    interface ConnectInterceptor {
        Connection.Response intercept(InterceptorChain chain) throws IOException;
    }

    interface LengthFetcher {
        long fetchLength(InterceptorChain chain) throws IOException;
    }
}
