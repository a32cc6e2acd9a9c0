package com.galleza.windmoon;

import com.quavatro.ingkee.network.http.HttpHeaders;

/** The GET request a download is fetched with: its address and headers. */
public class DownloadRequest {
    private final String url;
    private final HttpHeaders headers = new HttpHeaders();

    public DownloadRequest(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public HttpHeaders getHeaders() {
        return headers;
    }
}
