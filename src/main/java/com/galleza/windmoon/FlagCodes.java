package com.galleza.windmoon;

import com.wellara.conn.core.uint.UInt16;

/**
 * UInt16 values 0 and 1, created once when the class loads.
 */
public final class FlagCodes
{
	public final static UInt16 CODE_ZERO;
	public final static UInt16 CODE_ONE;

	static {
		Trace.enter(40788);
		CODE_ZERO = UInt16.of(0);
		CODE_ONE = UInt16.of(1);
		Trace.exit(40788);
	}
}
