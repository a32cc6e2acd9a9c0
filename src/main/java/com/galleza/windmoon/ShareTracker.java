/*
 * Builds share tracking records and hands them to Trackers. trackShare sends the action and stores
 * its millisecond time in a static field. trackShareResult reports that stored time rather than
 * the current clock, so a result carries the time of the latest share action. A result sent before
 * any share action carries the string "null".
 */
package com.galleza.windmoon;

import com.quavatro.ingkee.mechanism.track.Trackers;
import com.quavatro.ingkee.mechanism.track.codegen.TrackShareAction;
import com.quavatro.ingkee.mechanism.track.codegen.TrackShareResult;

public class ShareTracker {

    /**
     * Sends a share action event and refreshes the timestamp that is later reported by trackShareResult.
     */
    public static void trackShare(String obj_id, int objUid, String role, String extra, String platform, String method, String type, String extraInfo, String stage) {
        Trace.enter(714);
        TrackShareAction track = new TrackShareAction();
        track.method = method;
        track.type = type;
        track.stage = stage;
        track.obj_id = obj_id;
        track.obj_uid = String.valueOf(objUid);
        // Numeric role codes become names; for example, "1" becomes "user".
        track.role = mapRole(role);
        String now = String.valueOf(System.currentTimeMillis());
        // The time is stored before sending, so a later trackShareResult reports this same value.
        setTimestamp(now);
        track.timestamp = now;
        track.platform = platform;
        Trackers.sendTrackData(track);
        Trace.exit(714);
    }

    /**
     * Any other value, including null, is returned unchanged. Calling equalsIgnoreCase on the
     * literal keeps a null role from throwing.
     */
    private static String mapRole(String role) {
        Trace.enter(717);
        // 0-主播，1-用户，2-管理员
        if ("0".equalsIgnoreCase(role)) {
            role = "liver";
        } else if ("1".equalsIgnoreCase(role)) {
            role = "user";
        } else if ("2".equalsIgnoreCase(role)) {
            role = "manager";
        }
        Trace.exit(717);
        return role;
    }

    public static void trackShareResult(String obj_id, int objUid, String platform, String status, String errmsg, String extra) {
        Trace.enter(721);
        TrackShareResult track = new TrackShareResult();
        track.obj_uid = String.valueOf(objUid);
        track.obj_id = obj_id;
        track.errmsg = errmsg;
        track.platform = platform;
        track.status = status;
        // Uses the shared field instead of System.currentTimeMillis().
        track.timestamp = String.valueOf(ShareTracker.timestamp);
        Trackers.sendTrackData(track);
        Trace.exit(721);
    }

    /**
     * volatile makes a time written by trackShare on one thread visible to trackShareResult on
     * another. With overlapping shares, the last write wins.
     */
    private static volatile String timestamp;

    public static void setTimestamp(String timestamp) {
        ShareTracker.timestamp = timestamp;
    }
}
