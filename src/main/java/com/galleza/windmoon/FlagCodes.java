package com.galleza.windmoon;

/**
 * ScrollFlag values 0 and 1, created once when the class loads.
 */
public final class FlagCodes
{
	public final static ScrollFlag CODE_ZERO;
	public final static ScrollFlag CODE_ONE;

	static {
		Trace.enter(40788);
		CODE_ZERO = ScrollFlag.of(0);
		CODE_ONE = ScrollFlag.of(1);
		Trace.exit(40788);
	}
}
