package com.quavatro.ingkee.autotrack.model;

/**
 * Auto-track event: heartbeat (every minute and on each foreground/background switch).
 */
public class TrackHeartBeat {
    public String time;
}
