package com.quavatro.ingkee.network.http;

/**
 * When a request field must carry a value: ALWAYS, or only when a field it is bound to has one.
 */
public enum When {
    ALWAYS,
    BIND
}
