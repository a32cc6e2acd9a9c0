// Stand-in for com.huawei.android.hms.agent.common.handler.ICallbackCode of the HMS 2.x agent
// (not served here): the result-code callback that the agent's handlers extend.
package com.huawei.android.hms.agent.common.handler;

public interface ICallbackCode {
    void onResult(int rst);
}
