package com.quavatro.ingkee.ikdnsoptimize.core;

/**
 * Receives the round-trip time of each pinged address, then the end of the round.
 */
public interface OnPingListener {
    void onPing(String host, String ip, int rtt);

    void onComplete();
}
