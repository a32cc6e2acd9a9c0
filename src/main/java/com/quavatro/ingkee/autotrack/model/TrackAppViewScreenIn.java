package com.quavatro.ingkee.autotrack.model;

/**
 * Auto-track event: page opened, with the page it came from.
 */
public class TrackAppViewScreenIn {
    public String screen_name;
    public String screen_time;
    public String last_screen_name;
    public String last_screen_time;
}
