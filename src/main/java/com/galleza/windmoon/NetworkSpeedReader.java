/*
 * Reads one traffic-speed sample through a TrafficSpeedSampler and copies its four speeds into a
 * Snapshot, whose fields stay zero when there is no sampler.
 */
package com.galleza.windmoon;

public class NetworkSpeedReader {

    private TrafficSpeedSampler delegate;

    public NetworkSpeedReader() {
        MethodTracer.enter(29351);
        this.delegate = new TrafficSpeedSampler();
        MethodTracer.exit(29351);
    }

    public Snapshot readSnapshot() {
        MethodTracer.enter(29352);
        Snapshot snapshot = new Snapshot();
        snapshot.offsetX = 0;
        snapshot.offsetY = 0;
        snapshot.extentX = 0;
        snapshot.extentY = 0;
        if (this.delegate == null) {
            MethodTracer.exit(29352);
            return snapshot;
        }
        this.delegate.sample();
        TrafficSpeedSampler.SpeedInfo speedInfo = this.delegate.getSpeedInfo();
        // The field names do not match their contents: offsetX and offsetY hold total receive and
        // transmit speed, while extentX holds mobile transmit and extentY mobile receive, the
        // reverse order of the totals.
        snapshot.offsetX = speedInfo.totalRxSpeed;
        snapshot.offsetY = speedInfo.totalTxSpeed;
        snapshot.extentX = speedInfo.mobileTxSpeed;
        snapshot.extentY = speedInfo.mobileRxSpeed;
        MethodTracer.exit(29352);
        return snapshot;
    }

    public class Snapshot {
        public int offsetX;
        public int offsetY;
        public int extentX;
        public int extentY;

        public Snapshot() {
        }
    }
}
