package com.galleza.windmoon;

import java.util.Arrays;

/**
 * Keeps packets already taken in from being handed on again: each HTTP backup answer may repeat
 * what an earlier one brought. The connection's message queue holds the packets seen last; when
 * it is full the oldest is dropped.
 */
public class StateFilter {
    private final MessageQueue queue;

    public StateFilter(MessageQueue queue) {
        this.queue = queue;
    }

    /** True when the same packet (command, sequence and body) was taken in before. */
    public boolean filter(Packet packet) {
        synchronized (queue) {
            for (Packet seen : queue) {
                if (seen.cmd.equals(packet.cmd) && seen.sequence.equals(packet.sequence)
                        && Arrays.equals(seen.body, packet.body)) {
                    return true;
                }
            }
            while (!queue.offer(packet)) {
                queue.poll();
            }
            return false;
        }
    }
}
