/*
 * Records one page visit: its name, its start and end times in epoch milliseconds, and the stay
 * time between them, plus a readable text form.
 */
package com.quavatro.ingkee.autotrack.monitor.model;

import com.galleza.windmoon.AutoTrack;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class PageModel implements Serializable {

    public String pageName;
    public long startTime;
    public long endTime;
    public long stayTime;

    @Override
    public String toString() {
        AutoTrack.enter(77933);
        // stayTime is shown in seconds, so 3500 ms becomes 3.5 S. An endTime that was never set
        // stays 0 and is formatted as the epoch instant in local time.
        String out = "CurrentPage:\t" + pageName + "\n" +
                "StartTime:\t" + toDate(startTime) + "\n" +
                "EndTime:\t" + toDate(endTime) + "\n" +
                "StayTime:\t" + ((double) stayTime / 1000.0) + " S\n";
        AutoTrack.exit(77933);
        return out;
    }

    private String toDate(long millis) {
        AutoTrack.enter(77934);
        // Uses the default time zone and builds a new formatter on each call.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String out = format.format(new Date(millis));
        AutoTrack.exit(77934);
        return out;
    }
}
