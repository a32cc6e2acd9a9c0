/*
 * Immutable record of one login attempt: whether it succeeded, its UInt16 result code and a cost
 * value, all fixed at construction. toString prints the three fields, showing null for a missing
 * result code.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

public class LoginResultEvent {

    public final boolean success;
    public final UInt16 resCode;
    public final long cost;

    public LoginResultEvent(boolean success, UInt16 resCode, long cost) {
        this.success = success;
        this.resCode = resCode;
        this.cost = cost;
    }

    @Override
    public String toString() {
        MethodTrace.enter(41433);
        String str = "LoginResultEvent{success=" + this.success + ", resCode=" + this.resCode + ", cost=" + this.cost + "}";
        MethodTrace.exit(41433);
        return str;
    }
}
