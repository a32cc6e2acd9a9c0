package com.galleza.windmoon

import android.app.Activity

/**
 * The static activity tracker of the activities' callers: ShareActionProvider follows the resumed
 * activity and the home screen. (ActivityTracker.java is an unrelated PageInfo class of the same
 * name and stays out of the build.)
 */
typealias ActivityTracker = ShareActionProvider

/** BaseActivity.onResume: [activity] is the one in front. */
fun ShareActionProvider.attach(activity: Activity) = setCurrentActivity(activity)

/** BaseActivity.onPause: clears the one in front unless another has resumed in its place. */
fun ShareActionProvider.detach(activity: Activity) {
    if (getCurrentActivity() == activity) setCurrentActivity(null)
}

val ShareActionProvider.currentActivity: Activity? get() = getCurrentActivity()

val ShareActionProvider.homeActivityRef get() = getHomeActivityRef()
