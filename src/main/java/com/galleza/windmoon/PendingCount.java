package com.galleza.windmoon;

/** An action entry's action (ActionEntry.getAction), written from that declaration, which calls no member of it. */
public interface PendingCount {
}
