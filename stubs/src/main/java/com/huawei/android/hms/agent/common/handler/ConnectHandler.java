// Stand-in for com.huawei.android.hms.agent.common.handler.ConnectHandler of the HMS 2.x agent (not served here).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler extends ICallbackCode {
}
