// Stand-in for com.tencent.youtufacelive.YTPreviewHandlerThread of the Tencent YouTu face-liveness library bundled with the WeBank face SDK (not served here): the liveness thread; frames it
// gets are not analysed here, so nothing is uploaded and no metering area is set.
package com.tencent.youtufacelive;

import android.graphics.Rect;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.tencent.youtuface.DataPack;

public class YTPreviewHandlerThread extends HandlerThread implements Handler.Callback {
    public YTPreviewHandlerThread(String name, IUploadListener uploadListener, ISetCameraParameterListener parameterListener) {
        super(name);
    }

    public void setTag(int tag) {
    }

    public void setState(int state) {
    }

    public void setIndex(int state, int timeOrFrame, int times) {
    }

    @Override
    public boolean handleMessage(Message msg) {
        return true;
    }

    public interface IUploadListener {
        void onUpload(String msg, DataPack data);

        void onError(int code, String msg);
    }

    public interface ISetCameraParameterListener {
        void onSetMeteringAreas(Rect rect, float centerX, float centerY, float radio);

        void onNoFace();
    }
}
