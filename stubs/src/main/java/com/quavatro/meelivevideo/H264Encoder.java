// Stand-in for the video engine's H.264 encoder (meelivevideo's encoder, which the first commit lacks)
// under the name the first-commit screen capturer's listener implements — engine, plain: just its
// encode-surface change listener type; nothing encodes.
package com.quavatro.meelivevideo;

public class H264Encoder {
    public interface SurfaceChnageListener {
        void onEncodeSurfaceChanged();
    }
}
