package com.galleza.windmoon;

import android.app.Application;
import android.content.Context;

/**
 * Attach-time setup of the application, right after its base context. Nothing in the app's own
 * code says what it set up beyond what AttachHelper and AppInitializer already do; it keeps the
 * Application it was given so later attach steps can reach it before onCreate.
 */
public final class ApplicationAttach {
    private ApplicationAttach() {
    }

    public static void init(Application application) {
        GlobalContext.setApplication(application);
    }

    public static Context getContext() {
        return GlobalContext.getContext();
    }
}
