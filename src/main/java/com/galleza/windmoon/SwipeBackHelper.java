/*
 * Wraps an activity in a swipe-back layout. attach clears the window and decor view backgrounds,
 * inflates the SwipeBackLayout and registers a listener. That listener makes the activity
 * translucent on each scroll state change. detach hands the activity to the layout's
 * attachToActivity, so it needs attach to have run first. findViewById and getSwipeBackLayout read
 * that layout and give null before attach. The static attach only converts the activity to
 * translucent.
 */
package com.galleza.windmoon;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.quavatro.ingkee.common.widget.swipelayout.SwipeBackLayout;

public class SwipeBackHelper {
    private SwipeBackLayout swipeBackLayout;
    private Activity activity;

    /**
     * Lets the anonymous listener in attach reach the activity field.
     */
    static Activity getActivity(SwipeBackHelper helper) {
        return helper.activity;
    }

    public SwipeBackHelper(Activity activity) {
        this.activity = activity;
    }

    public void attach() {
        MethodTrace.enter(92900);
        // ColorDrawable(0) is fully transparent, since alpha 0 is encoded in the zero color.
        activity.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        activity.getWindow().getDecorView().setBackgroundDrawable(null);
        swipeBackLayout = (SwipeBackLayout) LayoutInflater.from(activity)
                .inflate(com.quavatro.ingkee.common.R.layout.swipeback_layout, null);
        swipeBackLayout.addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollPercentChanged(float scrollPercent) {
            }

            @Override
            public void onScrollStateChanged(int state) {
                // Runs on every scroll state change, not only when a drag starts.
                MethodTrace.enter(102553);
                SwipeBackUtil.convertActivityToTranslucent(getActivity(SwipeBackHelper.this));
                MethodTrace.exit(102553);
            }

            @Override
            public void onScrollOverThreshold() {

            }

            @Override
            public void onScrolled(int position, float positionOffset) {

            }
        });
        MethodTrace.exit(92900);
    }

    public void detach() {
        MethodTrace.enter(92902);
        swipeBackLayout.attachToActivity(activity);
        MethodTrace.exit(92902);
    }

    /**
     * Finds a view by id in the {@link #swipeBackLayout}.
     *
     * @param id Id to search for.
     * @return a view if found or <code>null</code> otherwise.
     */
    public View findViewById(int id) {
        MethodTrace.enter(92904);
        // Null until attach has inflated the layout.
        if (swipeBackLayout != null) {
            View v = swipeBackLayout.findViewById(id);
            MethodTrace.exit(92904);
            return v;
        }
        MethodTrace.exit(92904);
        return null;
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return swipeBackLayout;
    }

    /** BaseSwipeBackActivity's step before it moves its content into its own swipe layout: the window becomes translucent. */
    public static void attach(Activity activity) {
        SwipeBackUtil.convertActivityToTranslucent(activity);
    }
}
