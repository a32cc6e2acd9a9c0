package com.quavatro.ingkee.mechanism.track;

import com.galleza.windmoon.setDuration;
import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.mechanism.http.build.InkeURLBuilder;

import java.util.HashMap;
import java.util.Map;

/**
 * URL builder named by the upload request annotation. It derives the cache key after parsing and
 * supplies the setDuration map.
 */
public class TrackUrlBuilder extends InkeURLBuilder {

    @Override
    public void parseAfter() {
        MethodTrace.enter(101622);
        parseCacheKey();
        MethodTrace.exit(101622);
    }

    @Override
    public Map<String, String> getAtomParamsMap() {
        MethodTrace.enter(101623);
        HashMap<String, String> map = setDuration.getInstance().buildParamMap();
        MethodTrace.exit(101623);
        return map;
    }

    @Override
    public byte getReqType() {
        return 4;
    }
}
