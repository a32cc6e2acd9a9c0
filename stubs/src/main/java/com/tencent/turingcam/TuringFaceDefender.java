// Stand-in for com.tencent.turingcam.TuringFaceDefender of the Tencent Turing camera-defender library bundled with the WeBank face SDK (not served here): not available here, so it
// reports an exception at once.
package com.tencent.turingcam;

import android.hardware.Camera;

public class TuringFaceDefender {
    public static void start(Camera camera, TuringCallback callback) {
        callback.onException(new IllegalStateException("Turing camera defender not available"));
    }

    public static void stop() {
    }
}
