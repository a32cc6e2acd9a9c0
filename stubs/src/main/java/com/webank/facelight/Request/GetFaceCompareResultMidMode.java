// Stand-in for com.webank.facelight.Request.GetFaceCompareResultMidMode of the WeBank cloud face-verification SDK (not served here): the face SDK's
// server is not reachable here, so each request fails at once as a network failure.
package com.webank.facelight.Request;

import com.webank.mbank.wehttp2.WeOkHttp;
import com.webank.mbank.wehttp2.WeReq;

public class GetFaceCompareResultMidMode {
    public static void requestSrcExec(WeOkHttp http, String url, boolean needSafe, String srcPhotoType, String srcPhoto,
                                      boolean isFrame, boolean hasUserInfo, String videoPath, String picPath, String activeType,
                                      String liveImage, WeReq.Callback<GetFaceCompareResultResponse> callback) {
        notAvailable(callback);
    }

    public static void requestExec(WeOkHttp http, String url, String compareType, boolean needSafe, boolean isFrame,
                                   String videoPath, String picPath, String activeType, String liveImage,
                                   WeReq.Callback<GetFaceCompareResultResponse> callback) {
        notAvailable(callback);
    }

    static <T> void notAvailable(WeReq.Callback<T> callback) {
        callback.onStart(null);
        callback.onFailed(null, WeReq.ErrType.NETWORK, -1, "face SDK not available", null);
        callback.onFinish();
    }

    public static class GetFaceCompareResultResponse {
        public String code;
        public String msg;
        public Result result;
    }

    /** The same response under the name the SDK's upload callbacks use. */
    public static class GetResultMidModeResponse extends GetFaceCompareResultResponse {
    }

    public static class Result {
        public String sign;
        public String liveRate;
        public String similarity;
        public String retry;
    }
}
