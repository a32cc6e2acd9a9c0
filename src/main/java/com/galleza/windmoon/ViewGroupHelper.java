package com.galleza.windmoon;

import android.os.Build;
import android.view.ViewGroup;

/**
 * Allows interaction with {@link ViewGroup#isTransitionGroup()} across API versions.
 */
public final class ViewGroupHelper {

    public static boolean isTransitionGroup(ViewGroup parent) {
        KLog.methodIn(56029);

        boolean isTransitionGroup;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            isTransitionGroup = parent.isTransitionGroup();
            KLog.methodOut(56029);
            return isTransitionGroup;
        } else {
            // Below API 21 a ViewGroup is a transition group when the tag enables it,
            // it has a background or it has a transition name.
            Boolean value = (Boolean) parent.getTag(androidx.core.R.id.tag_transition_group);
            isTransitionGroup = (value != null && value) || parent.getBackground() != null
                    || ViewHelper.getTransitionName(parent) != null;
            KLog.methodOut(56029);
            return isTransitionGroup;
        }
    }
}
