package com.quavatro.ingkee.tracker.utils;

import android.content.Context;

import com.galleza.windmoon.HorizontalAverageRadioGroup;

/** The tracker's view of the app's track session (HorizontalAverageRadioGroup keeps it). */
public final class SessionManager {
    public interface SessionGenerator {
        String newSession();
    }

    private SessionManager() {
    }

    public static void setSessionGenerator(Context context, SessionGenerator generator) {
        HorizontalAverageRadioGroup.setSessionGenerator(generator::newSession);
    }

    public static void initializeIfNot() {
        HorizontalAverageRadioGroup.install();
    }

    public static String getSessionId() {
        return HorizontalAverageRadioGroup.getSessionId();
    }
}
