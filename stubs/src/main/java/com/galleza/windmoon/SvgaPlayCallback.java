// Stand-in for SVGAPlayer's SVGACallback under the renamed form its callers implement:
// stop = onPause, reset = onFinished, setScale = onStep; the repeat event is spelled onRepeat,
// onPlayComplete or release by different callers, so those have empty defaults.
package com.galleza.windmoon;

import com.opensource.svgaplayer.SVGACallback;

public interface SvgaPlayCallback extends SVGACallback {
    void stop();

    void reset();

    void setScale(int frame, double percentage);

    default void onPlayComplete() {
    }

    default void release() {
    }

    @Override
    default void onPause() {
        stop();
    }

    @Override
    default void onFinished() {
        reset();
    }

    @Override
    default void onRepeat() {
        onPlayComplete();
        release();
    }

    @Override
    default void onStep(int frame, double percentage) {
        setScale(frame, percentage);
    }
}
