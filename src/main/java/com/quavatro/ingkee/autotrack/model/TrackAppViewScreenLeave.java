package com.quavatro.ingkee.autotrack.model;

/**
 * Auto-track event: page closed.
 */
public class TrackAppViewScreenLeave {
    public String screen_name;
    public String leave_screen_time;
}
