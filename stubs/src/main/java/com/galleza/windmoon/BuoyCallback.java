// Stand-in for the app-side callback of Huawei's game buoy SDK (the SDK is not served here), under
// the name the first-commit buoy window (FloatWindowManager) keeps and hands to the hide handler;
// nothing here calls it.
package com.galleza.windmoon;

public interface BuoyCallback {
}
