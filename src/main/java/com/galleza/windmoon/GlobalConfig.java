/*
 * Process-wide, lazily created singleton that holds the Application, a MonitorConfig, an
 * AppEnvironment and a LibraryLoader behind static accessors. setConfig must run before getRecords
 * or getBaseDir, because both dereference the stored config. Directory paths are derived from the
 * config's path once and then cached in static fields, so a later setConfig does not change them.
 */
package com.galleza.windmoon;

import android.app.Application;

import java.io.File;

public class GlobalConfig {
    private static GlobalConfig instance;
    private static String reportDir;
    private static String hprofDir;
    private static String baseDir;
    private Application application;
    private MonitorConfig config;
    private AppEnvironment environment;
    private LibraryLoader libraryLoader;

    private GlobalConfig() {
    }

    /**
     * Creates the instance on the first call and returns the same one on every call after that.
     */
    private static GlobalConfig getInstance() {
        Trace.begin(100553);
        if (instance == null) {
            instance = new GlobalConfig();
        }
        Trace.end(100553);
        return instance;
    }

    /**
     * Also builds a DefaultAppEnvironment from the application, replacing any earlier one.
     */
    public void init(Application application) {
        Trace.begin(100554);
        this.application = application;
        environment = new DefaultAppEnvironment(application);
        Trace.end(100554);
    }

    public static void setApplication(Application application) {
        Trace.begin(100555);
        getInstance().init(application);
        Trace.end(100555);
    }

    public static Application getApplication() {
        Trace.begin(100556);
        Application application = getInstance().application;
        Trace.end(100556);
        return application;
    }

    public static void setConfig(MonitorConfig config) {
        Trace.begin(100557);
        getInstance().applyConfig(config);
        Trace.end(100557);
    }

    public void applyConfig(MonitorConfig config) {
        this.config = config;
    }

    public static MonitorConfig getConfig() {
        Trace.begin(100558);
        MonitorConfig config = getInstance().config;
        Trace.end(100558);
        return config;
    }

    public static RecordOptions getRecords() {
        Trace.begin(100559);
        // Throws NullPointerException if setConfig has not been called yet.
        RecordOptions records = getInstance().config.getRecords();
        Trace.end(100559);
        return records;
    }

    public static String getBaseDir() {
        Trace.begin(100561);
        if (baseDir != null) {
            Trace.end(100561);
            return baseDir;
        }
        // A null path is cached as null, so the next call reads the config again.
        baseDir = getInstance().config.getPath();
        Trace.end(100561);
        return baseDir;
    }

    public static String getReportDir() {
        Trace.begin(100562);
        if (reportDir != null) {
            Trace.end(100562);
            return reportDir;
        }
        // With a base dir of /cache/koom this gives /cache/koom/report; the hprof dir below
        // follows the same pattern.
        reportDir = getBaseDir() + File.separator + "report";
        Trace.end(100562);
        return reportDir;
    }

    public static String getHprofDir() {
        Trace.begin(100563);
        if (hprofDir != null) {
            Trace.end(100563);
            return hprofDir;
        }
        hprofDir = getBaseDir() + File.separator + "hprof";
        Trace.end(100563);
        return hprofDir;
    }

    public static AppEnvironment getEnvironment() {
        Trace.begin(100564);
        AppEnvironment environment = getInstance().environment;
        Trace.end(100564);
        return environment;
    }

    public static LibraryLoader getLibraryLoader() {
        Trace.begin(100566);
        LibraryLoader libraryLoader = getInstance().libraryLoader;
        // Installs a DefaultLibraryLoader on the first request and reuses it afterwards.
        if (libraryLoader == null) {
            libraryLoader = new DefaultLibraryLoader();
            getInstance().libraryLoader = libraryLoader;
        }
        Trace.end(100566);
        return libraryLoader;
    }
}
