// Stand-in for the Huawei HwSDK's com.huawei.android.os.BuildEx (not served here): device, plain:
// not an EMUI phone, EMUI API level 0.
package com.huawei.android.os;

public class BuildEx {
    public static class VERSION {
        public static final int EMUI_SDK_INT = 0;
    }
}
