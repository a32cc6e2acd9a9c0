/*
 * Estimates this process's share of CPU time between two calls. It reads the kernel's total
 * counters from /proc/stat and the process's own counters from /proc/<pid>/stat, keeping both
 * files open and the previous readings in static fields. The first call only records a baseline
 * and returns "0", as does any call where the total counter has not advanced. Later calls return
 * the percentage of the elapsed total ticks that were spent in this process.
 */
package com.quavatro.meelivevideo.quality.tools.memory;

import com.galleza.windmoon.MethodTracer;

import java.io.RandomAccessFile;

public class CpuDetail {

    /**
     * Null until the first successful read, which is how the baseline call is recognised.
     */
    private static Long lastCpuTime = null;
    private static Long lastAppCpuTime = null;
    private static RandomAccessFile procStatFile;
    private static RandomAccessFile appStatFile;
    private static String rate;

    public static String getCPURate() {
        MethodTracer.enter(106378);
        new CpuDetail();
        try {
            // The files are opened once and then rewound on later calls, because /proc files are
            // regenerated on each read from offset zero.
            if ((CpuDetail.procStatFile == null) || (CpuDetail.appStatFile == null)) {
                CpuDetail.procStatFile = new RandomAccessFile("/proc/stat", "r");
                CpuDetail.appStatFile = new RandomAccessFile("/proc/" + android.os.Process.myPid() + "/stat", "r");
            } else {
                CpuDetail.procStatFile.seek(0L);
                CpuDetail.appStatFile.seek(0L);
            }
            String procStatString;
            String appStatString;

            procStatString = CpuDetail.procStatFile.readLine();
            appStatString = CpuDetail.appStatFile.readLine();

            // The aggregate "cpu" line has two spaces after its label, so index 1 is empty and
            // indices 2 to 8 hold the user, nice, system, idle, iowait, irq and softirq ticks.
            String procStats[] = procStatString.split(" ");
            String appStats[] = appStatString.split(" ");
            long cpuTime = Long.parseLong(procStats[2]) + Long.parseLong(procStats[3]) + Long.parseLong(procStats[4])
                    + Long.parseLong(procStats[5]) + Long.parseLong(procStats[6]) + Long.parseLong(procStats[7])
                    + Long.parseLong(procStats[8]);
            // Indices 13 and 14 hold the process's user-mode and kernel-mode ticks.
            long appTime = Long.parseLong(appStats[13]) + Long.parseLong(appStats[14]);

            if ((CpuDetail.lastCpuTime == null) && (CpuDetail.lastAppCpuTime == null)) {
                CpuDetail.lastCpuTime = cpuTime;
                CpuDetail.lastAppCpuTime = appTime;
                MethodTracer.exit(106378);
                return "0";
            }

            if (CpuDetail.lastCpuTime < cpuTime) {
                // Integer arithmetic truncates the result: total ticks going from 1000 to 1200 and
                // app ticks going from 50 to 70 give 100*20/200 = "10".
                CpuDetail.rate = String.valueOf(100 * (appTime - lastAppCpuTime) / (cpuTime - CpuDetail.lastCpuTime));
                CpuDetail.lastCpuTime = cpuTime;
                CpuDetail.lastAppCpuTime = appTime;
            } else {
                CpuDetail.lastCpuTime = cpuTime;
                CpuDetail.lastAppCpuTime = appTime;
                MethodTracer.exit(106378);
                return "0";
            }
        } catch (Throwable t) {
            // on any read or parse failure the last known rate is returned
        }

        // If reading or parsing fails before any rate has been computed, rate is still null here
        // and null is returned.
        MethodTracer.exit(106378);
        return CpuDetail.rate;
    }

}
