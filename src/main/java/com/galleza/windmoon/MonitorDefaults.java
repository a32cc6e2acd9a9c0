package com.galleza.windmoon;

/** The memory monitor's default record options (see {@link RecordOptions}). */
public class MonitorDefaults {

    public static class Values {
        private static final long MB = 1024 * 1024;

        public static final int maxRecords = 3;
        public static final int depth = 5000;

        /** A larger heap limit is recorded at a lower share: 80 from 512 MB, 85 from 256 MB, else 90. */
        public static float sampleRate() {
            long maxMemory = Runtime.getRuntime().maxMemory() / MB;
            if (maxMemory >= 512) {
                return 80f;
            }
            if (maxMemory >= 256) {
                return 85f;
            }
            return 90f;
        }
    }
}
