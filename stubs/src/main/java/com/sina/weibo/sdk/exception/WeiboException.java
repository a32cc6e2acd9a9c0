// Stand-in for com.sina.weibo.sdk.exception.WeiboException of the Weibo SDK 4.x (not served here).
package com.sina.weibo.sdk.exception;

public class WeiboException extends RuntimeException {
    public WeiboException(String message) {
        super(message);
    }
}
