package com.quavatro.ingkee.autotrack.model;

/**
 * Auto-track event: app click.
 */
public class TrackAppClick {
    public String screen_name;
    public String xpath;
    public String key_id;
}
