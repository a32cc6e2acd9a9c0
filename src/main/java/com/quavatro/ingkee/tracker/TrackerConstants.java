package com.quavatro.ingkee.tracker;

/** Defaults of the event queue in Trackers. */
final class TrackerConstants {
    /** Seconds between uploads of the queued events. */
    static final int DEFAULT_RETRY_INTERVAL = 30;
    /** Queued events kept for one upload; older ones are dropped first. */
    static final int MAX_COUNT_RETAIN_IN_QUEUE = 500;

    private TrackerConstants() {
    }
}
