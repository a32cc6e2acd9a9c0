// Stand-in for the expiring pre-login cache of the JVerification SDK (cn.jiguang.sdk:jverification, not
// served here): an answer stays valid for the subclass's timeout from when it came.
package cn.jiguang.verifysdk.carrier;

import android.os.SystemClock;

import cn.jiguang.verifysdk.config.AuthResponse;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class TimeoutProvider implements PreGetCache<AuthResponse> {
    private final Map<String, AuthResponse> responses = new ConcurrentHashMap<>();

    public abstract long getTimeout();

    @Override
    public AuthResponse get(String key) {
        return key == null ? null : responses.get(key);
    }

    @Override
    public void put(String key, AuthResponse value) {
        if (key != null && value != null) responses.put(key, value);
    }

    @Override
    public void clear() {
        responses.clear();
    }

    @Override
    public boolean isValid(AuthResponse value) {
        return value != null && SystemClock.elapsedRealtime() - value.time < getTimeout();
    }
}
