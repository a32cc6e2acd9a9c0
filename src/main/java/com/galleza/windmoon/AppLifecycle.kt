package com.galleza.windmoon

/** The app's foreground check as CallStatusObserver calls it: AppStateComponent's state (1 while an activity is started). */
object AppLifecycle {
    fun isForeground(): Boolean = AppStateComponent.getForegroundCount().value == 1
}

/** The link model back in front: its mixer starts again (guess: the counterpart of onBackground). */
fun CallSession.onForeground() = onCallStart()

/** The app left the front during a link: the mixer pauses (guess). */
fun CallSession.onBackground() = onCallPause()
