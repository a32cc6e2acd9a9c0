/*
 * Turns recent network measurements into 0 to 100 scores and a NetQualityReport. evaluateQuality
 * walks a sample list from its tail, so it expects the newest samples last. It scores samples up
 * to 5 s old by type through evaluateSample and averages them with age-based weights from
 * timeoutWeight. It also grades samples up to 15 s old with gradeSample, which writes the grade
 * back into each sample's state, and penalizes grade flips through decayWeight; both results
 * combine into netQuality. estimateLatency repeats the weighted average for HttpRttReport wait
 * times, scored by evaluateSpeed.
 */
package com.galleza.windmoon;

import android.content.Context;

import java.util.LinkedList;
import java.util.ListIterator;

public class NetQualityEvaluator {
	private static int evaluateSample(NetSample change) {
		MethodTrace.enter(84084);
		// PingRttReport is tested before TcpRttReport, so it keeps its own scale even
		// if it is also a TcpRttReport. Any other type yields -1, which callers drop.
		if (change instanceof PingRttReport) {
			int result = evaluateChangedBandwidth((PingRttReport) change);
			MethodTrace.exit(84084);
			return result;
		}
		if (change instanceof TcpRttReport) {
			int result = evaluateBandwidth((TcpRttReport) change);
			MethodTrace.exit(84084);
			return result;
		}
		if (change instanceof HttpRttReport) {
			int result = evaluateLatency((HttpRttReport) change);
			MethodTrace.exit(84084);
			return result;
		}
		MethodTrace.exit(84084);
		return -1;
	}

	private static int evaluateLatency(HttpRttReport e) {
		MethodTrace.enter(84086);
		// sizeInKB picks the threshold set. A negative tier or one above 200 is unscorable.
		if ((e == null) || (e.sizeInKB < 0)) {
			MethodTrace.exit(84086);
			return -1;
		}
		if (e.sizeInKB <= 10) {
			int result = bucketScore(e.value, 50, 150, 450, 10000);
			MethodTrace.exit(84086);
			return result;
		}
		if (e.sizeInKB <= 50) {
			int result = bucketScore(e.value, 80, 400, 800, 10000);
			MethodTrace.exit(84086);
			return result;
		}
		if (e.sizeInKB <= 100) {
			int result = bucketScore(e.value, 150, 550, 1500, 10000);
			MethodTrace.exit(84086);
			return result;
		}
		if (e.sizeInKB <= 200) {
			int result = bucketScore(e.value, 300, 800, 5000, 10000);
			MethodTrace.exit(84086);
			return result;
		}
		MethodTrace.exit(84086);
		return -1;
	}

	/**
	 * The score is piecewise-linear and continuous, from 100 near zero down to 0 at 2000, and the
	 * band ends meet at 90 (30), 80 (130), 60 (240) and 20 (1000). For example, 80 falls in the
	 * second band and scores 90 - 10 * 50 / 100 = 85. Values of 2000 or more score 0, and zero or
	 * near-zero values are unscorable.
	 */
	private static int evaluateBandwidth(TcpRttReport e) {
		MethodTrace.enter(84089);
		if (e == null) {
			MethodTrace.exit(84089);
			return -1;
		}
		if (e.value <= 0.0001) {
			MethodTrace.exit(84089);
			return -1;
		}

		if (e.value < 30) {
			int result = (int)interpolateScore(100, 10, e.value, 0, 30);
			MethodTrace.exit(84089);
			return result;
		}
		if (e.value < 130) {
			int result = (int)interpolateScore(90, 10, e.value, 30, 130);
			MethodTrace.exit(84089);
			return result;
		}
		if (e.value < 240) {
			int result = (int)interpolateScore(80, 20, e.value, 130, 240);
			MethodTrace.exit(84089);
			return result;
		}
		if (e.value < 1000) {
			int result = (int)interpolateScore(60, 40, e.value, 240, 1000);
			MethodTrace.exit(84089);
			return result;
		}
		if (e.value < 2000) {
			int result = (int)interpolateScore(20, 20, e.value, 1000, 2000);
			MethodTrace.exit(84089);
			return result;
		}
		MethodTrace.exit(84089);
		return 0;
	}

	/**
	 * The curve has the same shape as in evaluateBandwidth, with the inner breakpoints moved to
	 * 140, 230 and 880. For example, 200 scores 80 - 20 * 60 / 90 = 66.67, which the cast turns
	 * into 66.
	 */
	private static int evaluateChangedBandwidth(PingRttReport e) {
		MethodTrace.enter(84091);
		if (e == null) {
			MethodTrace.exit(84091);
			return -1;
		}
		if (e.value <= 0.0001) {
			MethodTrace.exit(84091);
			return -1;
		}

		if (e.value < 30) {
			int result = (int)interpolateScore(100, 10, e.value, 0, 30);
			MethodTrace.exit(84091);
			return result;
		}
		if (e.value < 140) {
			int result = (int)interpolateScore(90, 10, e.value, 30, 140);
			MethodTrace.exit(84091);
			return result;
		}
		if (e.value < 230) {
			int result = (int)interpolateScore(80, 20, e.value, 140, 230);
			MethodTrace.exit(84091);
			return result;
		}
		if (e.value < 880) {
			int result = (int)interpolateScore(60, 40, e.value, 230, 880);
			MethodTrace.exit(84091);
			return result;
		}
		if (e.value < 2000) {
			int result = (int)interpolateScore(20, 20, e.value, 880, 2000);
			MethodTrace.exit(84091);
			return result;
		}
		MethodTrace.exit(84091);
		return 0;
	}

	/**
	 * Unlike the two scorers above, zero is accepted and scores 100; only negative input is
	 * unscorable. The band ends meet at 90 (40), 80 (120), 70 (240), 50 (400) and 10 (1000), and
	 * the score reaches 0 at 2000.
	 */
	private static int evaluateSpeed(double speed) {
		MethodTrace.enter(84093);
		if (speed < 0) {
			MethodTrace.exit(84093);
			return -1;
		}
		if (speed < 40) {
			int result = (int)interpolateScore(100, 10, speed, 0, 40);
			MethodTrace.exit(84093);
			return result;
		}
		if (speed < 120) {
			int result = (int)interpolateScore(90, 10, speed, 40, 120);
			MethodTrace.exit(84093);
			return result;
		}
		if (speed < 240) {
			int result = (int)interpolateScore(80, 10, speed, 120, 240);
			MethodTrace.exit(84093);
			return result;
		}
		if (speed < 400) {
			int result = (int)interpolateScore(70, 20, speed, 240, 400);
			MethodTrace.exit(84093);
			return result;
		}
		if (speed < 1000) {
			int result = (int)interpolateScore(50, 40, speed, 400, 1000);
			MethodTrace.exit(84093);
			return result;
		}
		if (speed < 2000) {
			int result = (int)interpolateScore(10, 10, speed, 1000, 2000);
			MethodTrace.exit(84093);
			return result;
		}

		MethodTrace.exit(84093);
		return 0;
	}

	/**
	 * The score is a flat 100 below good, then drops linearly to 90 at fair, 50 at poor and 5 at
	 * max, and stays at 5 beyond max. With the 10 KB thresholds, a value of 100 scores 100 - 10 *
	 * 50 / 100 = 95.
	 */
	private static int bucketScore(double value, long good, long fair, long poor, long max) {
		MethodTrace.enter(84094);
		if (value <= 0) {
			MethodTrace.exit(84094);
			return -1;
		}

		if (value < good) {
			MethodTrace.exit(84094);
			return 100;
		}
		if (value < fair) {
			int result = (int)interpolateScore(100, 10, value, good, fair);
			MethodTrace.exit(84094);
			return result;
		}
		if (value < poor) {
			int result = (int)interpolateScore(90, 40, value, fair, poor);
			MethodTrace.exit(84094);
			return result;
		}
		if (value < max) {
			int result = (int)interpolateScore(50, 45, value, poor, max);
			MethodTrace.exit(84094);
			return result;
		}

		MethodTrace.exit(84094);
		return 5;
	}

	// linear drop from base to base - range across [thresholdLow, thresholdHigh], never below base - range
	private static double interpolateScore(int base, int range, double value, long thresholdLow, long thresholdHigh) {
		MethodTrace.enter(84096);
		double result = Math.max(base - range, base - range * (value - thresholdLow) / (thresholdHigh - thresholdLow));
		MethodTrace.exit(84096);
		return result;
	}

	/**
	 * Callers pass the evaluation time and the sample's timestamp, so the result is 1000 divided
	 * by the sample's age, with ages under 10 ms clamped to 10. A sample 2000 ms old weighs 0.5
	 * for http, 0.875 for tcp and 0.32 for ping, so newer samples dominate the averages.
	 */
	private static double timeoutWeight(String type, long completionTimestamp, long startTimestamp) {
		MethodTrace.enter(84098);
		double rtt = 1.0 * 1000 / Math.max(completionTimestamp - startTimestamp, 10);
		switch (type) {
			case "http":
				MethodTrace.exit(84098);
				return rtt;
			case "tcp":
				MethodTrace.exit(84098);
				return rtt * 1.75;
			case "ping":
				MethodTrace.exit(84098);
				return rtt * 0.64;
		}

		MethodTrace.exit(84098);
		return rtt;
	}

	/**
	 * Unknown types fall back to 1000, the same as http and tcp.
	 */
	private static long timeoutFor(String type) {
		MethodTrace.enter(84100);
		switch (type) {
			case "http":
				MethodTrace.exit(84100);
				return 1000L;
			case "tcp":
				MethodTrace.exit(84100);
				return 1000L;
			case "ping":
				MethodTrace.exit(84100);
				return 200L;
		}

		MethodTrace.exit(84100);
		return 1000L;
	}

	/**
	 * Null or near-zero samples get 3, which evaluateQuality treats as ungraded and leaves out. A
	 * non-http sample grades 1 only if its value is within its type's timeout, so a ping of 250
	 * grades 2 while a tcp of 250 grades 1.
	 */
	private static int gradeSample(NetSample e) {
		MethodTrace.enter(84101);
		if (e == null || e.value < 0.0001) {
			MethodTrace.exit(84101);
			return 3;
		}
		long timeout = timeoutFor(e.type);
		// For http samples the grade comes from the latency score (30 or more counts as good), not
		// from the timeout. The cast means an http-typed sample must be an HttpRttReport. An
		// unscorable latency (-1) grades as 2.
		boolean timeoutValid = e.type.equals("http") ? evaluateLatency((HttpRttReport) e) >= 30 : e.value <= timeout;
		int evaluateState = timeoutValid ? 1 : 2;
		MethodTrace.exit(84101);
		return evaluateState;
	}

	/**
	 * Weights samples by age in 5 s tiers: up to 5000 ms gives 1, up to 10000 ms gives 0.6, up to
	 * 15000 ms gives 0.36, and anything older gives 0.
	 */
	private static double decayWeight(long current, long timestamp) {
		MethodTrace.enter(84102);
		double decayWeight = 0.0;
		for (int i = 1; i <= 3; i++) {
			long decayMs = 5000L * i;
			if (current - timestamp <= decayMs) {
				// find matching tier, calculate weight
				decayWeight = Math.pow(0.6, i - 1);
				break;
			}
		}

		MethodTrace.exit(84102);
		return decayWeight;
	}

	public static NetQualityReport evaluateQuality(
			long current, LinkedList<NetSample> quality) {
		MethodTrace.enter(84105);
		Context appContext = NetQualityMonitor.getInstance().getContext();
		// A null context counts as the network being available, so quality 5 comes only from a
		// confirmed lack of connectivity.
		boolean networkUnavailable = (appContext != null && !NetUtils.isNetworkAvailable(appContext));

		if (quality == null) {
			NetQualityReport result = networkUnavailable ?
					new NetQualityReport(5) : new NetQualityReport(3);
			MethodTrace.exit(84105);
			return result;
		}

		NetQualityReport quality1 = new NetQualityReport(3);

		double averageDelay = 0.0;
		double delayPeriods = 0;
		double stabilityPenalty = 0;	// higher impacts stability

		boolean hasRecentSample = false;
		NetSample lastEval = null;
		int totalStabilityWeight = 0;
		// The walk starts at the tail and relies on the break below, so the list must be ordered
		// oldest first; an out-of-order old sample would end the walk early.
		ListIterator<NetSample> i = quality.listIterator(quality.size());
		while (i.hasPrevious()) {
			NetSample e = i.previous();
			if (e == null) {
				continue;
			}
			long recentMs = current - e.timestampMs;
			// if valid latency sample, calculate avg weighted score
			if (recentMs <= 5000) {
				// This continue also skips the stability step, so non-positive samples count in
				// neither window.
				if (e.value <= 0) {
					continue;
				}
				int latencySample = evaluateSample(e);
				if (latencySample != -1) {
					double delayWeight = timeoutWeight(e.type, current, e.timestampMs);
					averageDelay += latencySample * delayWeight;
					delayPeriods += delayWeight;
					hasRecentSample = true;
				}
			}
			// if stability sample, calculate weighted score
			if (recentMs <= 15000) {
				// evaluate state if not available
				if (e.state == 3) {
					// The grade is stored on the sample itself, so later evaluations of the same
					// list reuse it.
					e.state = gradeSample(e);
				}

				int currentState = e.state;
				if (currentState != 3) {
					// count state changes and accumulate the penalty weight
					totalStabilityWeight++;
					if (lastEval != null) {
						if (lastEval.state != currentState) {
							// The penalty uses the age of the older sample of the changed pair.
							// For example, newest-first states 1, 2, 2, 1, all within 5 s, add a
							// penalty of 2 across 4 graded samples.
							stabilityPenalty += decayWeight(current, e.timestampMs);
						} else {
							// skip consecutive same state
							continue;
						}
					}

					lastEval = e;
				}
			} else {
				// remaining samples are older than the stability window
				break;
			}
		}

		// set score if has changes in delay evaluation
		if (hasRecentSample) {
			// delayPeriods is positive here because every weight from timeoutWeight is positive,
			// so the division is defined.
			quality1.delayCache = (int)(averageDelay / delayPeriods);
			quality1.delayEvaluation = quality1.delayCache >= 50 ? 1 : 2;
		}

		// set score and state if has changes in stability evaluation
		if (totalStabilityWeight >= 3) {
			double riskyWeight = stabilityPenalty;
			// In the example above, 100 - (int)(200 / 3) = 34, which is at least 33 and so grades
			// 1. The divisor is the most changes n samples can have, so the score stays within 0
			// to 100.
			quality1.stabilityCache = 100 - (int) (riskyWeight * 100 / (totalStabilityWeight - 1));
			quality1.stabilityEvaluation = quality1.stabilityCache >= 33 ? 1 : 2;
		} else if (totalStabilityWeight >= 2 && stabilityPenalty == 0) {
			// two samples without a state change
			quality1.stabilityCache = 90;
			quality1.stabilityEvaluation = 1;
		}

		// compute overall quality
		if (networkUnavailable && !hasRecentSample(current, quality, 15000L)) {
			quality1.netQuality = 5;
		} else if (quality1.delayEvaluation == 2) {
			quality1.netQuality = 2;
		} else if (quality1.delayEvaluation == 1 && quality1.stabilityEvaluation == 1) {
			quality1.netQuality = 1;
		} else if (quality1.delayEvaluation == 1 && quality1.stabilityEvaluation == 2) {
			quality1.netQuality = 4;
		}

		MethodTrace.exit(84105);
		return quality1;
	}

	/**
	 * Returns -1 for a null or empty list, or when no sample within 5 s has a non-negative
	 * waitTime.
	 */
	public static int estimateLatency(
			long current, LinkedList<HttpRttReport> quality) {
		MethodTrace.enter(84110);
		if (quality == null || quality.size() == 0) {
			MethodTrace.exit(84110);
			return -1;
		}

		double averageDelay = 0.0;
		double delayPeriods = 0;

		boolean hasRecentSample = false;
		ListIterator<HttpRttReport> i = quality.listIterator(quality.size());
		while (i.hasPrevious()) {
			HttpRttReport e = i.previous();
			if (e == null) {
				continue;
			}
			long recentMs = current - e.timestampMs;
			// Unlike evaluateQuality, the walk ends at the first sample older than 5 s.
			if (recentMs <= 5000) {
				int latencySample = evaluateSpeed(e.waitTime);
				if (latencySample != -1) {
					double delayWeight = timeoutWeight(e.type, current, e.timestampMs);
					averageDelay += latencySample * delayWeight;
					delayPeriods += delayWeight;
					hasRecentSample = true;
				}
			} else {
				// remaining samples are older than the delay window
				break;
			}
		}

		int result = hasRecentSample ? (int)(averageDelay / delayPeriods) : -1;
		MethodTrace.exit(84110);
		return result;
	}

	/**
	 * Returns true once any sample within durationMs, walking from the newest, has a value
	 * strictly between 0.0001 and 10000; the same oldest-first ordering is assumed.
	 */
	private static boolean hasRecentSample(long current, LinkedList<NetSample> array, long durationMs) {
		MethodTrace.enter(84111);
		if (array == null || array.size() == 0) {
			MethodTrace.exit(84111);
			return false;
		}

		ListIterator<NetSample> i = array.listIterator(array.size());
		while (i.hasPrevious()) {
			NetSample e = i.previous();
			if (e == null) {
				continue;
			}
			long recentMs = current - e.timestampMs;
			if (recentMs > durationMs) {
				break;
			}
			if (0.0001 < e.value && e.value < 10000.0) {
				MethodTrace.exit(84111);
				return true;
			}
		}

		MethodTrace.exit(84111);
		return false;
	}
}
