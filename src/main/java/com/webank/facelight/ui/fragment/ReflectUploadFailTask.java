/*
 * Runs when the wave progress set by ReflectUploadCallback.onFailed ends, and sends the fragment
 * to its fail page with the network compare error domain.
 */
package com.webank.facelight.ui.fragment;

import com.galleza.windmoon.MethodTrace;
import com.webank.facelight.ui.component.DynamicWave;

class ReflectUploadFailTask implements DynamicWave.ProgressListener {
    final int code;
    final String msg;
    final ReflectUploadCallback callback;

    ReflectUploadFailTask(ReflectUploadCallback reflectUploadCallback, int i, String str) {
        this.callback = reflectUploadCallback;
        this.code = i;
        this.msg = str;
    }

    @Override
    public void onProgressEnd() {
        MethodTrace.enter(65413);
        this.callback.fragment.errorCode = "51100";
        // The request's own code survives only inside this text; code 404 with message x gives
        // "code=404msg=x".
        this.callback.fragment.errorMsg = "code=" + this.code + "msg=" + this.msg;
        this.callback.fragment.toFailResultPage("WBFaceErrorDomainCompareNetwork");
        MethodTrace.exit(65413);
    }
}
