/*
 * Keeps the UA connection host list in a HostListStore. The store's key depends on whether the
 * test environment is active, and it is fixed once when the class loads. updateHosts saves only
 * non-empty lists, so a null or empty list never clears the stored hosts. getHosts returns the
 * stored list. When that list is empty, it also asks ConnConfigManager to refresh the config.
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.conn.config.ConnConfigManager;
import com.quavatro.ingkee.mechanism.config.InkeConfig;

import java.util.List;

public class UaHostConfig {
    private static final HostListStore hostStore;

    static {
        MethodTrace.enter(628);
        // The environment is checked only here, so switching to or from the test environment later
        // does not change the key.
        hostStore = new HostListStore(resolveHost());
        MethodTrace.exit(628);
    }

    // Storage key of the UA host list for the current environment.
    private static String resolveHost() {
        MethodTrace.enter(623);
        String cache = InkeConfig.useTestEnv()?"inke.conn.ua.host.Test": "inke.conn.ua.host.PUBLIC";
        MethodTrace.exit(623);
        return cache;
    }

    public static void updateHosts(List<ServerAddress> uaHostList) {
        MethodTrace.enter(625);
        Logger.info("更新Ua host: %s", uaHostList);
        if (!CollectionUtils.isNullOrEmpty(uaHostList)){
            hostStore.saveChildren(uaHostList);
        }
        MethodTrace.exit(625);
    }

    public static List<ServerAddress> getHosts() {
        MethodTrace.enter(627);
        List<ServerAddress> hosts = hostStore.loadChildren();
        if(hosts.isEmpty()){
            Logger.warn("用户链接地址为空，重新请求地址");
            // hosts was loaded before this refresh, so this call still returns the empty list and
            // the caller has to ask again.
            ConnConfigManager.refreshConfig();
        }
        MethodTrace.exit(627);
        return hosts;
    }
}
