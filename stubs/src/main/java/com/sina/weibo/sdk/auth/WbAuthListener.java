// Stand-in for com.sina.weibo.sdk.auth.WbAuthListener of the Weibo SDK 4.x (not served here).
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
    void onSuccess(Oauth2AccessToken token);

    void cancel();

    void onFailure(WbConnectErrorMessage errorMessage);
}
