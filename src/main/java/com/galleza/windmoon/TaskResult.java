/*
 * Result holder with a public error, a protected flag and a private payload, the last two read
 * through getters.
 */
package com.galleza.windmoon;

public class TaskResult {
    public Throwable error;
    protected boolean flag;
    private Object payload;

    public boolean isFlagged() {
        return flag;
    }

    public Object getPayload() {
        return payload;
    }
}
