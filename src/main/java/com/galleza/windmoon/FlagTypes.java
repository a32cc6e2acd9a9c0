/*
 * Two UInt16 type constants that differ only in bit 0x80, plus tests for that bit; e.g. 137 & 0x80
 * = 128 gives true, 9 gives false.
 */
package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

public class FlagTypes
{
	public static final UInt16 TYPE_CLOSE;
	public static final UInt16 TYPE_OPEN;

	static
	{
		Trace.enter(40811);
		TYPE_CLOSE = UInt16.of(9);  // 0000 1001
		TYPE_OPEN = UInt16.of(137);  // 1000 1001
		Trace.exit(40811);
	}

	public static boolean isHighBitSet(int value)
	{
		return (value & 0x80) == 128;
	}

	public static boolean isHighBitSetByte(byte value)
	{
		return (value & 0x80) == 128;
	}
}
