package com.galleza.windmoon;

/** The data-share binder stub whose item ActionEntry.accepts takes (written from that declaration, which calls no member of it). */
public abstract class IDataShare$Stub {
    /** One shared item. */
    public static class DataShareItem {
    }
}
