// Stand-in for the game service task of Huawei's game buoy SDK (the SDK is not served here), under
// the name whose callback the first-commit buoy window (FloatWindowManager) implements: a result
// code and the answer's JSON.
package com.galleza.windmoon;

public final class ServiceTask {
    public interface TaskCallback {
        void onStop(int result, String resp);
    }
}
