package com.galleza.windmoon;

import android.app.Application;

/** First step of the application's attach: makes the Application reachable through GlobalContext. */
public final class AttachHelper {
    private AttachHelper() {
    }

    public static void onAttach(Application application) {
        GlobalContext.setApplication(application);
    }
}
