/*
 * Public, mutable per-send settings whose field initializers supply the defaults, such as a 30000
 * timeout and one retry.
 */
package com.galleza.windmoon;

public class SendOptions {
    public int timeout = 30000;

    public int retryCount = 1;

    public boolean retryEnabled = true;

    public boolean callbackEnabled = true;

    public boolean verbose = false;

    public int ackTimeout = 8000;

    public String messageId;
}
