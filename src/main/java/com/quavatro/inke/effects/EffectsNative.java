// Stand-in for com.quavatro.inke.effects.EffectsNative, the native beauty/sticker effects engine of the
// project's video engine, whose library is not in the first commit. Renderer, plain: no engine is made
// (init answers -1, no handle), parameters go nowhere and frames pass through unchanged.
package com.quavatro.inke.effects;

import android.content.res.AssetManager;

public class EffectsNative {
    public static int init(Object imageLoader, String loadMethod, int width, int height, AssetManager assets) {
        return -1;
    }

    public static void setOutput(int handle, int width, int height, int texture) {
    }

    public static void addListener(int handle, IKCVEffectsListener listener, int flags) {
    }

    public static void applyEffectParam(int handle, int effect, boolean enable, String param, int flags) {
    }

    public static void updateFrameData(int handle, int frameFaceData) {
    }

    /** Returns the texture to show: the input texture, since nothing is drawn over it. */
    public static int process(int handle, int textureId, float[] matrix, long timeMs) {
        return textureId;
    }

    public static void uninit(int handle) {
    }
}
