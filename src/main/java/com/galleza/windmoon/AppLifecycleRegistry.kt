package com.galleza.windmoon

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/** The app-wide lifecycle that AppStateComponent moves as the app comes to the front or goes away. */
class AppLifecycleRegistry(owner: LifecycleOwner) : LifecycleRegistry(owner) {
    fun setState(state: Lifecycle.State) {
        currentState = state
    }
}
