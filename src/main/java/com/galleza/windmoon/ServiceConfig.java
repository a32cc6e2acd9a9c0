/*
 * Lazily turns a stored string into a service-info model, caches it under the object's lock and
 * answers switch and log-id lookups from it. getServiceInfo alone fills the cache and the lookups
 * go through it, while clear empties both cache and store so the next read reparses. Apart from
 * the constructor, each method pairs Trace.enter and Trace.exit with one id on every return path,
 * and ContractChecks assertions run only while ContractChecks.ENABLED is set.
 */
package com.galleza.windmoon;

import android.text.TextUtils;

import com.quavatro.ingkee.serviceinfo.model.ServiceInfoModel;
import com.quavatro.ingkee.serviceinfo.model.SwitchModel;

import java.util.Collection;
import java.util.List;

class ServiceConfig {
    /**
     * Single-method test that findFirst applies to each element in turn.
     */
    interface Predicate<T> {
        boolean test(T t);
    }

    /**
     * Parsed model cache; null means not loaded yet or cleared, and getServiceInfo refills it on
     * the next call.
     */
    ServiceInfoModel serviceInfo = null;
    private final Preferences.StringStore source;

    ServiceConfig(Preferences.StringStore source) {
        this.source = source;
    }

    /**
     * True only for a non-null model whose switch list or server list has at least one entry.
     */
    private boolean isUsable(ServiceInfoModel model) {
        Trace.enter(102900);
        if (model == null) {
            Trace.exit(102900);
            return false;
        }
        if (CollectionUtils.isNullOrEmpty(model.switchs) &&
                CollectionUtils.isNullOrEmpty(model.servers)) {
            Trace.exit(102900);
            return false;
        }
        Trace.exit(102900);
        return true;
    }

    /**
     * Returns the first switch whose name KeyMatcher accepts for key, or warns and returns null
     * when none does; a fresh SwitchModel built from key comes back only when no service info
     * could be parsed.
     */
    synchronized SwitchModel getSwitch(final String key) {
        Trace.enter(102903);
        final boolean check = ContractChecks.ENABLED;
        if (check) ContractChecks.ensure(!TextUtils.isEmpty(key));

        ServiceInfoModel serviceInfo = getServiceInfo();
        if (check) ContractChecks.ensureHolds(serviceInfo != null);

        SwitchModel toggle;
        if (serviceInfo != null) {
            List<SwitchModel> switchs = serviceInfo.switchs;
            if (check) ContractChecks.ensureHolds(!CollectionUtils.isNullOrEmpty(switchs));

            toggle = findFirst(
                    switchs,
                    new Predicate<SwitchModel>() {
                        public boolean matchesKey(SwitchModel model) {
                            Trace.enter(101604);
                            boolean matched = KeyMatcher.matches(model.name, key);
                            Trace.exit(101604);
                            return matched;
                        }

                        @Override
                        public boolean test(SwitchModel switchModel) {
                            Trace.enter(101605);
                            boolean matchesKey = matchesKey(switchModel);
                            Trace.exit(101605);
                            return matchesKey;
                        }
                    }
            );
            ContractChecks.warn(toggle == null, "没有发现和key: %s 相关的ServiceInfo 开关配置", key);
            Trace.exit(102903);
            return toggle;
        }
        // No service info available: fall back to a default switch for the key
        toggle = new SwitchModel(key);
        Trace.exit(102903);
        return toggle;
    }

    /**
     * Gives an empty string when no model is available, otherwise the model's logId returned as
     * is.
     */
    String getLogId() {
        Trace.enter(102905);
        ServiceInfoModel serviceInfo = getServiceInfo();
        String logId = "";
        if (ContractChecks.ENABLED) {
            ContractChecks.ensureHolds(serviceInfo != null);
        }
        if (serviceInfo == null) {
            Trace.exit(102905);
            return logId;
        }
        logId = serviceInfo.logId;
        if (ContractChecks.ENABLED) {
            ContractChecks.ensureTrue(logId != null);
        }
        Trace.exit(102905);
        return logId;
    }

    /**
     * Parses the store only while the cache is null, so repeated calls return the same model until
     * clear; a parse that yields null leaves the cache empty and the next call tries again.
     */
    synchronized ServiceInfoModel getServiceInfo() {
        Trace.enter(102907);
        boolean check = ContractChecks.ENABLED;
        if (check && serviceInfo != null) {
            ContractChecks.ensureHolds(isUsable(serviceInfo));
        }
        if (serviceInfo == null) {
            serviceInfo = TrackBeautyClick.parseServiceInfo(source.getValue());
        }
        if (check) {
            ContractChecks.ensureTrue(serviceInfo != null);
            ContractChecks.ensureTrue(isUsable(serviceInfo));
        }
        ServiceInfoModel serviceInfoModel = serviceInfo;
        Trace.exit(102907);
        return serviceInfoModel;
    }

    synchronized void clear() {
        Trace.enter(102908);
        serviceInfo = null;
        source.remove();
        if (ContractChecks.ENABLED) {
            // With checks on, this call at once reloads the cache from the store just emptied.
            ContractChecks.ensureTrue(getServiceInfo() != null);
        }
        Trace.exit(102908);
    }

    /**
     * Linear scan in iteration order: for names [a, b, b] and key b it returns the first b; a null
     * collection or no match gives null.
     */
    static <T> T findFirst(Collection<T> sequence, Predicate<T> predicate) {
        Trace.enter(102910);
        if (sequence == null) {
            Trace.exit(102910);
            return null;
        }
        for (T element : sequence) {
            if (predicate.test(element)) {
                Trace.exit(102910);
                return element;
            }
        }
        Trace.exit(102910);
        return null;
    }
}
