package com.galleza.windmoon

import android.app.Activity

/**
 * The static activity tracker of the activities' callers: ShareActionProvider follows the resumed
 * activity and the home screen. (ActivityTracker.java is an unrelated PageInfo class of the same
 * name and stays out of the build.)
 */
typealias ActivityTracker = ShareActionProvider

val ShareActionProvider.currentActivity: Activity? get() = getCurrentActivity()

val ShareActionProvider.homeActivityRef get() = getHomeActivityRef()
