// Stand-in for com.tencent.connect.common.Constants of the QQ open SDK (not served here).
package com.tencent.connect.common;

public class Constants {
    public static final int REQUEST_QQ_SHARE = 10103;
    public static final int REQUEST_QZONE_SHARE = 10104;
}
