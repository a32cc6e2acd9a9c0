/*
 * Carries one notification push payload and decides whether it holds enough to be acted on.
 */
package com.galleza.soulmatch.business.push.notify;

import android.text.TextUtils;

import com.galleza.windmoon.MethodTrace;
import com.quavatro.ingkee.base.utils.ProguardKeep;

public class NotifyPushModel implements ProguardKeep {
    public String taskid = "";
    public String type = "";
    public String link = "";
    public long timestamp;
    public String busi_type = "";

    /**
     * Valid only with a non-empty link, a non-empty taskid and a positive timestamp; type and
     * busi_type are not checked. For example link "x", taskid "1" and timestamp 0 (the default
     * when unset) gives false.
     */
    public boolean isValid() {
        MethodTrace.enter(789);
        boolean valid = !TextUtils.isEmpty(link) && timestamp > 0 && !TextUtils.isEmpty(taskid);
        MethodTrace.exit(789);
        return valid;
    }

    @Override
    public String toString() {
        MethodTrace.enter(791);
        String text = "NotifyPushModel{" +
                    "taskid='" + taskid + '\'' +
                    ", type='" + type + '\'' +
                    ", link='" + link + '\'' +
                    ", timestamp=" + timestamp +
                    ", busi_type='" + busi_type + '\'' +
                    '}';
        MethodTrace.exit(791);
        return text;
    }
}
