// Stand-in for the renamed cn.com.chinatelecom.account.api.numberfetch.FetchCallback of China Telecom's account SDK (cn.com.chinatelecom.account.api, not served here): the
// answer to a request for the mobile network. The partial copy implements it as
// onAvailable/onFailed and calls it as onSuccess/onFailure; the latter forward to the former.
package cn.com.chinatelecom.account.api.numberfetch;

import android.net.Network;

public interface FetchCallback {
    void onAvailable(Network network, long elapsed);

    void onFailed(long elapsed);

    void onTimeout();

    default void onSuccess(Network network, long elapsed) {
        onAvailable(network, elapsed);
    }

    default void onFailure(long elapsed) {
        onFailed(elapsed);
    }
}
