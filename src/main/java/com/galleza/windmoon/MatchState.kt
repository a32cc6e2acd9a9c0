package com.galleza.windmoon

import android.os.Bundle
import androidx.fragment.app.FragmentActivity

/** Match requests from pages: the route (request code, tab index) the home screen should take. */
object MatchState {
    val routes = AppLiveData<Bundle>()
}

/** The activity in front, if it can host a match. */
suspend fun awaitActivity(): FragmentActivity? = AppStateComponent.getCurrentActivity() as? FragmentActivity
