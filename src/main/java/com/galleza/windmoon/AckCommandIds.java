/*
 * Holds two UInt16 command constants, 3 and 2, built once at class load.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

public final class AckCommandIds
{
	public static final UInt16 CMD_ACK;
	public static final UInt16 CMD_NACK;

	static
	{
		Trace.enter(40817);
		CMD_ACK = UInt16.of(3);
		CMD_NACK = UInt16.of(2);
		Trace.exit(40817);
	}
}
