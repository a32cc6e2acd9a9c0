/*
 * Holds a subscription id and content set through setters. toString prints both and shows null for
 * any field never set.
 */
package com.galleza.windmoon;

public class SubscribeResult {

    private String subscribeId;
    private String content;

    public void setContent(String content) {
        this.content = content;
    }

    public void setSubscribeId(String id) {
        this.subscribeId = id;
    }

    @Override
    public String toString() {
        MethodTracer.enter(28304);
        String str = "SubscribeResult{mSubscribeId='" + this.subscribeId + "', mContent='" + this.content + "'}";
        MethodTracer.exit(28304);
        return str;
    }
}
