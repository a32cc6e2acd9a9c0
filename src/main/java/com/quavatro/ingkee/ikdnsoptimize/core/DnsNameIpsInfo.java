package com.quavatro.ingkee.ikdnsoptimize.core;

import java.util.ArrayList;

/**
 * A host name with the IPs that AppPingHelper chooses from.
 */
public class DnsNameIpsInfo {
    public String hostname;
    public ArrayList<String> ip;
}
