/*
 * Fixed packet command codes as UInt16 values, set once when the class loads. Packets are matched
 * by equals against them, as ConflictHandler does with CMD_LOGOUT_RES.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

/**
 * Command identifiers as unsigned 16-bit values. CMD_ERROR (45058) is above Short.MAX_VALUE
 * (32767), so it would not fit in a signed short.
 */
public final class Commands
{
	public static final UInt16 CMD_ACK_REQ;
	public static final UInt16 CMD_CONFIG_REQ;
	public static final UInt16 CMD_ERROR;
	public static final UInt16 CMD_HEARTBEAT_REQ;
	public static final UInt16 CMD_HEARTBEAT_RES;
	public static final UInt16 CMD_LOGIN_REQ;
	public static final UInt16 CMD_LOGIN_RES;
	public static final UInt16 CMD_LOGOUT_REQ;
	public static final UInt16 CMD_LOGOUT_RES;
	public static final UInt16 CMD_PUSH;
	public static final UInt16 CMD_SYNC_REQ;
	public static final UInt16 CMD_VERSION;

	/**
	 * Each final field is assigned only here, exactly once per class load. The assignments follow
	 * a different order from the declarations. That is harmless, since no value depends on
	 * another.
	 */
	static
	{
		// The enter and exit calls bracket the whole initializer with the same id.
		Trace.enter(40806);
		CMD_LOGIN_REQ = UInt16.of(16387);
		CMD_LOGIN_RES = UInt16.of(16388);
		CMD_LOGOUT_REQ = UInt16.of(16386);
		CMD_ACK_REQ = UInt16.of(20483);
		CMD_HEARTBEAT_RES = UInt16.of(20484);
		CMD_VERSION = UInt16.of(21);
		CMD_SYNC_REQ = UInt16.of(19460);
		CMD_LOGOUT_RES = UInt16.of(16416);
		CMD_ERROR = UInt16.of(45058);
		CMD_PUSH = UInt16.of(16389);
		CMD_CONFIG_REQ = UInt16.of(16401);
		CMD_HEARTBEAT_REQ = UInt16.of(16402);
		Trace.exit(40806);
	}
}
