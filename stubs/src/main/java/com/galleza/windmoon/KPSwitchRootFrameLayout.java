// Stand-in for com.galleza.windmoon.KPSwitchRootFrameLayout, the renamed off-screen GL context helper of the
// project's video engine (meelivevideo), with the members its caller (SDKToolkit) calls: renderer, plain: no EGL
// context is made. The first commit's file of this name is another class (an abstract panel factory without these
// members; left out, see README.md).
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
