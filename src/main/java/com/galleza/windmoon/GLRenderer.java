package com.galleza.windmoon;

/**
 * The drawing side of a GL view. Each call runs on the view's GL thread with its EGL context
 * current.
 */
public interface GLRenderer {
    /** The GL surface was created: build programs and textures here. */
    void onDismiss();

    /** The GL surface has this size in pixels. */
    void onSizeChanged(int width, int height);

    /** Draw one frame. */
    void onReset();
}
