// Stand-in for com.xiaomi.mipush.sdk.MiPushMessage of the MiPush SDK (not served here).
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
    private String content;

    public String getContent() {
        return content;
    }
}
