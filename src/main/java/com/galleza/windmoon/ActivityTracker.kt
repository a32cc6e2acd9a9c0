package com.galleza.windmoon

import android.app.Activity

/**
 * The static activity tracker of the activities' callers: AppStateComponent follows the resumed
 * activity and the home screen. (ActivityTracker.java is an unrelated PageInfo class of the same
 * name and stays out of the build.)
 */
typealias ActivityTracker = AppStateComponent

val AppStateComponent.currentActivity: Activity? get() = getCurrentActivity()

val AppStateComponent.homeActivityRef get() = getHomeActivityRef()
