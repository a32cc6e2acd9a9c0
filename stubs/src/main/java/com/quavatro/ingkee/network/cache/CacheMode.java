// Stand-in for OkGo's CacheMode (OkGo is not served here) under the name the first commit's copies of
// its requests (windmoon BaseRequest, com.quavatro DownloadRequest) use: the cache modes, as values only
// (nothing here caches).
package com.quavatro.ingkee.network.cache;

public enum CacheMode {
    DEFAULT, NO_CACHE, REQUEST_FAILED_READ_CACHE, IF_NONE_CACHE_REQUEST, FIRST_CACHE_THEN_REQUEST
}
