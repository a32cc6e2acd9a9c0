package com.galleza.windmoon;

import com.kwai.koom.javaoom.monitor.MonitorType;
import com.kwai.koom.javaoom.monitor.TriggerReason;

/**
 * Implementations gate each trigger by both the monitor type and the trigger reason.
 */
public interface TriggerChecker {

    /**
     * Whether a trigger is allowed for the given monitor type and reason
     *
     * @param type monitor type
     * @param reason trigger reason
     */
    boolean shouldTrigger(MonitorType type, TriggerReason reason);
}
