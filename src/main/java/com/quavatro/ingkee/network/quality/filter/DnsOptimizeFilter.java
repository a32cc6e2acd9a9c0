package com.quavatro.ingkee.network.quality.filter;

/**
 * Tells whether a host was reached at an address the DNS optimisation chose.
 */
public interface DnsOptimizeFilter {
    boolean filtrate(String host, String ip);
}
