// Stand-in for com.webank.mbank.wehttp2.WeReq of the WeBank cloud face-verification SDK (its HTTP client, wehttp2) (not served here): a request and its callback.
package com.webank.mbank.wehttp2;

import java.io.IOException;

public interface WeReq<T> {
    enum ErrType {
        NETWORK, HTTP, SERVER, LOCAL
    }

    interface Callback<T> {
        void onStart(WeReq<T> request);

        void onSuccess(WeReq<T> request, T response);

        void onFailed(WeReq<T> request, ErrType errType, int code, String msg, IOException e);

        void onFinish();
    }
}
