package com.quavatro.meelivevideo;

/** The draw task's encoder callback holder that the first-commit listener reaches its task through (drawTask). */
class DrawTaskEncoderCallback {
    final ScreenCaptureDrawTask drawTask;

    DrawTaskEncoderCallback(ScreenCaptureDrawTask task) {
        this.drawTask = task;
    }
}
