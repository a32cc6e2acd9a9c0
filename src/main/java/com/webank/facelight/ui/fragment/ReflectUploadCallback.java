/*
 * Receives the outcome of the reflect-mode compare upload and hands it to the fragment's wave
 * view. Success and failure both close any open exit dialog, then call setProgress(50, ...) with a
 * task that holds the response, or the code and message, and moves the fragment to its result page
 * in that task's onProgressEnd.
 */
package com.webank.facelight.ui.fragment;

import com.galleza.windmoon.MethodTrace;
import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

import java.io.IOException;

class ReflectUploadCallback implements WeReq.Callback {
    /**
     * Carried along for ReflectUploadSuccessTask, which passes it to toSuccessResultPage when the
     * server code is "0".
     */
    final String uploadData;
    final FaceLiveFragment fragment;

    ReflectUploadCallback(FaceLiveFragment faceLiveFragment, String str) {
        this.fragment = faceLiveFragment;
        this.uploadData = str;
    }

    @Override
    public void onStart(WeReq weReq) {
    }

    public void onSuccess(WeReq weReq, GetFaceCompareResultReflectMode.GetResultReflectModeResponse getResultReflectModeResponse) {
        MethodTrace.enter(65520);
        WLogger.d(FaceLiveFragment.logTag, "upload onSuccess！");
        // The field is cleared after dismiss so later null checks on the fragment see no dialog.
        if (this.fragment.exitDialog != null) {
            this.fragment.exitDialog.dismiss();
            this.fragment.exitDialog = null;
        }
        this.fragment.previewLayout.getDynamicWave().setProgress(50, new ReflectUploadSuccessTask(this, getResultReflectModeResponse));
        MethodTrace.exit(65520);
    }

    @Override
    public void onSuccess(WeReq weReq, Object obj) {
        MethodTrace.enter(65521);
        // Generic entry point; the cast throws ClassCastException if the request delivers any
        // other type.
        onSuccess(weReq, (GetFaceCompareResultReflectMode.GetResultReflectModeResponse) obj);
        MethodTrace.exit(65521);
    }

    @Override
    public void onFailed(WeReq weReq, WeReq.ErrType errType, int i, String str, IOException iOException) {
        MethodTrace.enter(65519);
        WLogger.e(FaceLiveFragment.logTag, "upload onfailed！" + str);
        // Records the code and message as one value joined by "+", so code 500 with message
        // timeout is sent as 500+timeout.
        WBSimpleAnalyticsService.trackCustomKVEvent(this.fragment.getActivity(), "facepage_upload_response", i + "+" + str, null);
        if (this.fragment.exitDialog != null) {
            this.fragment.exitDialog.dismiss();
            this.fragment.exitDialog = null;
        }
        this.fragment.previewLayout.getDynamicWave().setProgress(50, new ReflectUploadFailTask(this, i, str));
        MethodTrace.exit(65519);
    }

    @Override
    public void onFinish() {
    }
}
