package com.quavatro.meelivevideo;

/**
 * The screen capturer's draw task, whose encode-surface listener is in the first commit (written from
 * that listener: it raises needChangeEncodeSurface; the capturer itself is in no file).
 */
class ScreenCaptureDrawTask {
    volatile boolean needChangeEncodeSurface;
}
