package com.galleza.windmoon

import com.galleza.soulmatch.MiddleGroundComponent

/**
 * 曝光采集的辅助工具，与 MiddleGroundComponent 配合使用
 * 限制同一页面重复曝光
 */
object UxReporter {
    init {
        MethodTrace.traceEnter(8951)
    }

    /**
     * discRec and discNear start as just shown at startup. Other scenes start absent and count as
     * 0.
     */
    private var lastShowTimes = mutableMapOf(
        "discRec" to System.currentTimeMillis(),
        "discNear" to System.currentTimeMillis()
    )

    init {
        MethodTrace.traceExit(8951)
    }

    fun markShown(sceneId: String, force: Boolean = false) {
        MethodTrace.traceEnter(8946)
        val now = System.currentTimeMillis()
        if (force) {
            lastShowTimes[sceneId] = now
        } else {
            val lastShow = lastShowTimes[sceneId] ?: 0L
            // The window is 5 minutes, which is 300000 ms. A scene shown at t and marked again at
            // t+4 min keeps its timestamp t.
            if (now - lastShow > 5 * 60 * 1000) {
                lastShowTimes[sceneId] = now
            }
        }
        MethodTrace.traceExit(8946)
    }

    /** Starts a new exposure window of [sceneId]: its items count as shown anew. */
    fun clearType(sceneId: String) = markShown(sceneId, true)

    fun buildCacheKey(sceneId: String): String {
        MethodTrace.traceEnter(8948)
        val uid = UserManager.ins().uid
        // The key changes only when the timestamp moves, so within the window repeat shows share a
        // key. An unknown scene puts "null" in the key.
        val key = "${uid}_${sceneId}_${lastShowTimes[sceneId]}"
        MethodTrace.traceExit(8948)
        return key
    }

    fun reportShow(sceneId: String, itemId: String, index: Int, token: String, expr: String) {
        MethodTrace.traceEnter(8949)
        MiddleGroundComponent.report(true,
            MiddleGroundComponent.createBehaviorData(sceneId, "show", "{}", itemId, index, token, expr))
        MethodTrace.traceExit(8949)
    }
}

/** The discover pages' exposure windows, as the login reset names them. */
typealias DiscoveryCache = UxReporter

/** The moments list's exposure window, as the login reset names it. */
typealias MomentsCache = UxReporter
