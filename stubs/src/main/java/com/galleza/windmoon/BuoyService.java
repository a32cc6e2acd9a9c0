// Stand-in for the buoy service API of Huawei's game buoy SDK (the SDK is not served here), under
// the name the first-commit BuoyServiceImpl registers as (@ApiDefine); nothing looks it up.
package com.galleza.windmoon;

public interface BuoyService {
}
