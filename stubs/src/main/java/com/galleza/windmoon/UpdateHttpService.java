// Stand-in for the app-update SDK's http service (no registry serves the SDK): how a version
// check sends its request and gets the server's answer back.
package com.galleza.windmoon;

import java.util.Map;

public interface UpdateHttpService {
    void request(boolean isPost, String url, Map<String, Object> params, RequestCallback callback);

    interface RequestCallback {
        void onSuccess(String result);

        void onError(Throwable throwable);
    }
}
