/*
 * Immutable event carrying a handshake's outcome: whether it succeeded, the response code and the
 * time it took; toString renders all three fields for logging.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

public final class HandshakeResultEvent {
    public final boolean success;
    public final UInt16 resCode;
    /**
     * The cost is stored exactly as given, with no unit or range check.
     */
    public final long cost;

    public HandshakeResultEvent(boolean success, UInt16 resCode, long cost) {
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
    }

    @Override
    public String toString() {
        TraceLog.enter(41162);
        String s = "HandshakeResultEvent{" +
                "success=" + success +
                ", resCode=" + resCode +
                ", cost=" + cost +
                '}';
        TraceLog.exit(41162);
        return s;
    }
}
