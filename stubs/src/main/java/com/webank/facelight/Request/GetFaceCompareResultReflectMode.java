// Stand-in for com.webank.facelight.Request.GetFaceCompareResultReflectMode of the WeBank cloud face-verification SDK (not served here): the face SDK's
// server is not reachable here, so each request fails at once as a network failure.
package com.webank.facelight.Request;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

public class GetFaceCompareResultReflectMode {
    public static void requestSrcExec(WeOkHttp http, String path, boolean needSafe, String srcPhotoType, String srcPhoto,
                                      boolean noVideo, boolean hasUserInfo, String picPath, String videoPath, String uploadId,
                                      String lightDiffLux, String lightDiffScore, WeReq.Callback<GetFaceCompareTypeResponse> callback) {
        GetFaceCompareResultMidMode.notAvailable(callback);
    }

    public static void requestExec(WeOkHttp http, String path, String compareType, boolean needSafe, boolean noVideo,
                                   String picPath, String videoPath, String uploadId, String lightDiffLux, String lightDiffScore,
                                   WeReq.Callback<GetFaceCompareTypeResponse> callback) {
        GetFaceCompareResultMidMode.notAvailable(callback);
    }

    public static class GetFaceCompareTypeResponse {
        public int errorCode;
        public String errorMsg;
        public String sign;
        public String liveRate;
        public String similarity;
    }

    /** The upload response as the SDK's upload callbacks read it. */
    public static class GetResultReflectModeResponse {
        public String code;
        public String msg;
        public Result result;
    }

    public static class Result {
        public String sign;
        public String liveRate;
        public String similarity;
        public String retry;
    }
}
