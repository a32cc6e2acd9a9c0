/*
 * Request whose header code is "getAccessCodeDailySdk"; its setters put device and error details
 * into content fieldData under the keys androidId, deviceId, errorDesc and requestUrl, each
 * replacing any earlier value for that key.
 */
package com.ct.auth.communication.request;

import com.galleza.windmoon.TraceClassLoader;

public class GetAccessCodeDailyRequest extends Request {
    public GetAccessCodeDailyRequest() {
        TraceClassLoader.enterMethod(50128);
        getHeaderInfos().setCode("getAccessCodeDailySdk");
        TraceClassLoader.exitMethod(50128);
    }

    /**
     * 设置androidId
     */
    public void setAndroidId(String androidId) {
        TraceClassLoader.enterMethod(50129);
        put("androidId", androidId);
        TraceClassLoader.exitMethod(50129);
    }


    public void setDeviceId(String deviceId) {
        TraceClassLoader.enterMethod(50131);
        put("deviceId", deviceId);
        TraceClassLoader.exitMethod(50131);
    }

    /**
     * A null errorDesc is not dropped; Content serializes it as an empty string.
     */
    public void setErrorDesc(String errorDesc) {
        TraceClassLoader.enterMethod(50132);
        put("errorDesc", errorDesc);
        TraceClassLoader.exitMethod(50132);
    }


    public void setRequestUrl(String requestUrl) {
        TraceClassLoader.enterMethod(50133);
        put("requestUrl", requestUrl);
        TraceClassLoader.exitMethod(50133);
    }
}
