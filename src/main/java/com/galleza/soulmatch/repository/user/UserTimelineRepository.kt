package com.galleza.soulmatch.repository.user

import com.galleza.soulmatch.repository.entity.UserTimelineEntity
import com.galleza.windmoon.BoxCache
import com.galleza.windmoon.EntityRepository
import com.galleza.windmoon.EntitySubject
import com.galleza.windmoon.PutOperation
import com.galleza.windmoon.RemoveOperation
import com.galleza.windmoon.UserCondition
import com.galleza.windmoon.ObjectBoxHolder

/**
 * The cached timeline posts of each user in the per-user store, with the outcome of the last load
 * in [state]. Every change is published as one entity of the uid, so a loader filtering by uid
 * hears of it.
 */
class UserTimelineRepository(val parent: ObjectBoxHolder) :
    EntityRepository<UserTimelineEntity>(TimelineSubject()) {

    enum class ErrorState { NORMAL, EMPTY, NET_ERROR }

    class TimelineSubject : EntitySubject<UserTimelineEntity>()

    @Volatile
    var state: ErrorState = ErrorState.NORMAL
        private set

    private val box by lazy {
        BoxCache(parent.objectbox.boxFor(UserTimelineEntity::class.java), UserTimelineEntity::class.java)
    }

    override fun get(uid: Int, uniqueId: String): UserTimelineEntity? =
        box.execute(UserCondition<UserTimelineEntity>(uid, uniqueId)).query(uniqueId).firstOrNull()

    /** Newest first, as the posts are shown. */
    override fun getAll(uid: Int): List<UserTimelineEntity> =
        box.execute(UserCondition<UserTimelineEntity>(uid)).query().sortedByDescending { it.createTime }

    override fun remove(uid: Int, uniqueId: String) {
        box.execute(RemoveOperation<UserTimelineEntity>(uid, uniqueId))
    }

    /** Replaces the cached posts of uid with [timelines]. */
    fun save(uid: Int, timelines: List<UserTimelineEntity>) {
        remove(uid)
        timelines.forEach { it.unique = it.providerUnique() }
        box.execute(PutOperation(timelines))
        publish(uid, if (timelines.isEmpty()) ErrorState.EMPTY else ErrorState.NORMAL)
    }

    /** The user has no posts: drops the cached ones. */
    fun clear(uid: Int) {
        remove(uid)
        publish(uid, ErrorState.EMPTY)
    }

    /** The load failed; the cached posts stay. */
    fun setError(uid: Int, errorState: ErrorState) {
        publish(uid, errorState)
    }

    private fun publish(uid: Int, errorState: ErrorState) {
        state = errorState
        notifier.publish(getAll(uid).firstOrNull() ?: UserTimelineEntity().also { it.uid = uid })
    }
}
