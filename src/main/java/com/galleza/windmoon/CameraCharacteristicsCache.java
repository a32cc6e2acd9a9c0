/*
 * Wraps CameraCharacteristics with a per-instance memo, so each key is read from the platform
 * object once and later served from a HashMap. Instances come from the of factory. All lookups
 * lock on the wrapper.
 */
package com.galleza.windmoon;

import android.hardware.camera2.CameraCharacteristics;

import java.util.HashMap;
import java.util.Map;

public class CameraCharacteristicsCache {
    private final CameraCharacteristics characteristics;
    private final Map<CameraCharacteristics.Key<?>, Object> cache;

    private CameraCharacteristicsCache(CameraCharacteristics characteristics) {
        Trace.enter(34297);
        cache = new HashMap<>();
        this.characteristics = characteristics;
        Trace.exit(34297);
    }

    public static CameraCharacteristicsCache of(CameraCharacteristics characteristics) {
        Trace.enter(34300);
        CameraCharacteristicsCache characteristicsCache = new CameraCharacteristicsCache(characteristics);
        Trace.exit(34300);
        return characteristicsCache;
    }

    public <T> T get(CameraCharacteristics.Key<T> label) {
        T result;
        Trace.enter(34301);
        try {
            // HashMap has no synchronization of its own, so both the read and the insert happen
            // under this lock.
            synchronized (this) {
                // The unchecked cast holds because each entry is filled only by
                // characteristics.get with the same key.
                result = (T) cache.get(label);
                if (result == null) {
                    result = characteristics.get(label);
                    // A null result is not cached, so an unsupported key is queried again on every
                    // call.
                    if (result != null) {
                        cache.put(label, result);
                    }
                }
            }
        } finally {
            Trace.exit(34301);
        }
        return result;
    }
}
