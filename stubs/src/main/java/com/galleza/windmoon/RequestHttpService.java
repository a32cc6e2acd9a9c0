// Stand-in for the app-update SDK's http service that hands each request to the app's own sender
// (no registry serves the SDK).
package com.galleza.windmoon;

import java.util.Map;

public class RequestHttpService implements UpdateHttpService {
    private final RequestSender sender;

    public RequestHttpService(RequestSender sender) {
        this.sender = sender;
    }

    @Override
    public void request(boolean isPost, String url, Map<String, Object> params, RequestCallback callback) {
        sender.send(isPost, url, params, callback);
    }

    public interface RequestSender {
        void send(boolean isPost, String url, Map<String, Object> params, UpdateHttpService.RequestCallback callBack);
    }
}
