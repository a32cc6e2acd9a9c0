package com.galleza.windmoon

/**
 * Written from its caller (ComponentManagerStartup, which refreshes it at start). Nothing in the
 * tree says what a refresh does, so it does nothing.
 */
object ComponentManager {
    fun refresh() {
    }
}

/** Written from its caller (ComponentManagerStartup, which names it as the task it waits for). */
abstract class PrerequisiteStartup : Task<Unit>()
