/*
 * Receives the result of the mid-mode face-compare upload request and defers the outcome until the
 * fragment's preview wave animation finishes. On failure it first records an analytics event with
 * the error code and message. On either outcome it dismisses and clears the fragment's exit
 * dialog, then starts the wave with an UploadFailedTaskAlt or UploadSuccessTaskAlt, which updates
 * the fragment and opens the result page.
 */
package com.webank.facelight.ui.fragment;

import com.galleza.windmoon.MethodTracer;
import com.webank.facelight.Request.GetFaceCompareResultMidMode;
import com.webank.mbank.wehttp2.WeReq;
import com.webank.simple.wbanalytics.WBSimpleAnalyticsService;

import java.io.IOException;

class MidModeUploadCallbackAlt implements WeReq.Callback<GetFaceCompareResultMidMode.GetResultMidModeResponse> {

    final FaceRecordFragment fragment;
    /**
     * Not used here; UploadSuccessTaskAlt passes it to successToResultPage when the server code is
     * "0".
     */
    final String msg;
    MidModeUploadCallbackAlt(FaceRecordFragment faceRecordFragment, String str) {
        fragment=faceRecordFragment;
        msg=str;
    }

    @Override
    public void onFailed(WeReq<GetFaceCompareResultMidMode.GetResultMidModeResponse> getFaceCompareResultMidModeGetResultMidModeResponseWeReq, WeReq.ErrType errType, int errCode, String errMsg, IOException e) {
        MethodTracer.enter(67280);
        // The event value joins code and message with a plus, e.g. 500 and "timeout" give
        // "500+timeout".
        WBSimpleAnalyticsService.trackCustomKVEvent(fragment. getActivity(), "facepage_upload_response",
                errCode + "+" + errMsg, null);

        // The dialog is closed and the field nulled before the wave starts, so later null checks
        // on exitDialog skip it.
        if (fragment.exitDialog != null) {
            fragment.exitDialog.dismiss();
            fragment.exitDialog = null;
        }
        // errMsg and errCode are carried into the task, which builds the fragment's error message
        // from them.
        fragment.previewLayout.getWaveView().startWave(50, new UploadFailedTaskAlt(this, errMsg, errCode));
        MethodTracer.exit(67280);
    }

    /**
     * Nothing runs at start or finish; all handling is in onFailed and onSuccess.
     */
    @Override
    public void onStart(WeReq<GetFaceCompareResultMidMode.GetResultMidModeResponse> getFaceCompareResultMidModeGetResultMidModeResponseWeReq) {
    }

    @Override
    public void onSuccess(WeReq<GetFaceCompareResultMidMode.GetResultMidModeResponse> getFaceCompareResultMidModeGetResultMidModeResponseWeReq, GetFaceCompareResultMidMode.GetResultMidModeResponse o) {
        MethodTracer.enter(67282);
        if (fragment.exitDialog != null) {
            fragment.exitDialog.dismiss();
            fragment.exitDialog = null;
        }
        // The response is handed over unchecked; UploadSuccessTaskAlt deals with a null body.
        fragment.previewLayout.getWaveView().startWave(50,
                new UploadSuccessTaskAlt(this, o));
        MethodTracer.exit(67282);
    }

    @Override
    public void onFinish() {
    }

}
