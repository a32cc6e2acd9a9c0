// Stand-in for the renamed com.unicom.xiaowo.account.shield.e.NetworkProbe of China Unicom's account-shield login SDK (not served here), which asks
// for the cellular network: none is granted here, so the callback is told so at once.
package com.unicom.xiaowo.account.shield.e;

import android.content.Context;
import android.net.Network;

public class NetworkProbe {
    public interface Callback {
        void onResult(boolean available, Network network);
    }

    public void request(Context context, String url, Callback callback) {
        if (callback != null) callback.onResult(false, null);
    }

    public void release() {
    }
}
