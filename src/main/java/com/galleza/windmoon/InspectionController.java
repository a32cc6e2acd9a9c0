/*
 * Static pass-throughs that each forward one call to a caller-supplied InkeNetInspector between
 * Trace enter and exit marks; the caller owns the inspector and picks the order of start, cancel,
 * stop and release.
 */
package com.galleza.windmoon;

import com.wellara.inkenetinspector.InkeNetInspector;
import com.quavatro.ingkee.network.diagnose.api.NetworkDiagnoseConfig;

import androidx.core.util.Preconditions;

import java.util.ArrayList;

public class InspectionController {

    public static void startInspection(InkeNetInspector inspector, ArrayList ips, int port, int timeout) {
        Trace.enter(35690);
        // Throws IllegalArgumentException for a timeout of zero or less, before the inspector is
        // touched.
        Preconditions.checkArgument(timeout > 0);
        inspector.startInspection(ips, port, timeout);
        Trace.exit(35690);
    }

    public static void startHttpInspection(InkeNetInspector inspector, NetworkDiagnoseConfig.HttpList cfg) {
        Trace.enter(35691);
        // The config's url and its speed, data-size and duration limits are passed as separate
        // arguments.
        inspector.httpDownload(cfg.url, cfg.max_speed, cfg.max_data_size, cfg.max_duration);
        Trace.exit(35691);
    }

    public static void cancelInspection(InkeNetInspector inspector) {
        Trace.enter(35692);
        inspector.cancel();
        Trace.exit(35692);
    }

    public static void stopInspection(InkeNetInspector inspector) {
        Trace.enter(35693);
        inspector.stop();
        Trace.exit(35693);
    }

    public static void release(InkeNetInspector inspector) {
        Trace.enter(35695);
        inspector.release();
        Trace.exit(35695);
    }
}
