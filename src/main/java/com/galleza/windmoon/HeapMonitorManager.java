package com.galleza.windmoon;

import android.app.Application;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for KOOM's internal heap monitor (KOOMInternal), which MemoryMonitor drives — device,
 * plain: it keeps the application, the config and the report callbacks, but no heap is dumped or
 * analysed here (no native dumper, no kshark analysis), so no report reaches the callbacks.
 */
public class HeapMonitorManager {
    private final List<MonitorCallback> callbacks = new ArrayList<>();
    private boolean started;

    public HeapMonitorManager(Application application) {
        GlobalConfig.setApplication(application);
        GlobalConfig.setConfig(MonitorConfig.createDefault());
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        MonitorLog.log("koom", "heap monitor started, no heap dump available");
    }

    public void addListener(MonitorConfig config) {
        GlobalConfig.setConfig(config);
    }

    public void addCallback(MonitorCallback callback) {
        callbacks.add(callback);
    }
}
