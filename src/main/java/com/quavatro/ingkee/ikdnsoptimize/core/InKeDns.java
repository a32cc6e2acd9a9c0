/*
 * Resolves hostnames for OkHttp. When both the server-side switch and the DNS switch are on, it
 * returns the single IP that AppPingHelper has mapped for the host, and it falls back to the
 * system resolver when no IP is mapped. With either switch off, it clears the map returned by
 * getHostIpMap and uses the system resolver.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.text.TextUtils;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Dns;

/**
 * Dns implementation of okhttp
 */
public class InKeDns implements Dns {

    public InKeDns() {
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {

        final Map<String, String> ipMap = AppPingHelper.getInstance().getHostIpMap();

        DnsConfigHelper instance = DnsConfigHelper.getInstance();
        if (instance.enableFromServer() && instance.isEnableDNS()) {
            String ipAddressStr = ipMap.get(hostname);
            if (!TextUtils.isEmpty(ipAddressStr)) {
                return Collections.singletonList(InetAddress.getByName(ipAddressStr));
            }

            return Dns.SYSTEM.lookup(hostname);
        } else {
            ipMap.clear();
            return Dns.SYSTEM.lookup(hostname);
        }
    }

}
