/*
 * Measures round-trip time to an address off the calling thread by running the system ping command
 * on a fixed pool of named threads. It then reports the whole-millisecond part of the average to
 * SDKToolkit.completePing. Output lines are joined without separators, and parsing runs only if
 * the summary containing min/avg/max was read.
 */
package com.quavatro.meelivevideo.utilities;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingLite {

    /**
     * Fixed at nine threads, so at most nine pings run together and later tasks wait in the queue;
     * threads are named PingLite0, PingLite1 and so on.
     */
    static ExecutorService cachedThreadPool = Executors.newFixedThreadPool(9, new ThreadFactory() {
            AtomicInteger atomic = new AtomicInteger();
            public Thread newThread(Runnable r) {
                return new Thread(r, "PingLite" + atomic.getAndIncrement());
            }
        });

    public static void ping(final String ip) {
        cachedThreadPool.execute(new Runnable() {
            public void run() {
                // Checked inside the task, so bad input uses a pool slot but starts no process; a
                // leading dash is refused so ping cannot read the value as an option.
                if (ip == null || ip.isEmpty() || ip.startsWith("-")) {
                    return;
                }
                // Passed as separate arguments with no shell, so ip stays one argument; -c 4 asks
                // for four echo requests.
                String[] pCmd = new String[] { "ping", "-c", "4", "-t", "128", ip };
                String pingResult = "";
                try {
                    Process process = Runtime.getRuntime().exec(pCmd);
                    BufferedReader buf = new BufferedReader(new InputStreamReader(process.getInputStream()));
                    long ms = System.currentTimeMillis();
                    String line = null;

                    while ((line = buf.readLine()) != null) {
                        pingResult += line;
                        // The six-second limit is checked only after a line arrives, so a ping
                        // that stalls without printing still blocks in readLine.
                        if (System.currentTimeMillis() - ms > 1000 * 6) {
                            break;
                        }
                    }

                    buf.close();
                    // Ends the process if it is still running after an early break.
                    process.destroy();

                    if (pingResult.contains("min/avg/max")) {
                        // For "rtt min/avg/max/mdev = 10.1/23.456/40.2/5.0 ms", the lookbehind
                        // anchors after min/avg/max, \D+ skips "/mdev = ", min "10.1/" is passed
                        // over, group 1 takes "23" from the average, and the fraction and max are
                        // consumed.
                        Pattern pattern = Pattern.compile("(?<=min/avg/max)(?:\\D+)(?:[\\d.]+)/([\\d]+)\\.(?:\\d*)/(?:[\\d.]+)/", Pattern.CASE_INSENSITIVE);
                        Matcher matcher = pattern.matcher(pingResult);
                        if (matcher.find() && matcher.groupCount() == 1) {
                            // group(1) = integer part of avg
                            SDKToolkit.completePing(ip, matcher.group(1));
                        }
                    }
                } catch (IOException e) {
                    // A failed exec or read is only printed, and nothing reaches SDKToolkit for
                    // that address.
                    e.printStackTrace();
                }
            }
        });
    }
}
