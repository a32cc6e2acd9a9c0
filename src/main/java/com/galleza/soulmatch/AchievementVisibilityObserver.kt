/*
 * Decides whether the achievements title is shown when a Boolean signal arrives. onChanged casts
 * the value and passes it to updateAchievementVisibility. That method only reads the level,
 * cavalier and gift areas, so the outcome depends on their visibility at the moment the signal
 * arrives.
 */
package com.galleza.soulmatch

import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.galleza.windmoon.DataObserver
import com.galleza.windmoon.MethodTrace

internal class AchievementVisibilityObserver<T>(
    private val levelArea: LinearLayout,
    private val cavalierArea: FrameLayout,
    private val giftArea: FrameLayout,
    private val achievementTitle: TextView
) : DataObserver<Any?> {

    // The title stays visible while any of the achievement areas is shown.
    fun updateAchievementVisibility(it: Boolean?) {
        MethodTrace.enter(8905)
        if (it != null && it) {
            if (levelArea.visibility == View.GONE) {
                if (cavalierArea.visibility == View.GONE) {
                    if (giftArea.visibility == View.GONE) {
                        achievementTitle.setVisibility(View.GONE)
                    } else {
                        achievementTitle.setVisibility(View.VISIBLE)
                    }
                } else {
                    achievementTitle.setVisibility(View.VISIBLE)
                }
            } else {
                achievementTitle.setVisibility(View.VISIBLE)
            }
        }
        MethodTrace.exit(8905)
    }

    override fun onChanged(t: Any?) {
        MethodTrace.enter(8903)
        // A non-Boolean value throws ClassCastException here, while null passes through and is
        // ignored.
        updateAchievementVisibility(t as Boolean?)
        MethodTrace.exit(8903)
    }
}
