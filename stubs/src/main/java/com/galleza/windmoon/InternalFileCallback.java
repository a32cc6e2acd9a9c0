// Stand-in for SVGAPlayer's SVGACallback under another renamed form its callers implement:
// paused = onPause, finished = onFinished, repeated = onRepeat, step = onStep.
package com.galleza.windmoon;

import com.opensource.svgaplayer.SVGACallback;

public interface InternalFileCallback extends SVGACallback {
    void paused();

    void finished();

    void repeated();

    void step(int frame, double percentage);

    @Override
    default void onPause() {
        paused();
    }

    @Override
    default void onFinished() {
        finished();
    }

    @Override
    default void onRepeat() {
        repeated();
    }

    @Override
    default void onStep(int frame, double percentage) {
        step(frame, percentage);
    }
}
