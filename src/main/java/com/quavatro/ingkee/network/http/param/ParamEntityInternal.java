package com.quavatro.ingkee.network.http.param;

import com.quavatro.ingkee.network.http.priority.Priority;

/**
 * Request settings given as values instead of a class annotation.
 */
public class ParamEntityInternal {

    public static class ParamInfo {
        public String url;
        public String cacheKey;
        public boolean isRetry;
        public long cacheTimeout;
        public Priority priority = Priority.NORMAL;
    }
}
