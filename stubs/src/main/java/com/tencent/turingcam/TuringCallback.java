// Stand-in for com.tencent.turingcam.TuringCallback of the Tencent Turing camera-defender library bundled with the WeBank face SDK (not served here).
package com.tencent.turingcam;

public interface TuringCallback {
    void onPreviewAvailable();

    void onPreviewDestroyed();

    void onException(Throwable throwable);

    void onFinish(long code, byte[] data);
}
