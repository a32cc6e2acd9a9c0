/*
 * Runs when the wave progress set by ReflectUploadCallbackV2.onFailed ends, and sends the fragment
 * to its fail page with the network compare error domain.
 */
package com.webank.facelight.ui.fragment;

import com.galleza.windmoon.MethodTrace;
import com.webank.facelight.ui.component.DynamicWave;

class ReflectUploadFailTaskV2 implements DynamicWave.ProgressListener {
    final int code;
    final String msg;
    final ReflectUploadCallbackV2 callback;

    ReflectUploadFailTaskV2(ReflectUploadCallbackV2 reflectUploadCallbackV2, int i, String str) {
        this.callback = reflectUploadCallbackV2;
        this.code = i;
        this.msg = str;
    }

    @Override
    public void onProgressEnd() {
        MethodTrace.enter(65544);
        // The code is fixed here, so the request's own code survives only inside errorMsg; code
        // 404 with message x gives "code=404msg=x".
        this.callback.fragment.errorCode = "51100";
        this.callback.fragment.errorMsg = "code=" + this.code + "msg=" + this.msg;
        this.callback.fragment.toFailResultPage("WBFaceErrorDomainCompareNetwork");
        MethodTrace.exit(65544);
    }
}
