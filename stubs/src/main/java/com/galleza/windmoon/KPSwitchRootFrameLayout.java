// Stand-in for com.galleza.windmoon.KPSwitchRootFrameLayout, the renamed off-screen GL context helper of the
// project's video engine (meelivevideo), not in the first commit: renderer, plain: no EGL context is made.
package com.galleza.windmoon;

public class KPSwitchRootFrameLayout {
    public static KPSwitchRootFrameLayout handleMessage(int version, Object sharedContext, boolean recordable, int flags, boolean useGl3) {
        return new KPSwitchRootFrameLayout();
    }

    public KPSwitchRootFrameLayout K0$XI(int width, int height) {
        return this;
    }

    public void XI() {
    }

    public void kM() {
    }
}
