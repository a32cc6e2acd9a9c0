package com.galleza.soulmatch.business.push.notify;

/**
 * Notification pushes by vendor channel; a channel's track code is its id among the push channels
 * (PassThroughPushCenter: 5 Xiaomi, 10 vivo).
 */
public class NotifyPushCenter {
    public enum NotifyPushChannel {
        MiPush(5),
        VPush(10);

        public final int trackCode;

        NotifyPushChannel(int trackCode) {
            this.trackCode = trackCode;
        }
    }
}
