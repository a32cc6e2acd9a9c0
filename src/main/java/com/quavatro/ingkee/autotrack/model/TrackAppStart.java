package com.quavatro.ingkee.autotrack.model;

/**
 * Auto-track event: app coming to the foreground (first_start 1 on the first start after install).
 */
public class TrackAppStart {
    public String start_time;
    public String first_start;
}
