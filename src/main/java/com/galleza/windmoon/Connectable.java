/*
 * Contract for objects that can report and establish a connection.
 */
package com.galleza.windmoon;

public interface Connectable {
    boolean isConnected();
    void connect();
}
