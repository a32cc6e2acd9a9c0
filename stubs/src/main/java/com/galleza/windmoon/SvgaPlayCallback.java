// Stand-in for SVGAPlayer's SVGACallback under the renamed form its callers implement:
// stop = onPause, reset = onFinished, setScale = onStep; the fourth slot is spelled onRepeat,
// onPlayComplete or release by different callers, so those three have empty defaults.
package com.galleza.windmoon;

public interface SvgaPlayCallback {
    void stop();

    void reset();

    void setScale(int frame, double percentage);

    default void onRepeat() {
    }

    default void onPlayComplete() {
    }

    default void release() {
    }
}
