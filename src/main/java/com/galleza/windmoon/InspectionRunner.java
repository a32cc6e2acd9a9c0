package com.galleza.windmoon;

import com.quavatro.ingkee.network.diagnose.api.NetworkDiagnoseConfig;
import com.wellara.inkenetinspector.InkeNetInspector;

import java.util.List;

/** Starts and stops the network inspector's checks for NetworkDiagnoser. */
final class InspectionRunner {
    private InspectionRunner() {
    }

    /** Pings each host the given number of times, intervalMs apart. */
    static void startInspection(InkeNetInspector inspector, List<String> hosts, int times, int intervalMs) {
        inspector.ping(hosts, times, intervalMs);
    }

    /** Reads the CPU frequency. */
    static void cancelInspection(InkeNetInspector inspector) {
        inspector.cpuFreq();
    }

    static void startHttpInspection(InkeNetInspector inspector, NetworkDiagnoseConfig.HttpList item) {
        inspector.httpDownload(item.url, item.max_speed, item.max_data_size, item.max_duration);
    }

    /** Stops the checks still running. */
    static void stopInspection(InkeNetInspector inspector) {
        inspector.stop();
    }

    static void finishInspection(InkeNetInspector inspector) {
        inspector.stop();
    }
}
