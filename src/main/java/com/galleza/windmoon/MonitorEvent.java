package com.galleza.windmoon;

import com.kwai.koom.javaoom.monitor.MonitorType;
import com.kwai.koom.javaoom.monitor.TriggerReason;

/**
 * Each event carries its own monitor type, trigger reason and level. shouldReport tells whether
 * its current state warrants report().
 */
public interface MonitorEvent {
	/**
	 * Refresh event state
	 */
	void refresh();

	/**
	 * Get event monitor type
	 * @return the monitor type
	 */
	MonitorType getMonitorType();

	/**
	 * Report event detail
	 */
	void report();

	/**
	 * whether the event state matches reporting
	 *
	 * @return whether
	 */
	boolean shouldReport();

	/**
	 * The trigger reason code to send
	 *
	 * @return code
	 */
	TriggerReason getTriggerReason();

	/**
	 * The level of the event
	 *
	 * @return level
	 */
	int getLevel();
}
