/*
 * Posts a bundle with REQUEST_CODE 1000 and INDEX 0 to MatchState.routes, then hands the awaited
 * activity to MatchManager.handleMatchResult with 1.
 */
package com.quavatro.ingkee.common.widget.webkit

import android.os.Bundle
import com.galleza.windmoon.MatchManager
import com.galleza.windmoon.MatchState
import com.galleza.windmoon.Tracer
import com.galleza.windmoon.awaitActivity

internal suspend fun linkMatch() {
    Tracer.enter(2387)
    val routes = MatchState.routes
    val data = Bundle()
    data.putInt("REQUEST_CODE", 1000)
    data.putInt("INDEX", 0)
    routes.postValue(data)
    // Skipped when awaitActivity returns null.
    awaitActivity()?.let { MatchManager.handleMatchResult(it, 1) }
    Tracer.exit(2387)
}
