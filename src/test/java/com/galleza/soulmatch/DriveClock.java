package com.galleza.soulmatch;

import android.media.MediaMetadataRetriever;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSystem;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The passing of time on the phone for a drive script, whose `idle` runs the main looper without
 * moving Robolectric's clock: `eval com.galleza.soulmatch.DriveClock second` lets one second pass
 * (animations, delayed tasks, the clock the app reads). `recorded` stands for the phone's media
 * metadata (absent under Robolectric): the newest recording in the app's cache is as long as the
 * time the clock let pass while it was recorded.
 */
public final class DriveClock {

    public static long second() {
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        return ShadowSystem.currentTimeMillis();
    }

    public static String recorded() {
        File newest = null;
        File[] files = RuntimeEnvironment.getApplication().getCacheDir().listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().endsWith(".wav") && (newest == null || f.lastModified() > newest.lastModified())) newest = f;
        }
        if (newest == null) return null;
        long started = Long.parseLong(newest.getName().replaceAll("\\D", ""));
        ShadowMediaMetadataRetriever.addMetadata(newest.getAbsolutePath(), MediaMetadataRetriever.METADATA_KEY_DURATION,
                String.valueOf(ShadowSystem.currentTimeMillis() - started));
        return newest.getName() + " " + (ShadowSystem.currentTimeMillis() - started) + " ms";
    }
}
