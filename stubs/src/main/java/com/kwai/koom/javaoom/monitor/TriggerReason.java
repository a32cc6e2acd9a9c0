// Stand-in for KOOM's com.kwai.koom.javaoom.monitor.TriggerReason (why a heap dump or analysis was
// triggered). The code only passes it along; no reason is read here.
package com.kwai.koom.javaoom.monitor;

public final class TriggerReason {
    private TriggerReason() {
    }
}
