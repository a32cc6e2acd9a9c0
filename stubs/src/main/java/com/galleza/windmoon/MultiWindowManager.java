// Stand-in for the multi-window helper of Huawei's game buoy SDK (the SDK is not served here; it
// reads HwMultiWindowEx on Huawei phones), under the name the first-commit buoy window
// (FloatWindowManager) asks: not supported and not in multi-window mode on this phone.
package com.galleza.windmoon;

public final class MultiWindowManager {
    public interface MultiWindowListener {
    }

    private static final MultiWindowManager INSTANCE = new MultiWindowManager();

    public static MultiWindowManager getInstance() {
        return INSTANCE;
    }

    public boolean isSupported() {
        return false;
    }

    public boolean isInMultiWindowMode() {
        return false;
    }

    public void registerListener(MultiWindowListener listener) {
    }
}
