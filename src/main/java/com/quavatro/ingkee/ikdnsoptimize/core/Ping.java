package com.quavatro.ingkee.ikdnsoptimize.core;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One ICMP echo through the system ping command.
 */
class Ping {
    private static final Pattern TIME = Pattern.compile("time[=<]([0-9.]+) ?ms");

    /**
     * The round trip to ip in milliseconds, or -1 when there is no answer within a second.
     */
    static int ping(String ip) {
        Process process = null;
        try {
            process = new ProcessBuilder("ping", "-c", "1", "-W", "1", ip).redirectErrorStream(true).start();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                Matcher matcher = TIME.matcher(line);
                if (matcher.find()) {
                    return Math.max(1, Math.round(Float.parseFloat(matcher.group(1))));
                }
            }
        } catch (Exception e) {
            // no ping command or no answer
        } finally {
            if (process != null) {
                process.destroy();
            }
        }
        return -1;
    }
}
