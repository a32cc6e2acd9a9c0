package com.galleza.windmoon;

import java.util.concurrent.ArrayBlockingQueue;

/**
 * A connection's packet queue, bounded to the given capacity.
 */
public class MessageQueue extends ArrayBlockingQueue<Packet> {
    public MessageQueue(int capacity) {
        super(capacity);
    }
}
