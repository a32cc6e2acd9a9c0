package com.galleza.windmoon;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Each implementation gets the chain, the call and the mutable request headers. I/O failures pass
 * up to the caller.
 */
public interface Interceptor {

    void intercept(InterceptorChain chain, InterceptorChain.HttpCall httpCall, Map<String, List<String>> requestMap) throws IOException;

    String getTag();
}
