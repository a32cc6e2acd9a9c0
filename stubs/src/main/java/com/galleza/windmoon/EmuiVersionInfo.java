// Stand-in for the Huawei HwSDK's EMUI version (com.huawei.android.os.BuildEx.VERSION, not served here)
// under the name its callers use: device, plain: not an EMUI phone, API level 0.
package com.galleza.windmoon;

public class EmuiVersionInfo {
    public static final EmuiVersionInfo current = new EmuiVersionInfo();

    public final int apiLevel = 0;
}
