/*
 * Passes the held timeline entity to handleUserTimeline on owner's repository inside run, then
 * launches an empty coroutine on the main dispatcher in the given scope.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserTimelineEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TimelineHandleJob(
    private val scope: CoroutineScope,
    private val owner: UserRepository,
    private val entity: UserTimelineEntity
) {

    fun run() {
        // Holds the call's return value, or Unit when an Exception was caught and dropped.
        val result = try {
            owner.repository.handleUserTimeline(entity)
        } catch (error: Exception) {
        }

        // Returns to the main thread; the result is not used there.
        scope.launch(Dispatchers.Main) {
        }
    }
}
