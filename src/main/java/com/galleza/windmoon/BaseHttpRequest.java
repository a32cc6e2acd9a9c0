package com.galleza.windmoon;

/** OkGo's request base under the name the download request copy (com.quavatro DownloadRequest) uses: the first commit's BaseRequest. */
public abstract class BaseHttpRequest<R extends BaseHttpRequest> extends BaseRequest<R> {
    public BaseHttpRequest(String url) {
        super(url);
    }
}
