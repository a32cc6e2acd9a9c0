/*
 * Implements TrackAgent by forwarding each activity lifecycle callback to the TrackIntegrator
 * singleton, one integrator call per callback, so page tracking follows create, resume, focus,
 * pause and destroy in the order the activity reports them.
 */
package com.quavatro.ingkee.autotrack.monitor.biz;

import android.app.Activity;

import com.galleza.windmoon.MethodTracer;

public class DefaultTrackAgent implements TrackAgent {
    @Override
    public void onActivityCreate(Activity activity) {
        MethodTracer.enter(77756);
        TrackIntegrator.getInstance().createActivity(activity);
        MethodTracer.exit(77756);
    }

    @Override
    public void onActivityResume(Activity activity) {
        MethodTracer.enter(77757);
        TrackIntegrator.getInstance().resumeActivity(activity);
        MethodTracer.exit(77757);
    }

    @Override
    public void onActivityWindowFocusChanged(Activity activity, boolean hasFocus) {
        MethodTracer.enter(77758);
        // Only gaining focus counts as the activity being displayed; losing focus sends nothing to
        // the integrator.
        if (hasFocus) {
            TrackIntegrator.getInstance().displayActivity(activity);
        }
        MethodTracer.exit(77758);
    }

    @Override
    public void onActivityPause(Activity activity) {
        MethodTracer.enter(77759);
        TrackIntegrator.getInstance().pauseActivity(activity);
        MethodTracer.exit(77759);
    }

    @Override
    public void onActivityDestroy(Activity activity) {
        MethodTracer.enter(77760);
        TrackIntegrator.getInstance().destoryActivity(activity);
        MethodTracer.exit(77760);
    }
}
