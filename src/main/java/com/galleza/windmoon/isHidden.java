package com.galleza.windmoon;

public abstract class isHidden implements HuaweiClientListener {
    /**
     * Logs first, then connects this instance to linkModel with the flag true.
     */
    protected void handleMessage() {
        Logger.log("connect");
        initState.linkModel.connect(this, true);
    }

    /**
     * Stand-in for the HMS agent's API client manager (HMS is not on this device): a connect
     * request is answered at once with "agent not initialised" (-1000) and no client.
     */
    static final class initState {
        static final ClientManager linkModel = new ClientManager();

        static final class ClientManager {
            void connect(HuaweiClientListener listener, boolean allowResolve) {
                listener.onClientConnected(-1000, null);
            }
        }
    }
}
