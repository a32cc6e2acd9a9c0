package com.quavatro.ingkee.autotrack.model;

/**
 * Auto-track event: app going to the background.
 */
public class TrackAppEnd {
    public String end_time;
}
