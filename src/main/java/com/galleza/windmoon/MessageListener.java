package com.galleza.windmoon;

/**
 * The listener an outgoing long-connection message carries (OutgoingMessage); DEFAULT is the one
 * a message has when none is set.
 */
public interface MessageListener {
    MessageListener DEFAULT = new MessageListener() {
    };
}
