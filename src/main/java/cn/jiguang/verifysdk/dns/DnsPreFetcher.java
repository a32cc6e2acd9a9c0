/*
 * Resolves a fixed list of host names ahead of use and logs every address found, keeping none of
 * them. startPreFetch only wraps the loop in a FutureTask, so no lookup happens until the caller
 * runs that task, for example on an executor or thread. Hosts are resolved one after another
 * through resolveHost, which holds this instance's lock, so two tasks on the same instance never
 * resolve at once.
 */
package cn.jiguang.verifysdk.dns;

import cn.jiguang.verifysdk.util.VerifyLog;

import com.galleza.windmoon.MethodTrace;

import java.net.InetAddress;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/**
 * 功能：预取认证时用到的域名的 DNS 解析
 */
public class DnsPreFetcher {

    /**
     * Hosts are resolved in array order, and adding an entry here is enough to include it.
     */
    private static final String[] HOSTS = {
            "log1.cmpassport.com",
            "wap.cmpassport.com",
            "www.cmpassport.com",
            "config.cmpassport.com",
            "onekey1.cmpassport.com",
            "opencloud.wostore.cn",
            "open.e.189.cn",
            "id6.me"
    };

    private void resolveHost(String host) {
        synchronized (this) {
            MethodTrace.enter(40918);
            try {
                VerifyLog.warn("DNSPreFetcher", "preFetchDns " + host);
                // Any failure, such as an unknown host, is swallowed by the catch below, so the
                // loop still moves on to the next host.
                InetAddress[] ips = InetAddress.getAllByName(host);
                if (ips != null) {
                    for (InetAddress ip : ips) {
                        VerifyLog.warn("DNSPreFetcher", "after preFetchDns " + ip.toString());
                    }
                }
            } catch (Throwable ignored) {
            }
            MethodTrace.exit(40918);
        }
    }

    public FutureTask<Void> startPreFetch() {
        MethodTrace.enter(40916);
        FutureTask<Void> futureTask = new FutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                MethodTrace.enter(40907);
                for (String host : HOSTS) {
                    resolveHost(host);
                }
                MethodTrace.exit(40907);
                return null;
            }
        });
        MethodTrace.exit(40916);
        return futureTask;
    }
}
