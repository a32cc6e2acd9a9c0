/*
 * Measures upload and download rates from TrafficStats byte counters, split into mobile and
 * non-mobile traffic. Each sample call compares the current counters with the baselines kept in
 * one TrafficSnapshot and stores KB/s rates there. getSpeedInfo only copies those stored rates out
 * as ints. Once any counter reads -1, the sampler marks itself unsupported and stops sampling.
 */
package com.galleza.windmoon;

import android.net.TrafficStats;

/**
 * 基于 {@link TrafficStats} 采样移动网络与非移动网络的收发网速。
 */
public class TrafficSpeedSampler {

    /**
     * Mutable state shared by sample and getSpeedInfo: the last* fields are baselines for the next
     * delta, and the speed fields are the last computed rates.
     */
    class TrafficSnapshot {
        long lastSampleTime;
        long lastMobileTxBytes;
        long lastMobileRxBytes;
        long lastTotalTxBytes;
        long lastTotalRxBytes;
        /**
         * 移动网络发送网速，单位为 KB/s
         */
        long mobileTxSpeed;
        /**
         * 移动网络下载网速，单位为 KB/s
         */
        long mobileRxSpeed;

        /**
         * 非移动网络发送网速，单位为 KB/s
         */
        long totalTxSpeed;
        /**
         * 非移动网络接收网速，单位为 KB/s
         */
        long totalRxSpeed;

        private TrafficSnapshot() {
        }
    }

    private TrafficSnapshot snapshot;

    public TrafficSpeedSampler() {
        Tracer.enter(28923);
        unsupported = false;

        snapshot = new TrafficSnapshot();
        // A zero sample time makes the first dt equal the current epoch milliseconds, far above
        // 3200, so the first sample only records baselines, zeroes the rates and returns -1.
        snapshot.lastSampleTime = 0;
        snapshot.lastMobileTxBytes = 0;
        snapshot.lastMobileRxBytes = 0;
        snapshot.lastTotalTxBytes = 0;
        snapshot.lastTotalRxBytes = 0;
        snapshot.mobileTxSpeed = 0;
        snapshot.mobileRxSpeed = 0;
        snapshot.totalTxSpeed = 0;
        snapshot.totalRxSpeed = 0;
        Tracer.exit(28923);
    }

    /**
     * Set once counters are unavailable and never cleared, so every later sample returns 0 at
     * once.
     */
    private boolean unsupported;

    /**
     * 采样一次流量统计。
     *
     * @return 距上次采样不足 860ms 或超过 3200ms 时返回 -1，否则返回 0
     */
    public int sample() {
        Tracer.enter(28924);
        int i;
        if (unsupported) {
            i = 0;
        } else {
            final long now = System.currentTimeMillis();
            final long dt = now - snapshot.lastSampleTime;
            // Calls closer than 860 ms apart return -1 and leave the baselines untouched, so the
            // next call still measures from the older sample.
            if (dt < 860) {
                i = -1;
            } else {
                final long totalTxBytes = TrafficStats.getTotalTxBytes();
                final long totalRxBytes = TrafficStats.getTotalRxBytes();
                final long mobileTxBytes = TrafficStats.getMobileTxBytes();
                final long mobileRxBytes = TrafficStats.getMobileRxBytes();
                if (totalTxBytes == -1 | totalRxBytes == -1 | mobileTxBytes == -1 | mobileRxBytes == -1) {
                    unsupported = true;
                    i = 0;
                } else {
                    // Non-mobile bytes are total minus mobile, and the lastTotal fields store this
                    // difference rather than the raw totals.
                    final long totalTxDiff = totalTxBytes - mobileTxBytes;
                    final long totalRxDiff = totalRxBytes - mobileRxBytes;
                    final int c = dt < 3200 ? -1 : ((dt == 3200)) ? 0 : 1;
                    if (c < 0) {
                        // Example: mobile sent bytes rising by 2,048,000 over dt = 1000 gives
                        // 2048000 * 1000 / 1000 / 1024 = 2000 KB/s, and integer division truncates
                        // any remainder.
                        snapshot.mobileTxSpeed = (mobileTxBytes - snapshot.lastMobileTxBytes) * 1000L / dt / 1024L;
                        snapshot.mobileRxSpeed = (mobileRxBytes - snapshot.lastMobileRxBytes) * 1000L / dt / 1024L;
                        snapshot.totalTxSpeed = (totalTxDiff - snapshot.lastTotalTxBytes) * 1000L / dt / 1024L;
                        snapshot.totalRxSpeed = (totalRxDiff - snapshot.lastTotalRxBytes) * 1000L / dt / 1024L;
                    } else {
                        // At a gap of 3200 ms or more, rates are reset to zero instead of being
                        // averaged over the long interval, while the baselines below are still
                        // refreshed.
                        snapshot.mobileTxSpeed = snapshot.mobileRxSpeed = snapshot.totalTxSpeed = snapshot.totalRxSpeed = 0;
                    }
                    snapshot.lastSampleTime = now;
                    snapshot.lastMobileTxBytes = mobileTxBytes;
                    snapshot.lastMobileRxBytes = mobileRxBytes;
                    snapshot.lastTotalTxBytes = totalTxDiff;
                    snapshot.lastTotalRxBytes = totalRxDiff;
                    // Returns 0 for a gap up to and including 3200 ms and -1 above it, so exactly
                    // 3200 ms gives zeroed rates with a 0 result.
                    i = c <= 0 ? 0 : -1;
                }
            }
        }
        Tracer.exit(28924);
        return i;
    }

    public class SpeedInfo {

        /**
         * 非移动网络发送网速，单位为 KB/s
         */
        public int totalTxSpeed;
        /**
         * 非移动网络接收网速，单位为 KB/s
         */
        public int totalRxSpeed;

        /**
         * 移动网络发送网速，单位为 KB/s
         */
        public int mobileTxSpeed;
        /**
         * 移动网络下载网速，单位为 KB/s
         */
        public int mobileRxSpeed;
    }

    /**
     * Reflects only the most recent successful sample, with the long rates narrowed to int.
     */
    public SpeedInfo getSpeedInfo() {
        Tracer.enter(28925);
        final SpeedInfo speedInfo = new SpeedInfo();
        speedInfo.totalTxSpeed = (int) snapshot.totalTxSpeed;
        speedInfo.totalRxSpeed = (int) snapshot.totalRxSpeed;
        speedInfo.mobileTxSpeed = (int) snapshot.mobileTxSpeed;
        speedInfo.mobileRxSpeed = (int) snapshot.mobileRxSpeed;
        Tracer.exit(28925);
        return speedInfo;
    }
}
