package com.galleza.windmoon

import com.galleza.soulmatch.repository.entity.UserModelEntity
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Only a missing entity gets the current uid and fid; an existing entity is saved unchanged.
 */
internal fun UserRepository.syncUserEntityLambda(scope: CoroutineScope, fid: Int): suspend CoroutineScope.() -> Unit = {
    MethodTrace.enter(22180)
    // null when loading or saving the entity failed
    val result = try {
        var entity = loadUserModel()
        if (entity == null) {
            entity = UserModelEntity()
            entity.uid = UserManager.ins().uid
            entity.myFamilyId = fid
        }
        repository.updateUser(entity)
        Unit
    } catch (e: CancellationException) {
        MethodTrace.exit(22180)
        throw e
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
    scope.launch(Dispatchers.Main) {
        // Runs on the main dispatcher even after a failure, so the callback must accept null.
        onUserModelSynced(result)
    }
    MethodTrace.exit(22180)
}

/** The sync's main-thread end, written from its one caller: like [EntityUpdateJob]'s, it uses no result. */
private fun UserRepository.onUserModelSynced(result: Unit?) = Unit
