/*
 * Declares a hook that receives a download chain, its connection and the request header map, may
 * throw IOException, and exposes a string tag.
 */
package com.galleza.windmoon;

import com.liulishuo.okdownload.core.connection.DownloadConnection;
import com.liulishuo.okdownload.core.download.DownloadChain;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface Interceptor {

    void intercept(DownloadChain chain, DownloadConnection httpCall, Map<String, List<String>> requestMap) throws IOException;

    String getTag();
}
