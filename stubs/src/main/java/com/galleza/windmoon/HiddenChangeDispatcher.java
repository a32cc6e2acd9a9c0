// Stand-in for the hidden-change dispatcher of Huawei's game buoy SDK (the SDK is not served here),
// under the name the first-commit BuoyServiceImpl dispatches to: nothing listens
// to it here.
package com.galleza.windmoon;

public final class HiddenChangeDispatcher {
    private static final HiddenChangeDispatcher INSTANCE = new HiddenChangeDispatcher();

    public static HiddenChangeDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(HiddenChangeEvent event) {
    }
}
