/*
 * Holds a network quality level plus stability and delay levels, and turns them into text through
 * QualityLevels.describe. Only netQuality is set by the constructor. Stability and delay start at
 * 3, and the two caches start at -1. Callers set these public fields directly.
 */
package com.galleza.windmoon;

/**
 * <p>
 * 网络质量(信号)评价报告<br/>
 * <br/>
 */
public class NetQualityReport {

    /**
     * The net quality level.
     */
    public int netQuality;

    /**
     * The stability evaluation level.
     */
    public int stabilityEvaluation = 3;

    /**
     * The delay evaluation level.
     */
    public int delayEvaluation = 3;
    /**
     * Cached stability evaluation.
     */
    public int stabilityCache = -1;

    /**
     * Cached delay evaluation.
     */
    public int delayCache = -1;

    public NetQualityReport(int netQuality) {
        this.netQuality = netQuality;
    }

    public String describeNetQuality() {
        MethodTracer.enter(83945);
        String S = QualityLevels.describe(this.netQuality);
        MethodTracer.exit(83945);
        return S;
    }

    @Override
    public String toString() {
        MethodTracer.enter(83947);
        // All three levels go through QualityLevels.describe, so the text shows descriptions
        // rather than raw ints, and the two cache fields are left out.
        String S = "NetQualityReport{" +
                "netQuality=" + QualityLevels.describe(netQuality) +
                ", stabilityEvaluation=" + QualityLevels.describe(stabilityEvaluation) +
                ", delayEvaluation=" + QualityLevels.describe(delayEvaluation) +
                '}';
        MethodTracer.exit(83947);
        return S;
    }

}
