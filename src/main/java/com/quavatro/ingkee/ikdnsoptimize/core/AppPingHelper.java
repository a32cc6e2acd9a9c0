/*
 * Pings every IP listed for each host in a DNS config and remembers, per host, the fastest IP that
 * answered with an rtt above 0 and below 300. An earlier choice is kept unless the new best beats
 * it by more than a minimum gap. The host-to-IP map is the shared result that other code reads
 * through getHostIpMap and isSelectedHostIp and prunes through removeHostIp. A single listener
 * gets one callback per ping and one at the end of each round.
 */
package com.quavatro.ingkee.ikdnsoptimize.core;

import android.text.TextUtils;
import android.util.Log;

import com.galleza.windmoon.MethodTrace;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 应用 ping 帮助类
 */
public class AppPingHelper {
    /**
     * Minimum rtt improvement needed to replace a host's chosen IP; a positive httpdns_buffer in
     * the config overrides it.
     */
    private static final int DEFAULT_MIN_GAP = 2;

    private static final String TAG = "Dns";

    private volatile int mMinGap = DEFAULT_MIN_GAP;

    /**
     * Host name to chosen IP, filled by startPing and read or pruned by the methods below.
     */
    private Map<String, String> mHostIpMap = new ConcurrentHashMap<>();

    private OnPingListener mPingListener;

    private static AppPingHelper INSTANCE;

    static {
        MethodTrace.enter(31264);
        INSTANCE = new AppPingHelper();
        MethodTrace.exit(31264);
    }

    private AppPingHelper() {
        MethodTrace.enter(31254);
        MethodTrace.exit(31254);
    }

    public static AppPingHelper getInstance() {
        return INSTANCE;
    }

    /**
     * 开始进行 ping ip 操作
     */
    public void start(DnsConfigInfo serverConfig) {
        MethodTrace.enter(31257);
        ArrayList<DnsNameIpsInfo> hosts = serverConfig.httpdns_hostnames;
        if (hosts != null && hosts.size() > 0) {
            int gap = serverConfig.httpdns_buffer;
            // A zero or negative buffer keeps the previous gap, so once set, the gap persists
            // across configs that omit it.
            if (gap > 0) {
                mMinGap = gap;
            }
            startPing(serverConfig.httpdns_hostnames);
        }
        MethodTrace.exit(31257);
    }

    private void startPing(ArrayList<DnsNameIpsInfo> hosts) {
        MethodTrace.enter(31258);
        for (DnsNameIpsInfo host : hosts) {
            if (!isValidHost(host)) {
                continue;
            }
            String hostname = host.hostname;
            int optimizeIp2Rtt = Integer.MAX_VALUE; // 保存最小的 rtt
            String optimizeIp = null; // 保存最优的ip

            // Stays -1 unless the host's currently chosen IP answered within range this round; -1
            // forces the new best to be taken.
            int lastIp2Rtt = -1; // 上一次最优解的rtt

            for (int idx = 0, size = host.ip.size(); idx < size; ++idx) {
                String ip = host.ip.get(idx);
                if (TextUtils.isEmpty(ip)) {
                    continue;
                }
                int rtt = Ping.ping(ip);
                // callback
                if (mPingListener != null) {
                    // The listener hears every ping, including failures and out-of-range results,
                    // before the result is filtered.
                    mPingListener.onPing(hostname, ip, rtt);
                }

                Log.d(TAG, String.format(Locale.US, "ping host=%s, ip=%s, rtt=%s", hostname, ip, String.valueOf(rtt)));
                // Only replies strictly between 0 and 300 take part; on equal rtts the IP listed
                // first wins because the comparison is strict.
                if (rtt > 0 && rtt < 300) {
                    if (rtt < optimizeIp2Rtt) {
                        optimizeIp = ip;
                        optimizeIp2Rtt = rtt;
                    }
                    // 上次的最优ip
                    if (TextUtils.equals(ip, this.mHostIpMap.get(hostname))) {
                        lastIp2Rtt = rtt;
                    }
                }
            }

            if (TextUtils.isEmpty(optimizeIp)) {
                // 无效 ip
                continue;
            }

            // Example with gap 2: a previous IP at 50 and a new best at 47 differ by 3, so the map
            // switches; a best of 48 differs by only 2 and the old IP stays. If the previous IP is
            // itself the best, the difference is 0 and nothing changes.
            if (lastIp2Rtt == -1
                    || lastIp2Rtt - optimizeIp2Rtt > mMinGap) {
                this.mHostIpMap.put(hostname, optimizeIp);
                Log.d(TAG, String.format(Locale.US, "lastIp2Rtt=%s, optimizeIp=%s", String.valueOf(lastIp2Rtt), optimizeIp));
            }
        }

        // Fired once per start call that had hosts, after all hosts, even if none of them were
        // valid.
        if (mPingListener != null) {
            mPingListener.onComplete();
        }
        MethodTrace.exit(31258);
    }

    private boolean isValidHost(DnsNameIpsInfo hostInfo) {
        MethodTrace.enter(31259);
        boolean isValid = hostInfo != null
                && !TextUtils.isEmpty(hostInfo.hostname)
                && hostInfo.ip != null
                && hostInfo.ip.size() > 0;
        MethodTrace.exit(31259);
        return isValid;
    }

    /**
     * 获取最优 ip
     */
    public Map<String, String> getHostIpMap() {
        return this.mHostIpMap;
    }

    public void setOnPingListener(OnPingListener listener) {
        this.mPingListener = listener;
    }

    /**
     * True only when host and ip are non-empty and ip is the one currently chosen for host.
     */
    boolean isSelectedHostIp(String host, String ip) {
        MethodTrace.enter(31261);
        boolean isSelected = !(TextUtils.isEmpty(host) || TextUtils.isEmpty(ip))
                && this.mHostIpMap.containsKey(host)
                && ip.equals(this.mHostIpMap.get(host));
        MethodTrace.exit(31261);
        return isSelected;
    }

    /**
     * Drops the host's entry only if it still maps to this ip, so a different choice made in the
     * meantime is not removed; the next round then takes the best IP, since lastIp2Rtt stays -1.
     */
    void removeHostIp(String host, String ip) {
        MethodTrace.enter(31262);
        if (TextUtils.isEmpty(host) || TextUtils.isEmpty(ip)) {
            MethodTrace.exit(31262);
            return;
        }
        if (this.mHostIpMap.containsKey(host) && ip.equals(this.mHostIpMap.get(host))) {
            this.mHostIpMap.remove(host);
        }
        MethodTrace.exit(31262);
    }
}
