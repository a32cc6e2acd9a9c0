/*
 * Runs the relation lookup for other through the social repository, then launches an empty
 * coroutine on the main dispatcher in the given scope.
 */
package com.galleza.windmoon

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class UserRelationLookupJob(
    private val scope: CoroutineScope,
    private val owner: UserRepository,
    private val other: Int
) {

    fun run() {
        // Yields null when getRelationRepo returns null, since ?. skips execute, and also when any
        // Exception is thrown.
        val result = try {
            owner.repository
                .getSocialRepository()
                .getRelationRepo()
                ?.execute(other)
        } catch (error: Exception) {
            null
        }

        // Returns to the main thread; the result is not used there.
        scope.launch(Dispatchers.Main) {
        }
    }
}
