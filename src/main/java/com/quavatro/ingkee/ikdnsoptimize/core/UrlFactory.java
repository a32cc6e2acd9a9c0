package com.quavatro.ingkee.ikdnsoptimize.core;

/**
 * Gives the current URL of the DNS configuration.
 */
public interface UrlFactory {
    String get();
}
