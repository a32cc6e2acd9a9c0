package com.galleza.windmoon;

/** The data share whose item ActionEntry.accepts takes (written from that declaration, which calls no member of it). */
public abstract class DataShare {
    /** One shared item. */
    public static class DataShareItem {
    }
}
