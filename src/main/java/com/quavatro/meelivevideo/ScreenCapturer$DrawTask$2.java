package com.quavatro.meelivevideo;

/** The draw task's encoder callback holder that the first-commit listener reaches its task through (this$1). */
class ScreenCapturer$DrawTask$2 {
    final ScreenCapturer$DrawTask this$1;

    ScreenCapturer$DrawTask$2(ScreenCapturer$DrawTask task) {
        this.this$1 = task;
    }
}
