// Stand-in for the game's account switch listener of Huawei's game buoy SDK (the SDK is not served
// here), under the name the first-commit account switch callback notifies.
package com.galleza.windmoon;

public interface SwitchAccountListener {
    void notifySwitchGameAccount();
}
