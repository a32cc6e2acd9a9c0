package com.galleza.windmoon;

/**
 * When a request is sent again. A ParamEntity request that asks for retries is repeated up to
 * getMaxRetryCount() times after an I/O failure, waiting getRetryInterval(n) ms before the n-th
 * retry. A Retrofit call asks mapResult / mapException after each attempt: a value of 0 or more
 * repeats the call after that many seconds, -1 ends it. The defaults never retry.
 */
public interface RetryStrategy<T> {

    default long getRetryInterval(int index) {
        return 0;
    }

    default int getMaxRetryCount() {
        return 0;
    }

    default int mapResult(T result) {
        return -1;
    }

    default int mapException(Exception e) {
        return -1;
    }
}
