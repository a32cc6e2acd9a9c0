package com.galleza.windmoon;

public class NetSample {
	public double value;	// raw value
	public long timestampMs;
	/**
	 * 3 means not yet graded.
	 */
	public int state = 3;
	public String type = "unknown";	// unknown, http, tcp or ping

	protected NetSample(double delay) {
		MethodTrace.enter(83954);
		value = delay;
		// Wall-clock time at construction; the evaluators measure age against it.
		timestampMs = System.currentTimeMillis();
		MethodTrace.exit(83954);
	}
}
