package com.quavatro.ingkee.tracker.checksum;

import com.quavatro.ingkee.mechanism.track.Trackers;

/** The md_chk of an event: the same checksum the app's other tracker computes. */
public final class TrackerChecksum {
    private TrackerChecksum() {
    }

    public static String checksum(long when, String uid, String session) {
        return Trackers.getChk(when, uid, session);
    }
}
