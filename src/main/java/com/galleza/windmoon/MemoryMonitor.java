/*
 * Holds one process-wide monitor created by init, which sets the logger, builds a
 * HeapMonitorManager for the application and starts it. Later init calls only log and return, and
 * getInstance returns null until init has run.
 */
package com.galleza.windmoon;

import android.app.Application;

public class MemoryMonitor {

    private static MemoryMonitor instance;
    private static boolean initialized;
    private HeapMonitorManager monitor;

    private MemoryMonitor() {
    }

    private MemoryMonitor(Application application) {
        MethodTracer.methodIn(99499);
        // When reached from init, initialized is already true, so this branch is skipped and init
        // does not recurse.
        if (!initialized) {
            init(application);
        }
        this.monitor = new HeapMonitorManager(application);
        MethodTracer.methodOut(99499);
    }

    public static void init(Application application) {
        MethodTracer.methodIn(99501);
        // The default logger is installed on every call, including repeated ones that then return
        // early.
        MonitorLog.setLogger(new MonitorLog.DefaultLogger());
        if (initialized) {
            MonitorLog.log("koom", "already init!");
            MethodTracer.methodOut(99501);
            return;
        }
        // Set before construction so the constructor's own check skips calling init again.
        initialized = true;
        if (instance == null) {
            instance = new MemoryMonitor(application);
        }
        instance.start();
        MethodTracer.methodOut(99501);
    }

    public static MemoryMonitor getInstance() {
        return instance;
    }

    public void start() {
        MethodTracer.methodIn(99503);
        monitor.start();
        MethodTracer.methodOut(99503);
    }

    public void addListener(MonitorConfig listener) {
        MethodTracer.methodIn(99511);
        monitor.addListener(listener);
        MethodTracer.methodOut(99511);
    }

    public void addCallback(MonitorCallback callback) {
        MethodTracer.methodIn(99514);
        monitor.addCallback(callback);
        MethodTracer.methodOut(99514);
    }
}
