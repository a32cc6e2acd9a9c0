package com.galleza.windmoon;

/** The media session manager helper's types (androidx.media's MediaSessionManager under the name PlatformSessionManagerHelper uses). */
final class SessionManagerHelper {
    private SessionManagerHelper() {
    }

    /** A remote user of a media session (its package, pid and uid). */
    interface RemoteUser {
    }
}
