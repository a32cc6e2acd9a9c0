/*
 * Reports whether an action on the same object repeats too soon. The four one-argument methods all
 * use a 500 ms window, and the two-argument form takes the window in milliseconds. A static map
 * from identity hash code to the time of the last accepted call is the shared state. A throttled
 * call leaves that time unchanged, so the window counts from the last accepted call, not from the
 * latest attempt.
 */
package com.galleza.windmoon;

import java.util.HashMap;
import java.util.Map;

public class ClickThrottle {

    private static final Map<Integer, Long> lastCallTimes;

    static {
        MethodTrace.begin(38432);
        lastCallTimes = new HashMap<>();
        MethodTrace.end(38432);
    }

    public static boolean shouldThrottle(Object target) {
        MethodTrace.begin(38428);
        boolean throttled = isThrottled(500, target);
        MethodTrace.end(38428);
        return throttled;
    }

    public static boolean isThrottled(Object target) {
        return shouldThrottle(target);
    }

    public static boolean isFastClick(Object target) {
        return shouldThrottle(target);
    }

    public static boolean isTooFrequent(Object target) {
        return shouldThrottle(target);
    }

    // Returns true if the same object was passed in within the last threshold milliseconds
    public static boolean isThrottled(long threshold, Object target) {
        MethodTrace.begin(38430);
        if (GlobalContext.isDebuggable()) {
            DebugChecks.check(!(target instanceof Long));
            DebugChecks.check(!(target instanceof Integer));
        }

        long current = System.currentTimeMillis();
        long last = 0;
        int key = identityKey(target);
        if (lastCallTimes.containsKey(key)) {
            last = lastCallTimes.get(key);
        }
        long duration = current - last;
        // With no entry, last is 0, so duration is the full epoch time and the first call passes.
        // A negative duration, after the clock steps back, also passes and resets the stored time.
        if (duration >= 0 && duration <= threshold) {
            MethodTrace.end(38430);
            return true;
        }

        // Only accepted calls record their time.
        lastCallTimes.put(key, current);
        MethodTrace.end(38430);
        return false;
    }

    private static int identityKey(Object o) {
        MethodTrace.begin(38431);
        int key = System.identityHashCode(o);
        MethodTrace.end(38431);
        return key;
    }

}
