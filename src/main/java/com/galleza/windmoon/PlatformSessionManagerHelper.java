/*
 * Wraps MediaSessionManager.RemoteUserInfo in RemoteUserKey so remote users can serve as
 * SessionManagerHelper.RemoteUser values, with equality taken from the platform object.
 */
package com.galleza.windmoon;

import android.media.session.MediaSessionManager;

class PlatformSessionManagerHelper extends BaseSessionManagerHelper {
    /**
     * Wraps a platform RemoteUserInfo for equality and hashing.
     */
    static final class RemoteUserKey implements SessionManagerHelper.RemoteUser {
        final MediaSessionManager.RemoteUserInfo userInfo;

        RemoteUserKey(String packageName, int pid, int uid) {
            MethodTrace.enter(37255);
            userInfo = new MediaSessionManager.RemoteUserInfo(packageName, pid, uid);
            MethodTrace.exit(37255);
        }

        /**
         * Stores the given info as is; if it is null, equals throws NullPointerException at
         * userInfo.equals.
         */
        RemoteUserKey(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
            userInfo = remoteUserInfo;
        }

        @Override
        public int hashCode() {
            MethodTrace.enter(37259);
            int hash = HashUtils.hash(userInfo);
            MethodTrace.exit(37259);
            return hash;
        }

        @Override
        public boolean equals(Object o) {
            MethodTrace.enter(37260);
            // Same instance gives true at once; null or any other type gives false. Two keys are
            // equal when their wrapped RemoteUserInfo objects are equal.
            if (this == o) {
                MethodTrace.exit(37260);
                return true;
            }
            if (!(o instanceof RemoteUserKey)) {
                MethodTrace.exit(37260);
                return false;
            }
            boolean equals = userInfo.equals(((RemoteUserKey) o).userInfo);
            MethodTrace.exit(37260);
            return equals;
        }
    }
}
