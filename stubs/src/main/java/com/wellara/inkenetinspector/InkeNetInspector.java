// Stand-in for the native network inspector (InkeNetInspector: ping, CPU frequency, HTTP download,
// traceroute) under the names NetworkDiagnoser uses: device, plain: its native library is not
// here, so no check runs, no result is reported and the report is empty.
package com.wellara.inkenetinspector;

import java.util.List;

public class InkeNetInspector {

    public enum InkeInspectorType {
        Ping, CpuFreq, HttpDownload, HttpUpload, TraceRoute, NICSpeed, MaxValue
    }

    /** Gets each result text with its check's type and whether that check finished. */
    public interface XI_3 {
        void K0$XI(String text, InkeInspectorType type, boolean finished, InkeNetInspector inspector, Object extensions);
    }

    private static boolean libraryEnabled;
    private XI_3 listener;
    private Object extensions;

    public static void setLibraryEnable(boolean enable) {
        libraryEnabled = enable;
    }

    /** Sets where results go. */
    public void XI(XI_3 listener, Object extensions) {
        this.listener = listener;
        this.extensions = extensions;
    }

    /** Ends the inspector and returns its report. */
    public String K0() {
        listener = null;
        return "";
    }

    public void ping(List<String> hosts, int times, int intervalMs) {
    }

    public void cpuFreq() {
    }

    public void httpDownload(String url, int maxSpeed, int maxDataSize, int maxDuration) {
    }

    /** Starts TCP connect checks of the given addresses on one port. */
    public void startInspection(List<String> ips, int port, int timeoutMs) {
    }

    public void stop() {
    }

    public void cancel() {
    }

    public void release() {
        listener = null;
    }
}
