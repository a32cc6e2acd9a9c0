/*
 * Runs when the wave animation started after an answered upload request finishes, and turns the
 * response into a result-page navigation. It copies the server code and message into the fragment
 * and logs them as an analytics event. When a result body exists it also copies sign, liveRate,
 * similarity and retry. A code of "0" with a result body leads to successToResultPage with the
 * callback's message; a null response, null result, null code or any other code leads to
 * postFailToResultPage under the server compare domain.
 */
package com.webank.facelight.ui.fragment;

import com.galleza.windmoon.MethodTracer;
import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

class UploadSuccessTaskAlt implements DynamicWave.WaveCallback {
    UploadSuccessTaskAlt(MidModeUploadCallbackAlt obj, GetFaceCompareResultMidMode.GetResultMidModeResponse getResultMidModeResponse) {
        this.callback = obj;
        this.baseResponse= getResultMidModeResponse;
    }

    final MidModeUploadCallbackAlt callback;
    final GetFaceCompareResultMidMode.GetResultMidModeResponse baseResponse;

    @Override
    public void onWaveFinished() {
        MethodTracer.enter(67195);
        if (baseResponse != null) {

            GetFaceCompareResultMidMode.Result result = baseResponse.result;
            // Code and message are stored first so the analytics event and the checks below read
            // the server's values.
            callback.fragment.errCode = baseResponse.code;
            callback.fragment.errMsg = baseResponse.msg;
            WBSimpleAnalyticsService.trackCustomKVEvent(callback.fragment. getActivity(), "facepage_upload_response",
                    callback.fragment.errCode + "+" + callback.fragment.errMsg, null);

            // Without a result body the outcome is failure even when the code is "0".
            if (result != null) {
                WLogger.i("FaceRecordFragment", "Mid Mode upload "
                        + " faceCode=" + callback.fragment.errCode + "; faceMsg=" + callback.fragment.errMsg + ";"
                        + " sign=" + result.sign + "; retry=" + result.retry);
                callback.fragment.sign = result.sign;
                callback.fragment.liveRate = result.liveRate;
                callback.fragment.similarity = result.similarity;
                // Missing scores are replaced with a fixed placeholder text, so these two fields
                // are not left null on this path.
                if (callback.fragment.liveRate == null)
                    callback.fragment.liveRate = "分数为空";
                if (callback.fragment.similarity == null)
                    callback.fragment.similarity = "分数为空";
                String retry = result.retry;

                // A null retry keeps the fragment's earlier retryFlag.
                if (retry != null) {
                    callback.fragment.retryFlag = retry;
                }
                if (callback.fragment.errCode != null) {
                    //如果请求成功
                    if (callback.fragment.errCode.equals("0")) {
                        WLogger.i("FaceRecordFragment", "Mid Mode verify success");
                        callback.fragment.successToResultPage(callback.msg);
                    } else {
                        WLogger.i("FaceRecordFragment", "mid Mode verify failed!");
                        callback.fragment.postFailToResultPage("WBFaceErrorDomainCompareServer");
                    }
                } else {
                    // A null code is replaced with the local code 51200 before failure is posted,
                    // while errMsg keeps the server message.
                    WLogger.e("FaceRecordFragment", "Mid Mode upload failed! faceCode is null!");
                    //解析statusCode 出现异常

                    callback.fragment.errCode = "51200";
                    callback.fragment.postFailToResultPage("WBFaceErrorDomainCompareServer");
                }
            } else {
                WLogger.e("FaceRecordFragment", "Mid Mode upload failed! result is null!"
                        + " baseResponse.code:" + baseResponse.code + "; baseResponse.msg:" + baseResponse.msg);
                // sign is cleared so no earlier value is carried to the failure page.
                callback.fragment.sign = null;
                //解析包对象为空
                callback.fragment.postFailToResultPage("WBFaceErrorDomainCompareServer");
            }

        } else {
            WLogger.i("FaceRecordFragment", "mid Mode upload failed! baseResponse is null！");
            // Code and message are set locally here, as there is no response to take them from.
            callback.fragment.errCode = "51200";
            callback.fragment.errMsg = "返回baseResponse为空";

            callback.fragment.sign = null;

            callback.fragment.postFailToResultPage("WBFaceErrorDomainCompareServer");
        }
        MethodTracer.exit(67195);
    }
}
