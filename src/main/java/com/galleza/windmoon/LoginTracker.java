/*
 * Sends login analytics events through Trackers: each method fills one generated event type with
 * its arguments and sends it at once. The one exception is the login-open event, which waits for
 * the ShuzilmManager smid when none is known yet. Integer arguments are converted to strings
 * before they are stored in the event fields.
 */
package com.galleza.windmoon;

import android.text.TextUtils;
import android.util.Log;

import com.quavatro.ingkee.mechanism.track.Trackers;
import com.quavatro.ingkee.mechanism.track.codegen.TrackLoginAuthPhone;
import com.quavatro.ingkee.mechanism.track.codegen.TrackLoginAuthThird;
import com.quavatro.ingkee.mechanism.track.codegen.TrackLoginClick;
import com.quavatro.ingkee.mechanism.track.codegen.TrackLoginOpen;
import com.quavatro.ingkee.mechanism.track.codegen.TrackLoginResult;

public class LoginTracker {
    public static void trackLoginOpen(String get, String enter) {
        MethodTracer.methodIn(715);
        // Final so the listener below can send this same event later.
        final TrackLoginOpen event = new TrackLoginOpen();
        event.get = get;
        event.enter = enter;
        String smid = ShuzilmManager.getInstance().getSmid();
        ShuzilmManager.SmidChangeListener listener = new ShuzilmManager.SmidChangeListener() {
            @Override
            public void onSmidChanged(boolean changed) {
                MethodTracer.methodIn(730);
                // Sends whether or not the smid changed; only a change clears the listener, so
                // after an unchanged callback it stays registered and a later callback sends the
                // event again.
                Trackers.sendTrackData(event);
                if (changed) {
                    ShuzilmManager.getInstance().clearSmidChangeListener();
                }
                MethodTracer.methodOut(730);
            }
        };
        // Without a device id yet, the event is sent once one arrives
        if (TextUtils.isEmpty(smid)) {
            ShuzilmManager.getInstance().setOnSmidChangeListener(listener);
        } else {
            Trackers.sendTrackData(event);
        }
        MethodTracer.methodOut(715);
    }

    public static void trackLoginAuthThird(String platform, int errcode, String errmsg, String enter) {
        MethodTracer.methodIn(719);
        // Logs errmsg at error level on every call, before the event is built.
        Log.e("第三方授权", "doComplete: 登录失败" + errmsg);
        TrackLoginAuthThird event = new TrackLoginAuthThird();
        event.errmsg = errmsg;
        event.platform = platform;
        // errcode becomes its decimal text, e.g. -1 gives "-1".
        event.errcode = String.valueOf(errcode);
        event.enter = enter;
        Trackers.sendTrackData(event);
        MethodTracer.methodOut(719);
    }

    public static void trackLoginResult(String platform, int is_new, int errcode, String errmsg, String enter) {
        MethodTracer.methodIn(722);
        TrackLoginResult event = new TrackLoginResult();
        event.errcode = String.valueOf(errcode);
        event.errmsg = errmsg;
        // is_new is sent as text too, so 1 becomes "1".
        event.is_new = String.valueOf(is_new);
        event.platform = platform;
        event.enter = enter;
        Trackers.sendTrackData(event);
        MethodTracer.methodOut(722);
    }

    public static void trackLoginAuthPhone(String errcode, String errmsg, String enter) {
        MethodTracer.methodIn(726);
        TrackLoginAuthPhone event = new TrackLoginAuthPhone();
        // Unlike the other methods, errcode arrives as a String and is passed through unchanged.
        event.errcode = errcode;
        event.errmsg = errmsg;
        event.enter = enter;
        Trackers.sendTrackData(event);
        MethodTracer.methodOut(726);
    }

    public static void trackLoginClick(String platform) {
        MethodTracer.methodIn(727);
        TrackLoginClick event = new TrackLoginClick();
        event.platform = platform;
        Trackers.sendTrackData(event);
        MethodTracer.methodOut(727);
    }
}
