/*
 * Describes a single click (the page it happened on, the short and full view paths, and the click
 * time), with a text form for logs.
 */
package com.quavatro.ingkee.autotrack.monitor.model;

import com.galleza.windmoon.AutoTrack;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ClickModel implements Serializable {


    public String pageName;
    public String simplePath;
    public String fullPath;
    public long clickTime;

    @Override
    public String toString() {
        AutoTrack.enter(77931);
        // fullPath is kept in the model but is not included in the text output.
        String out = "\tClickTime:\t" + toDate(clickTime) + "\n" +
                "\tpageName:\t" + pageName + "\n" +
                "\tClickView:\t" + simplePath + "\n";
        AutoTrack.exit(77931);
        return out;
    }

    private String toDate(long millis) {
        AutoTrack.enter(77932);
        // A new formatter is built on each call and turns epoch milliseconds into date-time text
        // using the default locale and time zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String out = format.format(new Date(millis));
        AutoTrack.exit(77932);
        return out;
    }
}
