// Stand-in for the HMS 2.x agent's GetTokenHandler (not served here).
package com.huawei.android.hms.agent.common.handler;

public interface GetTokenHandler extends ICallbackCode {
}
