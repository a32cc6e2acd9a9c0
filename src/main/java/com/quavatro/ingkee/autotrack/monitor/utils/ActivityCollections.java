/*
 * Keeps a process-wide registry of live activities keyed by class name, holding each through a
 * weak reference so the registry does not keep a finished activity in memory. recordActivity adds
 * entries and prunes ones whose activity has been collected. removeActivity drops an entry by
 * class name, and finishActivity looks an activity up by name, finishes it and removes its entry.
 * Writes are synchronized on the instance, but the lookups read the map without that lock.
 */
package com.quavatro.ingkee.autotrack.monitor.utils;

import android.app.Activity;
import android.text.TextUtils;

import com.galleza.windmoon.AutoTrack;
import com.quavatro.ingkee.autotrack.utils.AutoTrackLogger;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ActivityCollections {

    private static volatile ActivityCollections sInstance = null;

    /**
     * Weak reference whose toString shows the activity while it is reachable and falls back to the
     * reference's own text once it is cleared.
     */
    class ActivityRef extends WeakReference<Activity> {

        public ActivityRef(Activity activity) {
            super(activity);
        }

        public ActivityRef(Activity activity, ReferenceQueue<? super Activity> queue) {
            super(activity, queue);
        }

        @Override
        public String toString() {
            AutoTrack.enter(77935);
            final Activity activity = get();
            if (activity != null) {
                String activityStr = activity.toString();
                AutoTrack.exit(77935);
                return activityStr;
            }
            String string = super.toString();
            AutoTrack.exit(77935);
            return string;
        }
    }

    /**
     * Maps class name to reference with one entry per class, so a second instance of the same
     * activity class shares the first one's slot.
     */
    private Map<String, ActivityRef> mActivityRefs = null;

    private ActivityCollections() {
        AutoTrack.enter(77936);
        mActivityRefs = new HashMap<String, ActivityRef>();
        AutoTrack.exit(77936);
    }

    public static ActivityCollections getInstance() {
        // Every call takes the class lock, so the instance is created exactly once even when
        // threads race.
        synchronized (ActivityCollections.class) {
            AutoTrack.enter(77937);
            if (sInstance == null) {
                sInstance = new ActivityCollections();
            }
            ActivityCollections activityCollections = sInstance;
            AutoTrack.exit(77937);
            return activityCollections;
        }
    }

    public boolean isActivityActive(String  name) {
        AutoTrack.enter(77938);
        // Only checks that the key is present, so a class whose reference has been cleared but not
        // yet pruned still counts as active.
        if (sInstance != null && mActivityRefs != null && mActivityRefs.containsKey(name)) {

            AutoTrack.exit(77938);
            return true;
        }
        AutoTrack.exit(77938);
        return false;
    }


    public Activity getActivityByName(String name) {

        AutoTrack.enter(77939);
        if (sInstance == null) {
            AutoTrack.exit(77939);
            return null;
        }

        // Scans the values and compares each live activity's class name instead of looking up the
        // key, skipping references that were cleared.
        final Collection<ActivityRef> activityRefCollection = mActivityRefs.values();
        if (activityRefCollection == null || activityRefCollection.isEmpty()) {
            AutoTrack.exit(77939);
            return null;
        }

        for (ActivityRef ref : activityRefCollection) {
            Activity activity = ref.get();
            if (activity != null && TextUtils.equals(name, activity.getClass().getName())) {
                AutoTrack.exit(77939);
                return activity;
            }
        }

        AutoTrack.exit(77939);
        return null;
    }


    public void recordActivity(Activity act) {
        synchronized (this) {
            AutoTrack.enter(77940);
            if (act != null) {
                final String key = act.getClass().getName();
                AutoTrackLogger.i("recordActivity(key=" + key + ")");
                final ActivityRef existing = mActivityRefs.get(key);
                // A live entry is kept as it is, so recording a second instance of the same class
                // leaves the earlier instance registered. A missing or cleared entry is replaced.
                if (existing == null || existing.get() == null) {
                    mActivityRefs.put(key, new ActivityRef(act));
                }

                // clean released activity refs
                Iterator<String> iterator = mActivityRefs.keySet().iterator();
                // Cleared keys are collected first and removed after the loop, because removing
                // from the map while iterating its key set would throw
                // ConcurrentModificationException.
                List<String> keys = new ArrayList<>();
                while (iterator.hasNext()) {
                    final String aName = iterator.next();
                    ActivityRef ref = mActivityRefs.get(aName);
                    if (ref.get() == null) {
                        keys.add(aName);
                    } else {
                        AutoTrackLogger.d("Exist Activity : " + aName);
                    }
                }

                for (String ref : keys) {
                    mActivityRefs.remove(ref);
                }

            }
            AutoTrack.exit(77940);
        }
    }

    public void removeActivity(String key) {
        synchronized (this) {
            AutoTrack.enter(77941);
            AutoTrackLogger.i("removeActivity(key=" + key + ")");
            mActivityRefs.remove(key);
            AutoTrack.exit(77941);
        }
    }


    public void finishActivity(String name) {
        AutoTrack.enter(77942);
        final Activity activity = getActivityByName(name);
        if (activity != null) {
            AutoTrackLogger.d("finish activity : " + activity.toString());
            activity.finish();
            // Removal uses the name passed in, which matches the key because keys are class names.
            removeActivity(name);
        }
        AutoTrack.exit(77942);
    }

}
