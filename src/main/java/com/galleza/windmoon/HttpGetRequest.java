package com.galleza.windmoon;

import java.util.List;
import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.RequestBody;

/** OkGo's GET request under the name the download request copy (com.quavatro DownloadRequest) makes: no body; the parameters go into the URL's query, the headers onto the request. */
public class HttpGetRequest extends BaseHttpRequest<HttpGetRequest> {
    public HttpGetRequest(String url) {
        super(url);
    }

    @Override
    public RequestBody buildBody() {
        return null;
    }

    @Override
    public RequestBody wrapBody(RequestBody requestBody) {
        return requestBody;
    }

    @Override
    public Request buildRequest(RequestBody requestBody) {
        HttpUrl.Builder url = HttpUrl.get(this.url).newBuilder();
        for (Map.Entry<String, List<String>> entry : params.urlParamsMap.entrySet()) {
            for (String value : entry.getValue()) {
                url.addQueryParameter(entry.getKey(), value);
            }
        }
        Request.Builder builder = new Request.Builder().url(url.build()).get();
        for (Map.Entry<String, String> header : headers.headersMap.entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        return builder.build();
    }
}
