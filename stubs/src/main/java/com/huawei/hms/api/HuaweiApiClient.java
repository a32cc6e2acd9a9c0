// Stand-in for com.huawei.hms.api.HuaweiApiClient of HMS 2.x (not served here); used only as a type.
package com.huawei.hms.api;

public abstract class HuaweiApiClient {
}
