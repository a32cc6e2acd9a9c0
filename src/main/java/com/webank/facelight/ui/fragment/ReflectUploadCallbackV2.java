/*
 * Receives the outcome of the reflect-mode compare upload for the V2 task pair and hands it to the
 * fragment's wave view. Success and failure both close any open exit dialog, then call
 * setProgress(50, ...) with ReflectUploadSuccessTaskV2 or ReflectUploadFailTaskV2, and that task
 * moves the fragment to its result page in onProgressEnd.
 */
package com.webank.facelight.ui.fragment;

import com.galleza.windmoon.MethodTrace;
import com.webank.facelight.Request.GetFaceCompareResultReflectMode;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.normal.tools.WLogger;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

import java.io.IOException;

class ReflectUploadCallbackV2 implements WeReq.Callback {
    /**
     * Passed by ReflectUploadSuccessTaskV2 to toSuccessResultPage when the server code is "0".
     */
    final String uploadData;
    final FaceLiveFragment fragment;

    ReflectUploadCallbackV2(FaceLiveFragment faceLiveFragment, String str) {
        this.fragment = faceLiveFragment;
        this.uploadData = str;
    }

    @Override
    public void onStart(WeReq weReq) {
    }

    public void onSuccess(WeReq weReq, GetFaceCompareResultReflectMode.GetResultReflectModeResponse getResultReflectModeResponse) {
        MethodTrace.enter(65568);
        WLogger.d(FaceLiveFragment.logTag, "upload onSuccess");
        // Cleared after dismiss so later null checks on the fragment see no dialog.
        if (this.fragment.exitDialog != null) {
            this.fragment.exitDialog.dismiss();
            this.fragment.exitDialog = null;
        }
        this.fragment.previewLayout.getDynamicWave().setProgress(50, new ReflectUploadSuccessTaskV2(this, getResultReflectModeResponse));
        MethodTrace.exit(65568);
    }

    @Override
    public void onSuccess(WeReq weReq, Object obj) {
        MethodTrace.enter(65569);
        // The cast throws ClassCastException if the request delivers another response type.
        onSuccess(weReq, (GetFaceCompareResultReflectMode.GetResultReflectModeResponse) obj);
        MethodTrace.exit(65569);
    }

    @Override
    public void onFailed(WeReq weReq, WeReq.ErrType errType, int i, String str, IOException iOException) {
        MethodTrace.enter(65567);
        WLogger.e(FaceLiveFragment.logTag, "upload onFailed！" + str);
        // Only the code and message go into this event and into the fail task; errType and the
        // exception are not passed on.
        WBSimpleAnalyticsService.trackCustomKVEvent(this.fragment.getActivity(), "facepage_upload_response", i + "+" + str, null);
        if (this.fragment.exitDialog != null) {
            this.fragment.exitDialog.dismiss();
            this.fragment.exitDialog = null;
        }
        this.fragment.previewLayout.getDynamicWave().setProgress(50, new ReflectUploadFailTaskV2(this, i, str));
        MethodTrace.exit(65567);
    }

    @Override
    public void onFinish() {
    }
}
