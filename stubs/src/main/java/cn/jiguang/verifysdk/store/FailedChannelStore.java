// Stand-in for the renamed cn.jiguang.verifysdk.store.FailedChannelStore of the JVerification SDK (cn.jiguang.sdk:jverification, not served here): the channels
// that failed during this process (the SDK's own store is not here).
package cn.jiguang.verifysdk.store;

import java.util.LinkedHashSet;
import java.util.Set;

public class FailedChannelStore {
    private static final Set<String> FAILED = new LinkedHashSet<>();

    public static synchronized String[] getVerifyFailedChannels(String[] defaultValue) {
        return FAILED.isEmpty() ? defaultValue : FAILED.toArray(new String[0]);
    }

    public static synchronized String[] getLoginFailedChannels(String[] defaultValue) {
        return FAILED.isEmpty() ? defaultValue : FAILED.toArray(new String[0]);
    }

    public static synchronized void addFailedChannel(String channel) {
        FAILED.add(channel);
    }

    public static synchronized void clearFailedChannels() {
        FAILED.clear();
    }
}
