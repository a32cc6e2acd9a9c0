package com.galleza.windmoon;

import android.content.Context;

import java.util.LinkedList;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * <p>
 * 网络质量检测器<br/>
 * <br/>
 */
public class NetQualityMonitor {

	public final static String TAG;

	/**
	 * Starts at 0, so the first getScore call is always past the 500 ms window and evaluates.
	 */
	private volatile long lastScoreTime;

	private volatile int lastScore;

	private volatile NetQualityReport lastNetQuality;

	/**
	 * Starts at 0, so the first getNetQuality call always evaluates and never returns a null
	 * cached report.
	 */
	private volatile long lastNetQualityTime;

	/**
	 * Http transportation speed report list.
	 */
	private final ConcurrentLinkedQueue<HttpRttReport> httpReports;

	private final ConcurrentLinkedQueue<PingRttReport> changedReports;

	private final ConcurrentLinkedQueue<TcpRttReport> dataSetReports;

	/**
	 * All report list.
	 */
	private final ConcurrentLinkedQueue<NetSample> allReports;

	// Flag for initialized.
	private boolean initialized;

	/**
	 * The context used by this lib.
	 */
	private Context context;

	/**
	 * Private constructor ensure that only {@link #instance} instance can the access the only constructor.
	 */
	private NetQualityMonitor() {
		MethodTracer.enter(83763);
		initialized = false;
		httpReports = new ConcurrentLinkedQueue<>();
		changedReports = new ConcurrentLinkedQueue<>();
		dataSetReports = new ConcurrentLinkedQueue<>();
		allReports = new ConcurrentLinkedQueue<>();
		MethodTracer.exit(83763);
	}

	public void addReport(NetSample report) {
		MethodTracer.enter(83745);
		if (report == null) {
			NetLog.logWarn("rttReport can not be null.");
			MethodTracer.exit(83745);
			return;
		}
		// Any rtt below 0.0001 ms counts as invalid, including zero and negative values.
		if (report.value < 0.0001) {
			//we can not handle report <= 0
			NetLog.logWarn("rtt is close to or below zero ms, just drop it as invalid data.");
			MethodTracer.exit(83745);
			return;
		}
		// HTTP reports also need a positive body size.
		if (report instanceof HttpRttReport
				&& ((HttpRttReport) report).sizeInKB <= 0) {
			//we can not handle report <= 0
			NetLog.logWarn("sizeInKB is below zero, just drop it as invalid data.");
			MethodTracer.exit(83745);
			return;
		}
		// Storing happens here, after every rejection check, so rejected reports never reach any
		// queue.
		trimReports(report);
		if (report instanceof HttpRttReport) {
			NetLog.logDebug(String.format(Locale.US, "add %s report, rtt: %.3fms  size: %.2fkb, waitTime: %.3fms",
					report.type, report.value, ((HttpRttReport) report).sizeInKB, ((HttpRttReport) report)
							.waitTime));
		} else {
			NetLog.logDebug(String.format(Locale.US, "add %s report, rtt: %.3fms", report.type, report.value));
		}
		MethodTracer.exit(83745);
	}

	public NetQualityReport getNetQuality() {
		MethodTracer.enter(83748);
		long curTime = System.currentTimeMillis();
		// A result younger than 500 ms is reused. For example, calls at 1000 ms and 1400 ms share
		// one evaluation, and a call at 1500 ms evaluates again.
		if (curTime - lastNetQualityTime < 500) {
			NetLog.logDebug("use last result.");
			NetQualityReport report = lastNetQuality;
			MethodTracer.exit(83748);
			return report;
		}
		// The evaluation runs on a copy of all stored reports, so reports added meanwhile don't
		// affect it.
		lastNetQuality = NetQualityEvaluator.evaluateQuality(curTime, this.getAllReports());
		lastNetQualityTime = curTime;
		NetQualityReport report = lastNetQuality;
		MethodTracer.exit(83748);
		return report;
	}

	public int getScore() {
		MethodTracer.enter(83751);
		long curTime = System.currentTimeMillis();
		if (curTime - lastScoreTime < 500) {
			NetLog.logDebug("use last score.");
			int score = lastScore;
			MethodTracer.exit(83751);
			return score;
		}
		// The score is built from HTTP reports only, with its own 500 ms cache, separate from
		// getNetQuality.
		lastScore = NetQualityEvaluator.estimateLatency(curTime, this.getHttpReports());
		lastScoreTime = curTime;
		int score = lastScore;
		MethodTracer.exit(83751);
		return score;
	}

	/**
	 * Return all kinds of reports, the elements in the return list is sorted by adding time.
	 *
	 * @return all kinds of reports.
	 */
	public LinkedList<NetSample> getAllReports() {
		MethodTracer.enter(83755);
		// This copies the queue in FIFO order, so the list keeps adding order. The copy is weakly
		// consistent with adds running at the same time.
		LinkedList list = new LinkedList<>(allReports);
		MethodTracer.exit(83755);
		return list;
	}

	/**
	 * Return all http transportation speed reports, the elements in the return list is sorted by adding time.
	 *
	 * @return all http transportation speed reports.
	 */
	public LinkedList<HttpRttReport> getHttpReports() {
		MethodTracer.enter(83757);
		LinkedList list = new LinkedList<>(httpReports);
		MethodTracer.exit(83757);
		return list;
	}

	/**
	 * Trim report list by the type  and size.<br/>
	 * <br/>
	 *
	 * @param rttReport the report to add.
	 */
	private void trimReports(NetSample rttReport) {
		MethodTracer.enter(83761);
		// Only the three known subtypes are stored, each capped at 50. Any other NetSample passes
		// addReport's checks but is kept nowhere, not even in allReports.
		if (rttReport instanceof PingRttReport) {
			NetUtils.addBounded((PingRttReport) rttReport, changedReports, 50);
		} else if (rttReport instanceof TcpRttReport) {
			NetUtils.addBounded((TcpRttReport) rttReport, dataSetReports, 50);
		} else if (rttReport instanceof HttpRttReport) {
			NetUtils.addBounded((HttpRttReport) rttReport, httpReports, 50);
		} else {
			MethodTracer.exit(83761);
			return;
		}
		// The combined cap of 150 equals three per-type caps of 50.
		NetUtils.addBounded(rttReport, allReports, 150);
		MethodTracer.exit(83761);
	}

	/* ------ Memory and Instance ------ */
	private static NetQualityMonitor instance;

	static {
		MethodTracer.enter(83767);
		TAG = NetQualityMonitor.class.getSimpleName();
		// TAG is assigned before the instance is built, and the instance is created eagerly when
		// the class loads.
		instance = new NetQualityMonitor();
		MethodTracer.exit(83767);
	}

	/**
	 * Return a global instance.
	 *
	 * @return a global instance.
	 */
	public static NetQualityMonitor getInstance() {
		return instance;
	}

	/**
	 * Return true if it's has been initialized.
	 *
	 * @return true if it's has been initialized.
	 */
	public boolean isInitialized() {
		return initialized;
	}

	public Context getContext() {
		MethodTracer.enter(83764);
		// Only an error is logged; null is still returned before init.
		if (context == null) {
			NetLog.logError("need init first to use this lib.");
		}
		Context context1 = context;
		MethodTracer.exit(83764);
		return context1;
	}

	/**
	 * Initialize the library.
	 */
	public void init(Context context) {
		MethodTracer.enter(83766);
		// A null context throws. A later call replaces the stored context.
		if (context == null) {
			IllegalArgumentException illegalArgumentException = new IllegalArgumentException("context can not be null.");
			MethodTracer.exit(83766);
			throw illegalArgumentException;
		}
		this.context = context;
		initialized = true;
		MethodTracer.exit(83766);
	}
}
