package com.galleza.windmoon;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Process-wide sequence for the xid parameter that tells requests apart in server logs.
 */
public class IdGenerator {
    private static final AtomicInteger NEXT = new AtomicInteger(1);

    public static int nextId() {
        return NEXT.getAndIncrement();
    }
}
