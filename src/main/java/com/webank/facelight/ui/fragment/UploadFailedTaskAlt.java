/*
 * Runs when the wave animation started after a failed upload request finishes, and sends the
 * fragment to the failure result page under the network compare domain.
 */
package com.webank.facelight.ui.fragment;

import com.galleza.windmoon.MethodTracer;
import com.webank.facelight.ui.component.DynamicWave;
import com.webank.normal.tools.WLogger;

class UploadFailedTaskAlt implements DynamicWave.WaveCallback {

    UploadFailedTaskAlt(MidModeUploadCallbackAlt obj, String str, int code) {
        this.callback = obj;
        this.msg=str;
        this.code=code;
    }

    final MidModeUploadCallbackAlt callback;
    final String msg;
    final int code;

    @Override
    public void onWaveFinished() {
        MethodTracer.enter(67159);
        WLogger.w("FaceRecordFragment", "upload failed！" + this.msg);

        // The same local code is used for every request failure, whatever code the request
        // reported.
        callback. fragment.errCode = "51100";
        // E.g. code 404 and msg "Not Found" give "code=404,msg=Not Found".
        callback. fragment.errMsg = "code=" + code + ",msg=" + msg;

        // The bundle is filled before posting so the result page reads the values just set.
        callback. fragment.resultBundle.putString("faceCode", callback.fragment.errCode);
        callback. fragment.resultBundle.putString("faceMsg", callback.fragment.errMsg);
        // retryFlag is passed on as the fragment holds it; this task does not change it.
        callback. fragment.resultBundle.putString("isRetry",callback. fragment.retryFlag);
        callback.fragment.postFailToResultPage("WBFaceErrorDomainCompareNetwork");
        MethodTracer.exit(67159);
    }
}
