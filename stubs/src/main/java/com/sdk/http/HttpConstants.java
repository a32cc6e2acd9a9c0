// Stand-in for com.sdk.http.HttpConstants of China Unicom's 2.x login SDK (com.sdk, not served here).
package com.sdk.http;

public class HttpConstants {
    public enum Method {
        GET
    }
}
