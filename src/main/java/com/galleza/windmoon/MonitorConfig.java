/*
 * Bundle of record options, a directory path and a package name, normally produced by the nested
 * Builder. The Builder starts from MonitorDefaults values and from the Application stored in
 * GlobalConfig, so GlobalConfig.setApplication must have run before a Builder or createDefault is
 * used.
 */
package com.galleza.windmoon;

import java.io.File;

public class MonitorConfig {

    private RecordOptions records;
    private String path;
    private String pkg;

    public MonitorConfig(RecordOptions records, String path, String pkg) {
        this.path = path;
        this.pkg = pkg;
        this.records = records;
    }

    public RecordOptions getRecords() {
        return records;
    }

    public String getPath() {
        return path;
    }

    public String getPackageName() {
        return pkg;
    }

    public static MonitorConfig createDefault() {
        Trace.begin(100292);
        MonitorConfig defaultConfig = new MonitorConfig.Builder().build();
        Trace.end(100292);
        return defaultConfig;
    }

    public static class Builder {
        private float sampleRate;
        private int maxRecords;
        private int depth;
        private String dir;
        private String pkg;

        public Builder() {
            Trace.begin(100283);
            sampleRate = MonitorDefaults.Values.sampleRate();
            maxRecords = MonitorDefaults.Values.maxRecords;
            depth = MonitorDefaults.Values.depth;
            // The default directory is a koom folder under the app's cache dir and is created here
            // if absent; the result of mkdirs is ignored, and a directory passed later to setDir
            // is not created.
            dir = GlobalConfig.getApplication().getCacheDir().getAbsolutePath() + File.separator + "koom";
            File dirFile = new File(dir);
            if (!dirFile.exists()) {
                dirFile.mkdirs();
            }
            pkg = GlobalConfig.getApplication().getPackageName();
            Trace.end(100283);
        }

        public Builder setSampleRate(float sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }

        public Builder setMaxRecords(int maxRecords) {
            this.maxRecords = maxRecords;
            return this;
        }

        public Builder setDir(String dir) {
            this.dir = dir;
            return this;
        }

        public MonitorConfig build() {
            Trace.begin(100288);
            // depth and pkg have no setters, so they always keep the values taken in the
            // constructor.
            RecordOptions records = new RecordOptions(sampleRate, maxRecords, depth);
            MonitorConfig config = new MonitorConfig(records, dir, pkg);
            Trace.end(100288);
            return config;
        }
    }
}
