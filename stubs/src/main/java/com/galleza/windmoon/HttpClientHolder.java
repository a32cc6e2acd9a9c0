// Stand-in for OkGo's shared client (OkGo.getInstance().getOkHttpClient(); OkGo is not served here)
// under the name the first commit's copy of its request base (BaseRequest) uses: one plain OkHttpClient.
package com.galleza.windmoon;

import okhttp3.OkHttpClient;

public final class HttpClientHolder {
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private HttpClientHolder() {
    }

    public static OkHttpClient getClient() {
        return CLIENT;
    }
}
