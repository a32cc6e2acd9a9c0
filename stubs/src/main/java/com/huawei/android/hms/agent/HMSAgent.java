// Stand-in for com.huawei.android.hms.agent.HMSAgent of the HMS 2.x agent (not served here),
// with its Push part under the renamed names the code calls (K0, kM, K0$XI): no HMS on this
// device, so every request answers at once with HMSAGENT_NO_INIT.
package com.huawei.android.hms.agent;

import android.app.Application;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.common.handler.GetTokenHandler;
import com.huawei.android.hms.agent.common.handler.ICallbackCode;

public class HMSAgent {
    private static final int HMSAGENT_NO_INIT = -1000;

    public static boolean init(Application app) {
        return false;
    }

    public static void connect(ConnectHandler handler) {
        if (handler != null) handler.onResult(HMSAGENT_NO_INIT);
    }

    /** Push: enableReceiveNotifyMsg / enableReceiveNormalMsg (kM) and getToken (K0$XI). */
    public static final class K0 {
        public static void kM(boolean enable, ICallbackCode handler) {
            if (handler != null) handler.onResult(HMSAGENT_NO_INIT);
        }

        public static void K0$XI(GetTokenHandler handler) {
            if (handler != null) handler.onResult(HMSAGENT_NO_INIT);
        }
    }
}
