/*
 * Adapts the Weibo SDK's WbAuthListener callbacks to three abstract hooks for subclasses.
 * Cancellation passes straight through, a connection failure becomes a WeiboException, and success
 * hands over the token's Bundle.
 */
package com.galleza.windmoon;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WbAuthListener;
import com.sina.weibo.sdk.auth.WbConnectErrorMessage;
import com.sina.weibo.sdk.exception.WeiboException;

public abstract class WeiboAuthAdapter implements WbAuthListener {
    public abstract void onAuthCancelled();

    public abstract void onAuthError(WeiboException weiboException);

    public abstract void onAuthSuccess(Bundle bundle);

    @Override
    public void cancel() {
        onAuthCancelled();
    }

    @Override
    public void onFailure(WbConnectErrorMessage wbConnectErrorMessage) {
        String errorCode = wbConnectErrorMessage.getErrorCode();
        String errorMessage = wbConnectErrorMessage.getErrorMessage();
        // The message is built as the code, a colon and the message, so code "E1" with "denied"
        // gives "E1: denied".
        onAuthError(new WeiboException(errorCode + ": " + errorMessage));
    }

    @Override
    public void onSuccess(Oauth2AccessToken oauth2AccessToken) {
        onAuthSuccess(oauth2AccessToken.getBundle());
    }
}
