/*
 * Base for remote client operations; the default execute does nothing and never calls back.
 */
package com.galleza.windmoon;

public abstract class RemoteTask {
    public void execute(RemoteTaskCallback changed) {
    }
}
