// Stand-in for KOOM's com.kwai.koom.javaoom.monitor.MonitorType: which resource a monitor watches.
package com.kwai.koom.javaoom.monitor;

public enum MonitorType {
    HEAP, THREAD, FD
}
