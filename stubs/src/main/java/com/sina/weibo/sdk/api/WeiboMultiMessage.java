// Stand-in for com.sina.weibo.sdk.api.WeiboMultiMessage of the Weibo SDK 4.x (not served here):
// what one Weibo share sends.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
}
