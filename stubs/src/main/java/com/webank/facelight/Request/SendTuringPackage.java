// Stand-in for com.webank.facelight.Request.SendTuringPackage of the WeBank cloud face-verification SDK (not served here): the face SDK's server is
// not reachable here, so the request fails at once as a network failure.
package com.webank.facelight.Request;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

public class SendTuringPackage {
    public static void requestExec(WeOkHttp http, String url, String data, WeReq.Callback<GetFaceCompareTypeResponse> callback) {
        GetFaceCompareResultMidMode.notAvailable(callback);
    }

    public static class GetFaceCompareTypeResponse {
    }
}
