/*
 * Passes session setup and lookup to TrackSession; nothing is stored here, so each getSessionId
 * asks TrackSession anew.
 */
package com.quavatro.ingkee.tracker.utils;

import android.content.Context;

import com.galleza.windmoon.TrackSession;

/** The tracker's view of the app's track session (TrackSession keeps it). */
public final class SessionManager {
    public interface SessionGenerator {
        String newSession();
    }

    private SessionManager() {
    }

    /**
     * The context is unused; the generator is adapted to TrackSession through its newSession
     * method.
     */
    public static void setSessionGenerator(Context context, SessionGenerator generator) {
        TrackSession.setSessionGenerator(generator::newSession);
    }

    public static void initializeIfNot() {
        TrackSession.install();
    }

    public static String getSessionId() {
        return TrackSession.getSessionId();
    }
}
