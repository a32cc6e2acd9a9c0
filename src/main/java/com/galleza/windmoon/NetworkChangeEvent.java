/*
 * Carries no state. isConnected checks the network when it is called, not when the event was
 * posted.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.mechanism.network.Network;

public class NetworkChangeEvent {

    public boolean isConnected() {
        Trace.enter(1184);
        boolean connected = Network.isNetworkAvailable(AppContext.getContext());
        Trace.exit(1184);
        return connected;
    }

}
