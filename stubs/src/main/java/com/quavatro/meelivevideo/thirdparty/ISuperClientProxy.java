// Stand-in for the video engine's third-party client proxy (meelivevideo's native engine, which the
// first commit lacks) — engine, plain: the type through which the engine would hand float
// parameters to the beauty client; the stand-in engine never calls it.
package com.quavatro.meelivevideo.thirdparty;

public interface ISuperClientProxy {
    void setFloatValue(int key, float value);
}
