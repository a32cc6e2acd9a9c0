/*
 * Owns one Connection built from a HandshakeChallenge, creating it on the first start after
 * construction or stop, and discarding it on stop. Every method locks on the holder, so start,
 * stop and getLogger never interleave.
 */
package com.galleza.windmoon;

import java.util.Map;

public class ConnectionHolder {
    private volatile Connection logger;

    public void start(HandshakeChallenge savedState) {
        synchronized (this) {
            MethodTrace.enter(40274);
            // Only the first start builds the connection and resubscribes each channel the facade
            // holds; later calls only reconnect.
            if (logger == null) {
                logger = ConnectionCore.createUa(savedState);
                Map<String, ChannelSubscription> subscriptions = ConnFacade.getInstance().getChannels();
                if (subscriptions != null && subscriptions.size() > 0) {
                    for(ChannelSubscription subscription : subscriptions.values()){
                        subscription.subscribe();
                    }
                }
            }
            logger.connect("process start");
            MethodTrace.exit(40274);
        }
    }

    public void stop() {
        synchronized (this) {
            MethodTrace.enter(40275);
            if (logger != null) {
                logger.shutdown();
            }
            // Because the map is cleared, the next start resubscribes only channels registered
            // after this point.
            ConnFacade.getInstance().getChannels().clear();
            logger = null;
            MethodTrace.exit(40275);
        }
    }

    public Connection getLogger() {
        synchronized (this) {
            return logger;
        }
    }

}
