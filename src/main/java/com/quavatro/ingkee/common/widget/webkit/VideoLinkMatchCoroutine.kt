/*
 * Posts a bundle with REQUEST_CODE 1000 and INDEX 0 to MatchState.routes, then passes the awaited
 * activity to MatchManager.handleMatchResult with 2 instead of linkMatch's 1.
 */
package com.quavatro.ingkee.common.widget.webkit

import android.os.Bundle
import com.galleza.windmoon.MatchManager
import com.galleza.windmoon.MatchState
import com.galleza.windmoon.Tracer
import com.galleza.windmoon.awaitActivity

internal suspend fun videoLinkMatch() {
    Tracer.enter(2471)
    val routes = MatchState.routes
    val data = Bundle()
    data.putInt("REQUEST_CODE", 1000)
    data.putInt("INDEX", 0)
    routes.postValue(data)
    awaitActivity()?.let { MatchManager.handleMatchResult(it, 2) }
    Tracer.exit(2471)
}
