// Stand-in for the hidden-change event of Huawei's game buoy SDK (the SDK is not served here), under
// the name the first-commit BuoyServiceImpl hands on.
package com.galleza.windmoon;

public class HiddenChangeEvent {
}
