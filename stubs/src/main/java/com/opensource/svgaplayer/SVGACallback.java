// Stand-in for SVGAPlayer's com.opensource.svgaplayer.SVGACallback (playback events of an
// SVGAImageView). The stand-in view never plays, so these are never called.
package com.opensource.svgaplayer;

public interface SVGACallback {
    void onPause();

    void onFinished();

    void onRepeat();

    void onStep(int frame, double percentage);
}
