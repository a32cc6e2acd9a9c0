package com.galleza.windmoon

import com.galleza.soulmatch.MiddleGroundComponent

/**
 * Tells the recommendation service what the user did with a page of recommended items: each call
 * queues one behavior in MiddleGroundComponent, which uploads the queue in batches.
 */
class RecommendTracker private constructor() {

    /** A page of [sceneId] was loaded again from its start ([refresh]) or continued. */
    fun markRefresh(sceneId: String, refresh: Boolean) {
        MiddleGroundComponent.addBehaviors(
            false,
            MiddleGroundComponent.createBehaviorData(sceneId, "refresh", if (refresh) "1" else "0", "", 0, "", "")
        )
    }

    /** Item [itemId] was shown at [position] of [sceneId]. */
    fun reportItemShow(sceneId: String, itemId: String, position: Int, token: String?, expr: String?) {
        MiddleGroundComponent.addBehaviors(
            true,
            MiddleGroundComponent.createBehaviorData(sceneId, "show", "1", itemId, position, token ?: "", expr ?: "")
        )
    }

    /** The same as [markRefresh], under the name the moments list reports by. */
    fun report(sceneId: String, refresh: Boolean) = markRefresh(sceneId, refresh)

    companion object {
        val instance by lazy { RecommendTracker() }
    }
}

/** The recommendation reports, as the moments list reaches them. */
object EventReporter {
    val reporter: RecommendTracker
        get() = RecommendTracker.instance
}
