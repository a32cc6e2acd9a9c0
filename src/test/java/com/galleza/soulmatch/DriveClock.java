package com.galleza.soulmatch;

import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystem;

import java.util.concurrent.TimeUnit;

/**
 * The passing of time on the phone for a drive script, whose `idle` runs the main looper without
 * moving Robolectric's clock: `eval com.galleza.soulmatch.DriveClock second` lets one second pass
 * (animations, the frames that lay out a list after its answer, delayed tasks, the clock the app
 * reads) and answers the app's clock.
 */
public final class DriveClock {

    public static long second() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowSystem.currentTimeMillis();
    }
}
