// Stand-in for the renamed com.unicom.xiaowo.account.shield.d.HttpRequester of China Unicom's
// account-shield login SDK (not served here): the SDK's gateway is not reachable here, so a
// request gets no response (null).
package com.unicom.xiaowo.account.shield.d;

import android.net.Network;

import java.util.HashMap;

public class HttpRequester {
    public String execute(String url, HashMap<String, String> params, Network network) {
        return null;
    }
}
