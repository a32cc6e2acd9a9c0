package com.galleza.windmoon;

import android.app.Application;

/** The memory monitor's environment: the application it was started with. */
public class DefaultAppEnvironment implements AppEnvironment {
    private final Application application;

    public DefaultAppEnvironment(Application application) {
        this.application = application;
    }
}
