/*
 * Runs after the wave progress started by ReflectUploadCallbackV2.onSuccess ends, and turns the
 * server response into fragment state and a result page. It copies the response code and message
 * into errorCode and errorMsg, then reads retry, sign, liveRate and similarity from the nested
 * Result. Only a code equal to "0" with a non-null Result reaches toSuccessResultPage; a null
 * response, a null Result, a null code or any other code leads to toFailResultPage with the server
 * compare domain.
 */
package com.webank.facelight.ui.fragment;

import com.galleza.windmoon.MethodTrace;
import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

class ReflectUploadSuccessTaskV2 implements DynamicWave.ProgressListener {
    final ReflectUploadCallbackV2 callback;
    final GetFaceCompareResultReflectMode.GetResultReflectModeResponse response;

    ReflectUploadSuccessTaskV2(ReflectUploadCallbackV2 reflectUploadCallbackV2, GetFaceCompareResultReflectMode.GetResultReflectModeResponse getResultReflectModeResponse) {
        this.callback = reflectUploadCallbackV2;
        this.response = getResultReflectModeResponse;
    }

    @Override
    public void onProgressEnd() {
        MethodTrace.enter(65546);
        if (this.response != null) {
            // The cast throws ClassCastException if result holds another type; a null result
            // passes the cast and is handled further down.
            GetFaceCompareResultReflectMode.Result result = (GetFaceCompareResultReflectMode.Result) this.response.result;
            this.callback.fragment.errorCode = this.response.code;
            this.callback.fragment.errorMsg = this.response.msg;
            // The analytics event is sent before the Result check, so it fires even when the
            // Result is null.
            WBSimpleAnalyticsService.trackCustomKVEvent(this.callback.fragment.getActivity(), "facepage_upload_response", this.callback.fragment.errorCode + "+" + this.callback.fragment.errorMsg, null);
            String str = FaceLiveFragment.logTag;
            StringBuilder stringBuilder;
            if (result != null) {
                stringBuilder = new StringBuilder();
                stringBuilder.append("Reflect Mode upload success! faceCode:");
                stringBuilder.append(this.callback.fragment.errorCode);
                stringBuilder.append("; faceMsg:");
                stringBuilder.append(this.callback.fragment.errorMsg);
                stringBuilder.append("; retry=");
                stringBuilder.append(result.retry);
                WLogger.i(str, stringBuilder.toString());
                // A null retry leaves the fragment's earlier retry value in place.
                if (result.retry != null) {
                    this.callback.fragment.retry = result.retry;
                }
                // Unlike ReflectUploadSuccessTask, sign is copied whenever a Result exists, so a
                // non-zero code still leaves the server's sign on the fragment.
                this.callback.fragment.sign = result.sign;
                this.callback.fragment.liveRate = result.liveRate;
                this.callback.fragment.similarity = result.similarity;
                // Missing scores are replaced with a fixed placeholder text, so after this branch
                // the fragment never holds null for them.
                if (this.callback.fragment.liveRate == null) {
                    this.callback.fragment.liveRate = "分数为空";
                }
                if (this.callback.fragment.similarity == null) {
                    this.callback.fragment.similarity = "分数为空";
                }
                // The code copied from the response may be null, so it is tested before equals;
                // only "0" counts as a pass.
                if (this.callback.fragment.errorCode != null) {
                    if (this.callback.fragment.errorCode.equals("0")) {
                        WLogger.i(FaceLiveFragment.logTag, "Reflect Mode verify success! sign=" + result.sign);
                        this.callback.fragment.toSuccessResultPage(this.callback.uploadData);
                    } else {
                        WLogger.i(FaceLiveFragment.logTag, "Reflect Mode verify failed!");
                        this.callback.fragment.toFailResultPage("WBFaceErrorDomainCompareServer");
                    }
                } else {
                    WLogger.e(FaceLiveFragment.logTag, "Reflect Mode upload failed! faceCode is null!");
                    // A missing code is replaced by the fixed code 51200 so the fail page still
                    // receives one.
                    this.callback.fragment.errorCode = "51200";
                    this.callback.fragment.errorMsg = "Reflect Mode upload failed! faceCode is null!";
                    this.callback.fragment.toFailResultPage("WBFaceErrorDomainCompareServer");
                }
                MethodTrace.exit(65546);
                return;
            }
            // With no Result, errorCode keeps the response code, while both the log line and
            // errorMsg carry the code and the message.
            stringBuilder = new StringBuilder();
            stringBuilder.append("Reflect Mode upload failed,result is null！ baseResponse.code:");
            stringBuilder.append(this.response.code);
            stringBuilder.append("; baseResponse.msg:");
            stringBuilder.append(this.response.msg);
            WLogger.i(str, stringBuilder.toString());
            FaceLiveFragment faceLiveFragment = this.callback.fragment;
            StringBuilder stringBuilder2 = new StringBuilder();
            stringBuilder2.append("Reflect Mode upload failed，result is null! baseResponse.code=");
            stringBuilder2.append(this.response.code);
            stringBuilder2.append("; baseResponse.msg=");
            stringBuilder2.append(this.response.msg);
            faceLiveFragment.errorMsg = stringBuilder2.toString();
            // sign is cleared on both failure paths that lack a Result, so no earlier sign reaches
            // the fail page.
            this.callback.fragment.sign = null;
            this.callback.fragment.toFailResultPage("WBFaceErrorDomainCompareServer");
        } else {
            // No response at all: both error fields get fixed values, since there is nothing to
            // copy.
            WLogger.i(FaceLiveFragment.logTag, "Reflect Mode upload failed! baseResponse is null！");
            this.callback.fragment.errorCode = "51200";
            this.callback.fragment.errorMsg = "Reflect Mode upload failed! baseResponse is null！";
            this.callback.fragment.sign = null;
            this.callback.fragment.toFailResultPage("WBFaceErrorDomainCompareServer");
        }
        MethodTrace.exit(65546);
    }
}
