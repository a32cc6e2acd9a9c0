package com.quavatro.ingkee.ikdnsoptimize.core;

import java.util.ArrayList;

/**
 * The DNS settings that DnsConfigHelper fetches: whether the server turns the IP choice on, the
 * refresh interval in seconds, the rtt gain needed to switch IPs, and the hosts with their IPs.
 */
public class DnsConfigInfo {
    public boolean httpdns_switch;
    public int httpdns_refresh_timeout;
    public int httpdns_buffer;
    public ArrayList<DnsNameIpsInfo> httpdns_hostnames;
}
