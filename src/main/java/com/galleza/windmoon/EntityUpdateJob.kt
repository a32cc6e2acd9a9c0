/*
 * Passes the held entity to updateUser on owner's repository inside run, then launches an empty
 * coroutine on the main dispatcher in the given scope.
 */
package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserModelEntity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class EntityUpdateJob(
    private val scope: CoroutineScope,
    private val owner: UserRepository,
    private val entity: UserModelEntity
) {

    fun run() {
        // Holds the call's return value, or Unit when an Exception was caught and dropped.
        val result = try {
            owner.repository.updateUser(entity)
        } catch (error: Exception) {
        }

        // Returns to the main thread; the result is not used there.
        scope.launch(Dispatchers.Main) {
        }
    }
}
